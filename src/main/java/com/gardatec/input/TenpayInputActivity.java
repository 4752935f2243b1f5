/*
 * Collects bank-card verification details in a form built entirely in code and returns them to the
 * calling activity. onCreate reads a card number and a request string from the starting intent.
 * getMainView then creates every input field, but adds a table row only for the items whose
 * keyword appears in that request string. The submit button runs doSubmit, which checks the
 * requested fields, joins the values into a query string and passes it to EncUtil. It finishes
 * with RESULT_OK, carrying the encrypted text and the phone number. getMainView must run before
 * doSubmit, since it creates the EditText fields that doSubmit reads.
 */
package com.gardatec.input;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class TenpayInputActivity extends Activity {
	/**
	 * Every input field is created in getMainView whether or not its row is shown, so doSubmit can
	 * read each one; fields in hidden rows simply stay empty.
	 */
	private EditText cardUserTxt;
	private TextView userIdTxt;
	private EditText cvvTxt, cardMonthTxt, cardYearTxt;
	private EditText phoneNoTxt;
	/**
	 * Card number from the intent extra tenpay_cardno, shown read-only in the first row; it is
	 * null when the intent or the extra is missing.
	 */
	private String tenpay_cardno;
	/**
	 * Request string from the intent extra tenpay_request; a field is shown and required only when
	 * its keyword (name, cvv, date, cre_id, phone) occurs anywhere in it, and a null value hides
	 * and skips all of them.
	 */
	private String tenpay_request;
	
    /**
     * 检查提交数据的合法性，调用tenpay的接口
     */
    final void doSubmit()
    {
		// Checks run in the order name, phone, CVV, ID number, expiry; the first failure shows a
		// long toast and returns without finishing, so the user can correct the field and press
		// submit again.
		String cardUser = cardUserTxt.getText().toString();
		// indexOf is a plain substring test, so the keyword may sit anywhere in the request
		// string, with any separators around it.
		if(null != tenpay_request && tenpay_request.indexOf("name") >= 0 && (cardUser == null || "".equals(cardUser)))
		{
			showToast("持卡人姓名不可为空！");
			return;
		}
		
		String userPhoneNo = phoneNoTxt.getText().toString();
		if(null != tenpay_request && tenpay_request.indexOf("phone") >= 0)
		{
			if(userPhoneNo == null || "".equals(userPhoneNo)){
				showToast("关联手机号不可为空！");
				return;
			}
			// Only lengths below 11 are rejected and the length filter allows at most 12
			// characters, so 11 or 12 characters pass; the content itself is not checked to be
			// digits.
			if(userPhoneNo.length() < 11){
				showToast("请输入11位手机号码");
				return;
			}
		}
		
		String cvv = cvvTxt.getText().toString();
		if(null != tenpay_request && tenpay_request.indexOf("cvv") >= 0 && "".equals(cvv))
		{
			showToast("CVV不可为空！");
			return;
		}
		String userId = userIdTxt.getText().toString();
		if(null != tenpay_request && tenpay_request.indexOf("cre_id") >= 0 && "".equals(userId))
		{
			showToast("身份证号不可为空！");
			return;
		}
		// Builds the expiry as a two-digit year followed by a two-digit month: year "7" and month
		// "3" give "0703", year "27" and month "12" give "2712". When date is not requested the
		// buffer stays empty and e= is sent with no value.
		StringBuffer sbCardDate = new StringBuffer();
		if(null != tenpay_request && tenpay_request.indexOf("date") >= 0)
		{
			String cardYear = cardYearTxt.getText().toString();
			if(cardYear.length() == 0 || cardMonthTxt.getText().toString().length() == 0){
				showToast("卡有效期不可为空！");
				return;
			}
			if(cardYear.length() > 0 && cardYear.length() < 2){
				sbCardDate.append("0");
			}
			sbCardDate.append(cardYear);
			
			String cardmonth = cardMonthTxt.getText().toString();
			if(cardmonth.length() > 0 && cardmonth.length() < 2){
				sbCardDate.append("0");
			}
			sbCardDate.append(cardmonth);
		}
		
		// The query string holds b as the ID number, e as the expiry, f as the CVV and g as the
		// cardholder name, and unrequested fields are sent as empty values. Only the name goes
		// through Uri.encode; the phone number is left out of this text entirely.
		StringBuffer sbUserInfo = new StringBuffer();
		sbUserInfo.append("a=1")
		.append("&b=").append(userId)
		.append("&e=").append(sbCardDate.toString())
		.append("&f=").append(cvv)
		.append("&g=").append(Uri.encode(cardUser,"UTF-8"));
		
		// The plain query string is handed to EncUtil, and only the value returned by
		// getEncryptPasswd leaves this activity.
		EncUtil eu = new EncUtil();
		eu.encrypt(sbUserInfo.toString());
		String encryptPasswd = eu.getEncryptPasswd();
					
		// The caller receives the encrypted string under tenpay_user_info and the phone number,
		// unencrypted, under tenpay_user_phone; the phone is an empty string when its row was
		// hidden.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("tenpay_user_info", encryptPasswd);
		bundle.putString("tenpay_user_phone", userPhoneNo);
		intent.putExtras(bundle);
		
		// The result must be set before finish so that it reaches the caller; each earlier return
		// skips both calls and leaves the form open.
		setResult(RESULT_OK, intent);
		finish();
    }
	
    //获取显示界面
    private View getMainView()
    {
    	// Builds the whole view tree in code: a title bar above a ScrollView that holds the field
    	// table and the submit button.
    	LinearLayout allLayout = new LinearLayout(this);
    	allLayout.setOrientation(LinearLayout.VERTICAL);		//垂直布局
    	allLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	allLayout.setBackgroundColor(0xffdeebf1);
    	
    	TextView titleTxt = new TextView(this);
    	titleTxt.setText("卡信息校验");		
    	// retrieveFileFromAssets returns null when the asset cannot be read, which leaves the
    	// title without a background image.
    	titleTxt.setBackgroundDrawable(retrieveFileFromAssets(this, "title_background.png"));
    	titleTxt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	titleTxt.setGravity(Gravity.CENTER);
    	titleTxt.setTextColor(0xffffffff);
    	titleTxt.setTextSize(20f);
    	allLayout.addView(titleTxt);
    	
    	LinearLayout inputViewLayout = new LinearLayout(this);
    	inputViewLayout.setOrientation(LinearLayout.VERTICAL);			//设置垂直布局
    	inputViewLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	inputViewLayout.setBackgroundColor(0xffdeebf1);
    	inputViewLayout.setPadding(20, 12, 20, 0);
    	
    	TableLayout tableLayout = new TableLayout(this);
    	tableLayout.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	// One shared TableRow.LayoutParams instance with weight 0 is passed with every cell added
    	// to every row.
    	TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0);
    	
    	TableRow tenpayCardRow = new TableRow(this);		//银行卡号码
    	TextView cardLabTxt = new TextView(this);
    	cardLabTxt.setText("银行卡号：");
    	cardLabTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	cardLabTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	cardLabTxt.setGravity(Gravity.RIGHT);
    	cardLabTxt.setTextColor(0xff000000);
    	tenpayCardRow.addView(cardLabTxt, layoutParams);
    	TextView textviewCardTxt = new TextView(this);
    	textviewCardTxt.setText(tenpay_cardno);
    	textviewCardTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	textviewCardTxt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	textviewCardTxt.setGravity(Gravity.LEFT);
    	textviewCardTxt.setTextColor(0xff000000);
    	tenpayCardRow.addView(textviewCardTxt, layoutParams);
    	
    	TableRow userCustomRow = new TableRow(this);	//银行卡姓名
    	TextView cardUserLabTxt = new TextView(this);
    	cardUserLabTxt.setText("持卡人：");
    	cardUserLabTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	cardUserLabTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	cardUserLabTxt.setGravity(Gravity.RIGHT);
    	cardUserLabTxt.setTextColor(0xff000000);
    	userCustomRow.addView(cardUserLabTxt, layoutParams);
    	cardUserTxt = new EditText(this);	
    	cardUserTxt.setHint("请输入持卡人姓名");
    	cardUserTxt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	cardUserTxt.setGravity(Gravity.LEFT);
    	cardUserTxt.setSingleLine(true);
    	cardUserTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	userCustomRow.addView(cardUserTxt, layoutParams);
    	
    	TableRow userCVVRow = new TableRow(this);	//银行卡CVV（查询卡背面签名栏）
    	TextView cardCvvLabTxt = new TextView(this);
    	cardCvvLabTxt.setText("CVV：");
    	cardCvvLabTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	cardCvvLabTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	cardCvvLabTxt.setGravity(Gravity.RIGHT);
    	cardCvvLabTxt.setTextColor(0xff000000);
    	userCVVRow.addView(cardCvvLabTxt, layoutParams);
    	
    	LinearLayout cvvLinearLayout = new LinearLayout(this);
    	cvvLinearLayout.setOrientation(LinearLayout.HORIZONTAL);		//水平布局
    	cvvLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	
    	cvvTxt = new EditText(this);	
    	cvvTxt.setHint("3位或4位数字");
    	cvvTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	// The phone input type brings up a numeric keypad, and the filter caps the CVV at four
    	// characters to match the hint of three or four digits.
    	cvvTxt.setInputType(InputType.TYPE_CLASS_PHONE);
    	InputFilter[] cvvFilters = new InputFilter[1];
    	cvvFilters[0] = new InputFilter.LengthFilter(4);
    	cvvTxt.setFilters(cvvFilters);
    	cvvTxt.setGravity(Gravity.LEFT);
    	cvvTxt.setSingleLine(true);
    	cvvTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	cvvLinearLayout.addView(cvvTxt);
    	
    	TextView cvvTipsTxt = new TextView(this);			//什么是CVV
    	cvvTipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	cvvTipsTxt.setText("什么是CVV", TextView.BufferType.SPANNABLE);
    	// The text was set as SPANNABLE, so this cast holds. The URLSpan with target "#" only
    	// gives the text link styling; a tap is handled by the click listener below, which opens
    	// an explanation dialog.
    	Spannable sp = (Spannable) cvvTipsTxt.getText();
    	URLSpan url = new URLSpan("#");
    	sp.setSpan(url, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	cvvTipsTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	cvvTipsTxt.setGravity(Gravity.LEFT);
    	cvvTipsTxt.setTextColor(0xff0d4c8f);
    	cvvTipsTxt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(TenpayInputActivity.this)
				.setTitle("什么是CVV")
				.setMessage("位于您的信用卡片背面签名栏的7位数字的后3位。")
				.setOnKeyListener(new DialogInterface.OnKeyListener(){
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Consumes the first press of the search key while the dialog is up; with
						// setCancelable(false), the positive button is the only way to close it.
						if(keyCode==KeyEvent.KEYCODE_SEARCH && event.getRepeatCount()==0) {
							return true;
						}
						return false;
					}
				})
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { 
					}
				})
				.setCancelable(false)
				.create()
				.show();
			}
    	});
    	cvvLinearLayout.addView(cvvTipsTxt);
    	userCVVRow.addView(cvvLinearLayout, layoutParams);
    	
    	TableRow cardDateRow = new TableRow(this);		//信用卡有效期
    	TextView cardDateLabTxt = new TextView(this);
    	cardDateLabTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	cardDateLabTxt.setText("卡有效期：");
    	cardDateLabTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	cardDateLabTxt.setGravity(Gravity.RIGHT);
    	cardDateLabTxt.setTextColor(0xff000000);
    	cardDateRow.addView(cardDateLabTxt, layoutParams);
    	
    	LinearLayout cardDateLinearLayout = new LinearLayout(this);
    	cardDateLinearLayout.setOrientation(LinearLayout.HORIZONTAL);		//水平布局
    	cardDateLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	cardMonthTxt = new EditText(this);	
    	cardMonthTxt.setHint("月");
    	// The month and year boxes have a fixed width of 50 pixels and two-character filters; the
    	// screen shows month before year, while doSubmit joins year first.
    	cardMonthTxt.setLayoutParams(new LayoutParams(50, LayoutParams.WRAP_CONTENT));
    	cardMonthTxt.setGravity(Gravity.LEFT);
    	cardMonthTxt.setSingleLine(true);
    	cardMonthTxt.setInputType(InputType.TYPE_CLASS_PHONE);
    	cardMonthTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	InputFilter[] monthFilters = new InputFilter[1];
    	monthFilters[0] = new InputFilter.LengthFilter(2);
    	cardMonthTxt.setFilters(monthFilters);
    	
    	TextView cardDateSlash = new TextView(this);		//斜杠"/"
    	cardDateSlash.setText("/");
    	cardDateSlash.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	cardDateSlash.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	cardDateSlash.setPadding(10, 0, 10, 0);
    	cardDateSlash.setGravity(Gravity.RIGHT);
    	cardDateSlash.setTextColor(0xff000000);
    	
    	cardYearTxt = new EditText(this);	
    	cardYearTxt.setHint("年");
    	cardYearTxt.setLayoutParams(new LayoutParams(50, LayoutParams.WRAP_CONTENT));
    	cardYearTxt.setSingleLine(true);
    	cardYearTxt.setInputType(InputType.TYPE_CLASS_PHONE);
    	cardYearTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	cardYearTxt.setGravity(Gravity.LEFT);
    	InputFilter[] yearFilters = new InputFilter[1];
    	yearFilters[0] = new InputFilter.LengthFilter(2);
    	cardYearTxt.setFilters(yearFilters);
    	
    	cardDateLinearLayout.addView(cardMonthTxt);
    	cardDateLinearLayout.addView(cardDateSlash);
    	cardDateLinearLayout.addView(cardYearTxt);
    	cardDateRow.addView(cardDateLinearLayout, layoutParams);
    	
    	TableRow customIdNoRow = new TableRow(this);		//用户身份证号码
    	TextView idLabTxt = new TextView(this);
    	idLabTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	idLabTxt.setText("身份证号：");
    	idLabTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	idLabTxt.setGravity(Gravity.RIGHT);
    	idLabTxt.setTextColor(0xff000000);
    	customIdNoRow.addView(idLabTxt, layoutParams);
    	
    	userIdTxt = new EditText(this); 
    	userIdTxt.setHint("请输入持卡人身份证号");
    	userIdTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	userIdTxt.setGravity(Gravity.LEFT);
    	userIdTxt.setSingleLine(true);
    	userIdTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	InputFilter[] idFilters = new InputFilter[1];
    	// The ID number is capped at 18 characters; doSubmit only checks that it is not empty.
    	idFilters[0] = new InputFilter.LengthFilter(18);
    	userIdTxt.setFilters(idFilters);
    	customIdNoRow.addView(userIdTxt, layoutParams);
    	
    	TableRow userPhoneNoRow = new TableRow(this);		//用户手机号码
    	TextView phoneLabTxt = new TextView(this);
    	phoneLabTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	phoneLabTxt.setText("手机号码：");
    	phoneLabTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	phoneLabTxt.setGravity(Gravity.RIGHT);
    	phoneLabTxt.setTextColor(0xff000000);
    	userPhoneNoRow.addView(phoneLabTxt, layoutParams);
    	
    	phoneNoTxt = new EditText(this);	
    	phoneNoTxt.setHint("请输入与卡关联手机号");
    	phoneNoTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	phoneNoTxt.setInputType(InputType.TYPE_CLASS_PHONE);
    	phoneNoTxt.setGravity(Gravity.LEFT);
    	phoneNoTxt.setSingleLine(true);
    	phoneNoTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    	InputFilter[] phoneFilters = new InputFilter[1];
    	phoneFilters[0] = new InputFilter.LengthFilter(12);
    	phoneNoTxt.setFilters(phoneFilters);
    	userPhoneNoRow.addView(phoneNoTxt, layoutParams);
    	
    	// The card-number row is always added; every other row appears only when its keyword is
    	// found in tenpay_request, so a null request shows just the card number and the button.
    	tableLayout.addView(tenpayCardRow);										//银行卡号码
		if(null != tenpay_request && tenpay_request.indexOf("name") >= 0)		//开户人
		{
			tableLayout.addView(userCustomRow);
		}
		if(null != tenpay_request && tenpay_request.indexOf("cvv") >= 0)		//CVV
		{
			tableLayout.addView(userCVVRow);
		}
		if(null != tenpay_request && tenpay_request.indexOf("date") >= 0)		//卡有效期
		{
			tableLayout.addView(cardDateRow);
		}
		if(null != tenpay_request && tenpay_request.indexOf("cre_id") >= 0)		//用户身份证号
		{
			tableLayout.addView(customIdNoRow);
		}
		if(null != tenpay_request && tenpay_request.indexOf("phone") >= 0)		//用户手机号
		{
			tableLayout.addView(userPhoneNoRow);
		}
		
    	LinearLayout buttonWrapLayout = new LinearLayout(this);		//包装button的layout
    	buttonWrapLayout.setOrientation(LinearLayout.VERTICAL);		//垂直布局
    	buttonWrapLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	// The wrapper fills the remaining height and aligns its content to the bottom. Together
    	// with setFillViewport, this keeps the button at the bottom of a short form and lets it
    	// scroll below a tall one.
    	buttonWrapLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
    	buttonWrapLayout.setPadding(0, 0, 0, 20);
    	Button commitBtn = new Button(this);		//确认提交的button
    	commitBtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	commitBtn.setBackgroundDrawable(retrieveFileFromAssets(this, "normal_button.png"));
    	commitBtn.setText("确认提交");
    	commitBtn.setTextColor(0xff000000);
    	commitBtn.setTextSize(20f);
    	// This button is the only path in the class that calls doSubmit.
    	commitBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				doSubmit();
			}
    	});
    	buttonWrapLayout.addView(commitBtn);
    	inputViewLayout.addView(tableLayout);
    	inputViewLayout.addView(buttonWrapLayout);
    	
    	ScrollView mScrollView = new ScrollView(this);	//滚动层
    	mScrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	mScrollView.setFillViewport(true);
    	mScrollView.addView(inputViewLayout);
    	
    	allLayout.addView(mScrollView);
    	
    	return allLayout;
    }
    
    /**
	 * 读取assets资源文件夹中的文件
	 * @param context		上下文对象
	 * @param fileName		资源文件夹中的文件名称
	 * @return				返回从资源文件读取的图片对象Drawable，读取失败时为null
	 */
	public static Drawable retrieveFileFromAssets(Context context, String fileName)
	{		
		// On IOException the stack trace is printed and null is returned, so callers must accept a
		// null background.
		Drawable drawable = null;	//声明返回值
		try
		{			
			InputStream inStream = context.getAssets().open(fileName);	//打开资源文件
			drawable = Drawable.createFromStream(inStream, "a");	//设置资源图片
			inStream.close();	//关闭资源流对象
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			drawable = null;
		}	
		return drawable;	//返回Drawable对象
	}
	

    //显示提示信息
    private void showToast(String msg)
    {
    	Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setProgressBarIndeterminateVisibility(false);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	// Both extras default to null when the intent or an extra is missing; they must be read
    	// before getMainView, which decides from tenpay_request which rows are visible.
    	Intent i = getIntent();
    	tenpay_cardno = null;
    	if(i != null)
    		tenpay_cardno = i.getStringExtra("tenpay_cardno");
    	tenpay_request = null;
    	if(i != null)
    		tenpay_request = i.getStringExtra("tenpay_request");
    	
    	setContentView(getMainView(), new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
}
