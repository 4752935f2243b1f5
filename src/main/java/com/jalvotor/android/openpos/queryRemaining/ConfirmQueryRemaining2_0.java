package com.jalvotor.android.openpos.queryRemaining;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ConfirmQueryRemaining2_0 extends TabContent 
{
	EditText mInputPassowrd;
	ImageButton mDeletePassWord;
	String mPassword;
	private Button mButtonPayAmount;
	
	CommonChooseDialog mConectDialog;
	LinearLayout linearLayoutKeyPad;
	private char[] pinKeyIndex = new char[] { '\u0001','\u0002','\u0003','\u0004','\u0005','\u0006','\u0007','\u0008','\u0009','\u0000' };
	private Button mR_1_C_1;
	private Button mR_1_C_2;
	private Button mR_1_C_3;
	private Button mR_2_C_1;
	private Button mR_2_C_2;
	private Button mR_2_C_3;
	private Button mR_3_C_1;
	private Button mR_3_C_2;
	private Button mR_3_C_3;
	private Button mR_4_C_1;
	private Button mR_4_C_2;
	private Button mR_4_C_3;
	
	private boolean bFirstIn = false;
	
	public ConfirmQueryRemaining2_0(Context context, MainWindowContainer mainWindowContainer)
	{
		super(context, mainWindowContainer, R.layout.query_remaining_version2_0_0_confirm);
	}
	
	private int getResourceId(char ch) {
		int resourceId = 0;
		switch (Character.getNumericValue(ch)) {
		case 0:resourceId = R.drawable.key_zore_selector;break;
		case 1:resourceId = R.drawable.key_1_selector;break;
		case 2:resourceId = R.drawable.key_2_selector;break;
		case 3:resourceId = R.drawable.key_3_selector;break;
		case 4:resourceId = R.drawable.key_4_selector;break;
		case 5:resourceId = R.drawable.key_5_selector;break;
		case 6:resourceId = R.drawable.key_6_selector;break;
		case 7:resourceId = R.drawable.key_7_selector;break;
		case 8:resourceId = R.drawable.key_8_selector;break;
		case 9:resourceId = R.drawable.key_9_selector;break;
		}
		return resourceId;
	}

	@Override
	public void doClick(int resourseId) 
	{
		switch (resourseId)
		{
			case R.id.query_remaining_version2_0_0_confirm_btn_pay:
				if(mPassword == null ) mPassword = "";
				if(mPassword.length() != 6 && !mPassword.equals("") )
				{
					mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.MyDialog, 2130903109,
							 new Handler()
							 {
									public void handleMessage(Message msg) 
									{
										mInputPassowrd.setText("");
										mPassword = "";
										mConectDialog.dismiss();
										mDeletePassWord.setVisibility(View.GONE);
									}
								 }, "密码错误", null, "请输入6位数密码", null, null, null);
					mConectDialog.show();
				}
				else
				{
					mainWindowContainer.showProgressDialog("","正在查询，请稍候...");
					device.payPassword = device.encryptPassword(mPassword);
					
					if (device.defaultQueryRemainingDeviceID == 240)	// 设备ID为240时使用单独的查询命令
						 new CommunicationThread(device, mainWindowContainer.handler, 233).start();
					else
						new CommunicationThread(device, mainWindowContainer.handler, 168).start();

				}
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_btn_delete:
				mInputPassowrd.setText("");
				mPassword = "";
				mDeletePassWord.setVisibility(View.GONE);
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_1_c_1:
				groupPassword(String.valueOf(pinKeyIndex[0]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_1_c_2:
				groupPassword(String.valueOf(pinKeyIndex[1]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_1_c_3:
				groupPassword(String.valueOf(pinKeyIndex[2]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_2_c_1:
				groupPassword(String.valueOf(pinKeyIndex[3]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_2_c_2:
				groupPassword(String.valueOf(pinKeyIndex[4]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_2_c_3:
				groupPassword(String.valueOf(pinKeyIndex[5]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_3_c_1:
				groupPassword(String.valueOf(pinKeyIndex[6]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_3_c_2:
				groupPassword(String.valueOf(pinKeyIndex[7]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_3_c_3:
				groupPassword(String.valueOf(pinKeyIndex[8]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_4_c_1:
				mInputPassowrd.setText("");
				mPassword = "";
				mDeletePassWord.setVisibility(View.GONE);
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_4_c_2:
				groupPassword(String.valueOf(pinKeyIndex[9]));
				break;
				
			case R.id.query_remaining_version2_0_0_confirm_r_4_c_3:
				if (!Build.MODEL.equals("GT-I9300"))
					linearLayoutKeyPad.startAnimation(animTop);
				else
					linearLayoutKeyPad.setVisibility(View.GONE);
				break;
			
		}
	}
	
	private void groupPassword(String pin) 
	{
		 if(mPassword.length() < 6)
		 {
			 mPassword = mPassword + pin;
			 mInputPassowrd.setText(mPassword);
		 }
		 if(!mPassword.equals(""))
			 {
			 	if(mDeletePassWord.getVisibility() == View.GONE)
		 		{
			 		mDeletePassWord.setVisibility(View.VISIBLE);
		 		}
			 }
		 if(mPassword.equals("")) 
		 {
			 if(mDeletePassWord.getVisibility() == View.VISIBLE)
				 mDeletePassWord.setVisibility(View.GONE);
		 }
	}

	
	@Override
	public void doSubContentBack()
	{
		mainWindowContainer.backToGivenSaveWidow(0);
	}

	@Override
	public void handleCommand(int commandID, int resultCode) 
	{
		switch (commandID)
		{
			case 168:
				mainWindowContainer.closeProgressDialog();
				if(resultCode == 0) 	//查询成功 ，跳转到查询结果界面
					mainWindowContainer.changeToWindowState(150, false);
				else  					//查询失败	
				{
					new CommunicationThread(device, mainWindowContainer.handler, 175).start();
					
					mInputPassowrd.setText("");
					mPassword = "";
					mDeletePassWord.setVisibility(View.GONE);
					String meesage = device.error_msg;
					mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.MyDialog, 2130903109,
							 new Handler() 
							 {
								 public void handleMessage(Message msg) 
								 {
									 mConectDialog.dismiss();
								 }
							 }, mainWindowContainer.getString(R.string.pay_failed), null, meesage,null, mainWindowContainer.getString(R.string.confirm), null);
					mConectDialog.show();
				}
				break;
				
			case 233: 	//设备ID为240时的查询结果，处理同上
				mainWindowContainer.closeProgressDialog();
				if(resultCode == 0) 
					mainWindowContainer.changeToWindowState(150, false);
				else
				{
					new CommunicationThread(device, mainWindowContainer.handler, 175).start();
					mInputPassowrd.setText("");
					mPassword = "";
					mDeletePassWord.setVisibility(View.GONE);
					String meesage = device.error_msg;
					mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.MyDialog, 2130903109,
							 new Handler() 
							 {
								 public void handleMessage(Message msg) 
								 {
									 mConectDialog.dismiss();
								 }
							 }, mainWindowContainer.getString(R.string.pay_failed), null, meesage,null, mainWindowContainer.getString(R.string.confirm), null);
					mConectDialog.show();
				}
				break;
				
			case 175:	//获取到键盘布局，刷新按键图片
				pinKeyIndex = device.pinKey.toCharArray();
				
				mR_1_C_1.setBackgroundResource(getResourceId(pinKeyIndex[0]));
				mR_1_C_2.setBackgroundResource(getResourceId(pinKeyIndex[1]));
				mR_1_C_3.setBackgroundResource(getResourceId(pinKeyIndex[2]));
				
				mR_2_C_1.setBackgroundResource(getResourceId(pinKeyIndex[3]));
				mR_2_C_2.setBackgroundResource(getResourceId(pinKeyIndex[4]));
				mR_2_C_3.setBackgroundResource(getResourceId(pinKeyIndex[5]));
				
				mR_3_C_1.setBackgroundResource(getResourceId(pinKeyIndex[6]));
				mR_3_C_2.setBackgroundResource(getResourceId(pinKeyIndex[7]));
				mR_3_C_3.setBackgroundResource(getResourceId(pinKeyIndex[8]));
				
				mR_4_C_2.setBackgroundResource(getResourceId(pinKeyIndex[9]));
				
				mainWindowContainer.closeProgressDialog();
				if (bFirstIn) {
					linearLayoutKeyPad.setVisibility(View.VISIBLE);
					if (!Build.MODEL.equals("GT-I9300"))
						linearLayoutKeyPad.startAnimation(animBottom);
					bFirstIn = false;
				}
				break;

		}
	}
	
	Animation animBottom;
	private Animation animTop;
	@Override
	public void initWindow() 
	{
		bFirstIn = true;
		subContentIndex = 1;
		linearLayoutKeyPad = (LinearLayout) mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_ll_pin);
		animBottom = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.translate_from_bottom);
		animTop = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.translate_from_top);
		
		final TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.title_bar_reader_password);
		topBar.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {			
			}

			@Override
			public void rightBtn2Click() {
			}
			
		});
		
		mDeletePassWord = (ImageButton)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_btn_delete);
		mDeletePassWord.setOnClickListener(mainWindowContainer);
	
		animBottom.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				linearLayoutKeyPad.clearAnimation();
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});

		animTop.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				linearLayoutKeyPad.setVisibility(View.GONE);
				linearLayoutKeyPad.clearAnimation();
			};

			public void onAnimationRepeat(Animation animation) {
			}
		});
		
		mInputPassowrd = (EditText)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_edit_passowrd);
		mInputPassowrd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		mInputPassowrd.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (linearLayoutKeyPad.getVisibility() == View.GONE) {
						linearLayoutKeyPad.setVisibility(View.VISIBLE);
						if (!Build.MODEL.equals("GT-I9300"))
							linearLayoutKeyPad.startAnimation(animBottom);
				}
				return true;
			}
		});
		
		mButtonPayAmount = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_btn_pay);
		mButtonPayAmount.setOnClickListener(mainWindowContainer);
		
		TextView cardNumView = (TextView)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_tv_card_number);
		if(device.cardNum != null && !device.cardNum.equals("")) cardNumView.setText(device.cardNum);
		
		mPassword = "";
		
		mainWindowContainer.showProgressDialog("", "正在获取键盘布局，请稍候...");
		mR_1_C_1 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_1_c_1);
		mR_1_C_2 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_1_c_2);
		mR_1_C_3 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_1_c_3);
		
		mR_2_C_1 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_2_c_1);
		mR_2_C_2 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_2_c_2);
		mR_2_C_3 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_2_c_3);
		
		mR_3_C_1 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_3_c_1);
		mR_3_C_2 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_3_c_2);
		mR_3_C_3 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_3_c_3);
		
		mR_4_C_1 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_4_c_1);
		mR_4_C_2 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_4_c_2);
		mR_4_C_3 = (Button)mainWindowContainer.findViewById(R.id.query_remaining_version2_0_0_confirm_r_4_c_3);
		
		
		mR_1_C_1.setOnClickListener(mainWindowContainer);
		mR_1_C_2.setOnClickListener(mainWindowContainer);
		mR_1_C_3.setOnClickListener(mainWindowContainer);
		
		mR_2_C_1.setOnClickListener(mainWindowContainer);
		mR_2_C_2.setOnClickListener(mainWindowContainer);
		mR_2_C_3.setOnClickListener(mainWindowContainer);
		
		mR_3_C_1.setOnClickListener(mainWindowContainer);
		mR_3_C_2.setOnClickListener(mainWindowContainer);
		mR_3_C_3.setOnClickListener(mainWindowContainer);
		
		mR_4_C_1.setOnClickListener(mainWindowContainer);
		mR_4_C_2.setOnClickListener(mainWindowContainer);
		mR_4_C_3.setOnClickListener(mainWindowContainer);
		
		new CommunicationThread(device, mainWindowContainer.handler, 175).start();
	}

}
