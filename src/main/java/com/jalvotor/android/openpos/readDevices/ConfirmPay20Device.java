package com.jalvotor.android.openpos.readDevices;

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

import com.jalvotor.android.crashHandler.MyApplication;
import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.BitmapUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ConfirmPay20Device extends TabContent {
	private Button mButtonPayAmount;
	private final int INPUT_GRAPH = 10;
	private Button mR_1_C_1, mR_1_C_2, mR_1_C_3, mR_2_C_1, mR_2_C_2, mR_2_C_3,
			mR_3_C_1, mR_3_C_2, mR_3_C_3, mR_4_C_1, mR_4_C_2, mR_4_C_3;
	CommonChooseDialog mConectDialog;
	String mPassword;
	ImageButton mDeletePassWord;
	EditText mInputPassowrd;
	LinearLayout linearLayoutKeyPad;
	private Animation animBottom, animTop;
	boolean bFirstIn = false;
	protected MyApplication myApplication;
	
	private TextView textViewConfirmGoodsDetail,textViewConfirmGoodsName;
	

	public ConfirmPay20Device(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, 2130903133);
	}

	@Override
	public void initWindow() {
		bFirstIn = true;
		subContentIndex = 1;
		
		TopBar tb = (TopBar) mainWindowContainer.findViewById(R.id.title_bar);
		tb.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {}
			@Override
			public void rightBtn1Click() {}
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
		
		TextView TextView_Confirm_Trans_Info_Order_Amount = (TextView) mainWindowContainer.findViewById(R.id.TextView_Confirm_Trans_Info_Order_Amount);
		TextView_Confirm_Trans_Info_Order_Amount.setText(device.getAmountString() + "元");

		TextView TextView_Confirm_Trans_Info_Round_Remain_Amount = (TextView) mainWindowContainer.findViewById(R.id.TextView_Confirm_Trans_Info_Round_Remain_Amount);
		int roundRemainAmount = device.getPayAmount() - device.getAmount();
		TextView_Confirm_Trans_Info_Round_Remain_Amount.setText(Util.amountToString(roundRemainAmount) + "元");
		
		TextView TextView_Confirm_Trans_Info_Pay_Amount = (TextView) mainWindowContainer.findViewById(R.id.TextView_Confirm_Trans_Info_Pay_Amount);
		TextView_Confirm_Trans_Info_Pay_Amount.setText(device.getPayAmountString() + "元");
		
		
		textViewConfirmGoodsName = (TextView) mainWindowContainer.findViewById(R.id.TextView_Confirm_Trans_Info_Goods_Name);
		textViewConfirmGoodsDetail = (TextView) mainWindowContainer.findViewById(R.id.TextView_Confirm_Trans_Info_Goods_Detail);
		
		String strGoodsName = device.getGoodsName();
		try {
			byte[] payNameBsGBK = strGoodsName.getBytes("GBK");
			if(payNameBsGBK.length>16){
				strGoodsName = Util.subStrWithChinese(strGoodsName,0,16);
			}
		} catch (Exception e) {}
		textViewConfirmGoodsName.setText(strGoodsName);
		
		String strGoodsDetail = device.getGoodsDetail();
		if(strGoodsDetail!=null&&!strGoodsDetail.equals("")){
			textViewConfirmGoodsDetail.setText("("+strGoodsDetail+")");
		}
		
		linearLayoutKeyPad = (LinearLayout) mainWindowContainer.findViewById(R.id.Layout_Confirm_Trans_Info_Pay_Amount_Graph);
		animBottom = AnimationUtils.loadAnimation(mainWindowContainer, 2130968577);
		animTop = AnimationUtils.loadAnimation(mainWindowContainer, 2130968582);
		mDeletePassWord = (ImageButton) mainWindowContainer.findViewById(R.id.textViewClear);
		mDeletePassWord.setOnClickListener(mainWindowContainer);
		animBottom.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				linearLayoutKeyPad.clearAnimation();
			}
		});
		animTop.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				linearLayoutKeyPad.setVisibility(View.GONE);
				linearLayoutKeyPad.clearAnimation();
			}
		});
		mInputPassowrd = (EditText) mainWindowContainer.findViewById(R.id.EditText_Confirm_Trans_Info_Pay_Amount_Pwd);
		mInputPassowrd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mInputPassowrd.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(linearLayoutKeyPad.getVisibility()==View.GONE){
						// the key layout is fetched from the reader on first use
						if(bFirstIn){
							mainWindowContainer.showProgressDialog("","正在获取键盘布局，请稍候...");
							new CommunicationThread(device, mainWindowContainer.handler, 175).start();
						}else{
							linearLayoutKeyPad.setVisibility(View.VISIBLE);
						}
				}
				return true;
			}
		});
		
		
		mButtonPayAmount = (Button) mainWindowContainer.findViewById(R.id.Button_Confirm_Trans_Info_Pay_Amount);
		mButtonPayAmount.setOnClickListener(mainWindowContainer);

		TextView TextView_Confirm_Trans_Info_Bank_Card_No = (TextView) mainWindowContainer.findViewById(R.id.TextView_Confirm_Trans_Info_Bank_Card_No);
		if(device.cardNum!=null&&!device.cardNum.equals("")){
			TextView_Confirm_Trans_Info_Bank_Card_No.setText(device.cardNum);
		}
		mPassword = "";
		mR_1_C_1 = (Button) mainWindowContainer.findViewById(R.id.graph_1_1_btn);
		mR_1_C_2 = (Button) mainWindowContainer.findViewById(R.id.graph_1_2_btn);
		mR_1_C_3 = (Button) mainWindowContainer.findViewById(R.id.graph_1_3_btn);
		mR_2_C_1 = (Button) mainWindowContainer.findViewById(R.id.graph_2_1_btn);
		mR_2_C_2 = (Button) mainWindowContainer.findViewById(R.id.graph_2_2_btn);
		mR_2_C_3 = (Button) mainWindowContainer.findViewById(R.id.graph_2_3_btn);
		mR_3_C_1 = (Button) mainWindowContainer.findViewById(R.id.graph_3_1_btn);
		mR_3_C_2 = (Button) mainWindowContainer.findViewById(R.id.graph_3_2_btn);
		mR_3_C_3 = (Button) mainWindowContainer.findViewById(R.id.graph_3_3_btn);
		mR_4_C_1 = (Button) mainWindowContainer.findViewById(R.id.graph_4_1_btn);
		mR_4_C_2 = (Button) mainWindowContainer.findViewById(R.id.graph_4_2_btn);
		mR_4_C_3 = (Button) mainWindowContainer.findViewById(R.id.graph_4_3_btn);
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

	}

	private int getResourceId(char keyIndex) {
		int resourceid = 0;
		switch (Character.getNumericValue(keyIndex)) {
		case 0:
			resourceid = 2130838559;
			break;
		case 1:
			resourceid = 2130838562;
			break;
		case 2:
			resourceid = 2130838565;
			break;
		case 3:
			resourceid = 2130838568;
			break;
		case 4:
			resourceid = 2130838571;
			break;
		case 5:
			resourceid = 2130838574;
			break;
		case 6:
			resourceid = 2130838577;
			break;
		case 7:
			resourceid = 2130838580;
			break;
		case 8:
			resourceid = 2130838583;
			break;
		case 9:
			resourceid = 2130838586;
			break;
		}
		return resourceid;
	}

	private char[] pinKeyIndex = {'\u0001','\u0002','\u0003','\u0004','\u0005','\u0006','\u0007','\b','\t','\u0000'};

	
	@Override
	public void handleCommand(int command, int flag) {
		switch (command) {
		case 175:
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
			if(bFirstIn){
				linearLayoutKeyPad.setVisibility(View.VISIBLE);
				if(!android.os.Build.MODEL.equals("GT-I9300")){
					linearLayoutKeyPad.startAnimation(animBottom);
				}
				bFirstIn = false;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.graph_1_1_btn:
			groupPassword(String.valueOf(pinKeyIndex[0]));
			break;
		case R.id.graph_1_2_btn:
			groupPassword(String.valueOf(pinKeyIndex[1]));
			break;
		case R.id.graph_1_3_btn:
			groupPassword(String.valueOf(pinKeyIndex[2]));
			break;
		case R.id.graph_2_1_btn:
			groupPassword(String.valueOf(pinKeyIndex[3]));
			break;
		case R.id.graph_2_2_btn:
			groupPassword(String.valueOf(pinKeyIndex[4]));
			break;
		case R.id.graph_2_3_btn:
			groupPassword(String.valueOf(pinKeyIndex[5]));
			break;
		case R.id.graph_3_1_btn:
			groupPassword(String.valueOf(pinKeyIndex[6]));
			break;
		case R.id.graph_3_2_btn:
			groupPassword(String.valueOf(pinKeyIndex[7]));
			break;
		case R.id.graph_3_3_btn:
			groupPassword(String.valueOf(pinKeyIndex[8]));
			break;
		case R.id.graph_4_2_btn:
			groupPassword(String.valueOf(pinKeyIndex[9]));
			break;
		case R.id.textViewClear:
			mInputPassowrd.setText("");
			mPassword = "";
			mDeletePassWord.setVisibility(View.GONE);
			break;
		case R.id.graph_4_1_btn:
			mInputPassowrd.setText("");
			mPassword = "";
			mDeletePassWord.setVisibility(View.GONE);
			break;
		case R.id.graph_4_3_btn:
			if(!android.os.Build.MODEL.equals("GT-I9300")){
				linearLayoutKeyPad.startAnimation(animTop);
			}else{
				linearLayoutKeyPad.setVisibility(View.GONE);
			}
			break;
		case R.id.Button_Confirm_Trans_Info_Pay_Amount:
			if (mPassword == null) {
				mPassword = "";
			}
			if (mPassword.length() != 6 && !"".equals(mPassword)) {
				new CommunicationThread(device, mainWindowContainer.handler,175).start();
				mConectDialog = new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903109, new MessageExitListener(), "密码错误", null, "请输入6位数密码", null, null, null);
				mConectDialog.show();
			} else {
				device.payPassword = device.encryptPassword(mPassword);
				mainWindowContainer.changeToWindowState(183, true);
			}
			break;
		default:
			break;
		}
	}
	private void groupPassword(String num) {
		if (mPassword.length() < 6) {
			mPassword += num;
			mInputPassowrd.setText(mPassword);
		}
		if(!mPassword.equals("")){
			if(mDeletePassWord.getVisibility()==View.GONE){
				mDeletePassWord.setVisibility(View.VISIBLE);
			}
		}else if(mPassword.equals("")&&mDeletePassWord.getVisibility()==View.VISIBLE){
			mDeletePassWord.setVisibility(View.GONE);
			
		}
	}
	class MessageExitListener extends Handler {
		@Override
		public void handleMessage(Message msg) {
			mInputPassowrd.setText("");
			mPassword = "";
			mConectDialog.dismiss();
			mDeletePassWord.setVisibility(View.GONE);
			
		}
	}

	@Override
	public void doSubContentBack() {
		mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
		
	}

	private void sendAutograph(){
		
		byte[] bytes = BitmapUtil.bitmapToBytes(device.graphSign);
		device.strCardHolderSign = Base64.encode(bytes, 0, bytes.length);
		CommunicationThread mCommunicationThread = new CommunicationThread(device, mainWindowContainer.handler, 195);
		mCommunicationThread.start();
	}
}
