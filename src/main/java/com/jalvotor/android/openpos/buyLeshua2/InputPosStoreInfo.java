/*
 * Collects the delivery details for buying a device, checks them, and starts an order request in
 * the background. initWindow binds the views and clear buttons, then starts a CommunicationThread
 * with code 202 and fills the inputs from the saved fields. The province and city come back from
 * SelectProvinceActivity through handleActivityResult. doNext encodes the checked values into a
 * query string on the shared device object and starts a thread with code 203. The outcome arrives
 * through handleCommand and either moves to the pre-order window or shows the device's error
 * message.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.net.URLEncoder;

public class InputPosStoreInfo extends TabContent{
	/**
	 * Request code passed when SelectProvinceActivity is started, and matched again in
	 * handleActivityResult so only that result sets the province and city.
	 */
	public static final int REQUEST_CODE_PROVINCE_CITY = 10;

	/**
	 * These hold the values last saved by doNext and are copied back into the inputs by
	 * initInputView, so a rebuilt window shows what was typed before. Each is saved only once
	 * validation reaches it: if the name fails, the later fields keep their older values.
	 */
	private String strBuyPosName;
	private String strBuyPosAddress;
	private String strBuyPosMobile;
	private String strBuyPosPostCode;
	private String strBuyPosRemark;
	private Button buttonNext;
	private TextView textViewLeshua2Price;
	private TextView textViewTotalFeeValue;
	private TextView textViewShopPayFeeTip;
	Button buttonClearInputBuyPosName;
	Button buttonClearInputBuyPosAddress;
	Button buttonClearInputBuyPosMobile;
	Button buttonClearInputBuyPosPostCode;
	Button buttonClearInputBuyPosRemark;
	ImageView imageViewClearInputBuyPosName;
	ImageView imageViewClearInputBuyPosAddress;
	ImageView imageViewClearInputBuyPosMobile;
	ImageView imageViewClearInputBuyPosPostCode;
	ImageView imageViewClearInputBuyPosRemark;
	EditText editTextInputBuyPosName;
	EditText editTextInputBuyPosAddress;
	EditText editTextInputBuyPosMobile;
	EditText editTextInputBuyPosPostCode;
	EditText editTextInputBuyPosRemark;
	private Button buttonSelectProvinceCity;// 按钮；选择省份城市
	private TextView textViewShowProvinceCityName;// 用于显示省份城市名字
	/**
	 * Starting as empty means no selection yet, which doNext rejects until a province and city are
	 * picked.
	 */
	private String provinceName = "";
	private String cityName = "";
	public InputPosStoreInfo(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.input_pos_store_info);
		// Fills the mobile field with the number bound to the user, so initInputView shows it
		// before anything is typed.
		strBuyPosMobile = device.userBindMobile;
	}

	/**
	 * 校验输入信息，合法则创建乐刷2.0订单
	 */
	private void doNext() {
		try {
			// Hides the soft keyboard first so the alert or progress dialog is not covered. Both
			// the focused view and its window token are checked, because without focus there is no
			// token to pass.
			if(mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null){
				InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			strBuyPosName = editTextInputBuyPosName.getText().toString().trim();
			//去掉用户输入收货姓名中的"-"和空格
			strBuyPosName = strBuyPosName.replace("-", "");
			strBuyPosName = strBuyPosName.replace(" ", "");
			if(strBuyPosName.length() == 0)
			{
				Util.alertInfo(mainWindowContainer, "姓名不能为空");
				editTextInputBuyPosName.requestFocus();
				return;
			}
			
			// Also checks for null, because getStringExtra in handleActivityResult can return null
			// if the picker leaves an extra out.
			if(provinceName == null || "".equals(provinceName)
					|| cityName == null || "".equals(cityName)){
				Util.alertInfo(mainWindowContainer, "请选择省份城市");
				return;
			}

			strBuyPosAddress = editTextInputBuyPosAddress.getText().toString().trim();
			//去掉用户输入收货地址中的"-"和空格
			strBuyPosAddress = strBuyPosAddress.replace("-", "");
			strBuyPosAddress = strBuyPosAddress.replace(" ", "");
			if(strBuyPosAddress.length() == 0){
				Util.alertInfo(mainWindowContainer, "地址不能为空");
				editTextInputBuyPosAddress.requestFocus();
				return;
			}

			strBuyPosMobile = editTextInputBuyPosMobile.getText().toString().trim();
			// Only the length is checked: 10 characters are rejected and 11 pass, with no test
			// that they are digits.
			if(strBuyPosMobile.length() < 11){
				Util.alertInfo(mainWindowContainer, "请输入正确的手机号码");
				editTextInputBuyPosMobile.requestFocus();
				return;
			}

			strBuyPosPostCode = editTextInputBuyPosPostCode.getText().toString().trim();
			// Rejects fewer than 6 characters, so "12345" fails and "123456" passes.
			if(strBuyPosPostCode.length() < 6){
				Util.alertInfo(mainWindowContainer, "请输入6位邮政编码");
				editTextInputBuyPosPostCode.requestFocus();
				return;
			}
			
			strBuyPosRemark = editTextInputBuyPosRemark.getText().toString().trim();
			// Each value is URL-encoded with the platform default charset, so separators such as
			// "&" or "=" in the remark cannot break the key=value pairs. The string is stored on
			// the shared device object, which the thread below receives.
			device.buyLeshua2Str = "uin="+ URLEncoder.encode(device.userName)
					+ "&name=" + URLEncoder.encode(strBuyPosName)
					+ "&province=" + URLEncoder.encode(provinceName)
					+ "&city=" + URLEncoder.encode(cityName)
					+ "&address=" + URLEncoder.encode(strBuyPosAddress)
					+ "&mobile=" + URLEncoder.encode(strBuyPosMobile)
					+ "&postcode=" + URLEncoder.encode(strBuyPosPostCode)
					+ "&remark=" + URLEncoder.encode(strBuyPosRemark);
			// The progress dialog stays up while the request runs, and the user can cancel it.
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.please_wait), mainWindowContainer.getString(R.string.Creating_orders));
			// 创建乐刷2.0订单
			new CommunicationThread(device, mainWindowContainer.handler,
					203).start();
			
		} catch (Exception e) {
			// Any exception is only printed, so the step ends with no alert to the user.
			e.printStackTrace();
		}
	}

	/**
	 * 处理创建乐刷2.0订单的返回结果
	 * @param retCode
	 */
	private void handleCreateLeshua2OrderResult(int retCode)
	{
		// A return code of 0 means the order was created; any other value shows the message left
		// in device.error_msg.
		if(retCode == 0){
			mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}
	
	/**
	 * 初始化输入界面显示数据
	 */
	private void initInputView() {
		// Must run after initWindow has bound the views and added the text watchers. Setting the
		// text then fires onTextChanged, so the clear buttons of fields that already hold text
		// become visible.
		editTextInputBuyPosName.setText(strBuyPosName);
		editTextInputBuyPosAddress.setText(strBuyPosAddress);
		editTextInputBuyPosMobile.setText(strBuyPosMobile);
		
		// When no province or city has been chosen, the concatenation is empty and the label keeps
		// its layout text.
		if(!"".equals(provinceName + cityName)){
			textViewShowProvinceCityName.setText(provinceName + cityName);
		}
		
		editTextInputBuyPosPostCode.setText(strBuyPosPostCode);
		editTextInputBuyPosRemark.setText(strBuyPosRemark);
	}
	
	@Override
	public void doClick(int v) {
		switch(v){
		case R.id.btnNext:
			doNext();
			break;
		case R.id.buttonSelectProvinceCity:
			// The picker opens only when the province-to-city map is loaded and not empty;
			// otherwise the click does nothing.
			if(device.provinces_citys != null && device.provinces_citys.size() != 0){
				Intent s_intent = new Intent();
				Bundle bundle = new Bundle();
				//选择项数组
				bundle.putBoolean("flagShowImage", false);
				// The map's keys become the choices. Passing an array of the exact size lets
				// toArray fill it in place.
				String[] dataArray = new String[device.provinces_citys.keySet().size()];
				bundle.putStringArray("dataArray", device.provinces_citys.keySet().toArray(dataArray));
				bundle.putString("titleName", "选择省份");
				bundle.putIntArray("imageIdArray", null);
				// Passes the device index so the picker can find the same device data.
				bundle.putInt("device_index", mainWindowContainer.deviceIndex);
				s_intent.putExtras(bundle);
				mainWindowContainer.startActivityFromMainForResult(SelectProvinceActivity.class, s_intent, REQUEST_CODE_PROVINCE_CITY);
			}
			break;
		case R.id.buttonClearInputBuyPosName:
			editTextInputBuyPosName.setText("");
			break;
		case R.id.buttonClearInputBuyPosAddress:
			editTextInputBuyPosAddress.setText("");
			break;
		case R.id.buttonClearInputBuyPosMobile:
			editTextInputBuyPosMobile.setText("");
			break;
		case R.id.buttonClearInputBuyPosPostCode:
			editTextInputBuyPosPostCode.setText("");
			break;
		case R.id.buttonClearInputBuyPosRemark:
			editTextInputBuyPosRemark.setText("");
			break;
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch(requestCode){
		case REQUEST_CODE_PROVINCE_CITY:
			// A cancelled picker leaves the previous province and city unchanged.
			if(resultCode == Activity.RESULT_OK){
				provinceName = data.getStringExtra("provinceName");
				cityName = data.getStringExtra("cityName");
				// Shows the two names joined with no separator.
				textViewShowProvinceCityName.setText(provinceName+cityName);
			} 
			break;
		}
	}
	@Override
	public void handleCommand(int what, int arg1) {
		switch(what) {
		// The code 203 matches the one doNext passes to CommunicationThread, so this case receives
		// that request's return code in arg1.
		case 203:// 创建乐刷2.0订单返回结果
			handleCreateLeshua2OrderResult(arg1);
			break;
		}
	}

	@Override
	public void initWindow() {
		// Both device settings are applied here, before the threads started in this window or in
		// doNext run.
		device.setStoreApplicationID("408");
		//是否创建预支付订单
		device.bNeedCreateUserNetPreordainOrder = true;
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.common_title);
		// Only the left button acts, by going back; the two right buttons do nothing.
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {
				
			}
			
			@Override
			public void rightBtn1Click() {
				
			}
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
		editTextInputBuyPosName = (EditText)mainWindowContainer.findViewById(R.id.editTextInputBuyPosName);
		editTextInputBuyPosAddress = (EditText)mainWindowContainer.findViewById(R.id.editTextInputBuyPosAddress);
		editTextInputBuyPosMobile = (EditText)mainWindowContainer.findViewById(R.id.editTextInputBuyPosMobile);
		editTextInputBuyPosPostCode = (EditText)mainWindowContainer.findViewById(R.id.editTextInputBuyPosPostCode);
		editTextInputBuyPosRemark = (EditText)mainWindowContainer.findViewById(R.id.editTextInputBuyPosRemark);
		imageViewClearInputBuyPosName = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosName);
		imageViewClearInputBuyPosAddress = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosAddress);
		imageViewClearInputBuyPosMobile = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosMobile);
		imageViewClearInputBuyPosPostCode = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosPostCode);
		imageViewClearInputBuyPosRemark = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosRemark);
		buttonClearInputBuyPosName = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosName);
		buttonClearInputBuyPosAddress = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosAddress);
		buttonClearInputBuyPosMobile = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosMobile);
		buttonClearInputBuyPosPostCode = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosPostCode);
		buttonClearInputBuyPosRemark = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosRemark);
		// Clicks go to mainWindowContainer, which is expected to pass them to doClick with the
		// view id. That is why doClick switches on these ids.
		buttonClearInputBuyPosName.setOnClickListener(mainWindowContainer);
		buttonClearInputBuyPosAddress.setOnClickListener(mainWindowContainer);
		buttonClearInputBuyPosMobile.setOnClickListener(mainWindowContainer);
		buttonClearInputBuyPosPostCode.setOnClickListener(mainWindowContainer);
		buttonClearInputBuyPosRemark.setOnClickListener(mainWindowContainer);
		buttonNext = (Button)mainWindowContainer.findViewById(R.id.btnNext);
		buttonNext.setOnClickListener(mainWindowContainer);
		
		textViewShowProvinceCityName = (TextView)mainWindowContainer.findViewById(R.id.textViewShowProvinceCityName);
		
		textViewLeshua2Price = (TextView)mainWindowContainer.findViewById(R.id.Leshua2PriceF1);
		
		textViewTotalFeeValue =  (TextView)mainWindowContainer.findViewById(R.id.textViewTotalFeeValue);
		
		textViewShopPayFeeTip =  (TextView)mainWindowContainer.findViewById(R.id.textViewShopPayFeeTip);

		// The price text is parsed as HTML, and the same value is shown both as the unit price and
		// as the total.
		textViewLeshua2Price.setText(Html.fromHtml(device.leshua2Price));
		textViewTotalFeeValue.setText(Html.fromHtml(device.leshua2Price));
		
		textViewShopPayFeeTip.setText("享店铺支付费率"+device.leshua2_privilege_rate+"优惠");

		buttonSelectProvinceCity = (Button)mainWindowContainer.findViewById(R.id.buttonSelectProvinceCity);
		buttonSelectProvinceCity.setOnClickListener(mainWindowContainer);
		
		editTextInputBuyPosName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text counts as empty, so the clear button and its icon stay
				// hidden until real text is typed. The other four watchers follow the same rule
				// for their fields.
				if(editTextInputBuyPosName.getText().toString().trim().length() > 0){
					buttonClearInputBuyPosName.setVisibility(View.VISIBLE);
					imageViewClearInputBuyPosName.setVisibility(View.VISIBLE);
				} else {
					buttonClearInputBuyPosName.setVisibility(View.GONE);
					imageViewClearInputBuyPosName.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		editTextInputBuyPosAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editTextInputBuyPosAddress.getText().toString().trim().length() > 0){
					buttonClearInputBuyPosAddress.setVisibility(View.VISIBLE);
					imageViewClearInputBuyPosAddress.setVisibility(View.VISIBLE);
				} else {
					buttonClearInputBuyPosAddress.setVisibility(View.GONE);
					imageViewClearInputBuyPosAddress.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		editTextInputBuyPosMobile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editTextInputBuyPosMobile.getText().toString().trim().length() > 0){
					buttonClearInputBuyPosMobile.setVisibility(View.VISIBLE);
					imageViewClearInputBuyPosMobile.setVisibility(View.VISIBLE);
				} else {
					buttonClearInputBuyPosMobile.setVisibility(View.GONE);
					imageViewClearInputBuyPosMobile.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		editTextInputBuyPosPostCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editTextInputBuyPosPostCode.getText().toString().trim().length() > 0){
					buttonClearInputBuyPosPostCode.setVisibility(View.VISIBLE);
					imageViewClearInputBuyPosPostCode.setVisibility(View.VISIBLE);
				} else {
					buttonClearInputBuyPosPostCode.setVisibility(View.GONE);
					imageViewClearInputBuyPosPostCode.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		editTextInputBuyPosRemark.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editTextInputBuyPosRemark.getText().toString().trim().length() > 0){
					buttonClearInputBuyPosRemark.setVisibility(View.VISIBLE);
					imageViewClearInputBuyPosRemark.setVisibility(View.VISIBLE);
				} else {
					buttonClearInputBuyPosRemark.setVisibility(View.GONE);
					imageViewClearInputBuyPosRemark.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Starts a request with code 202 when the window opens. No case for 202 appears in
		// handleCommand here.
		new CommunicationThread(device, mainWindowContainer.handler,
				202).start();
		
		// Runs last so every view and watcher it depends on already exists.
		initInputView();
	}
}
