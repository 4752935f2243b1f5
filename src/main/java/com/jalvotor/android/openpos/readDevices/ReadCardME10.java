/*
 * Runs the card-reading screen for reader version 240. initWindow records the version on the
 * shared device, replaces the three notice texts and hides two layout sections. It then builds a
 * PayContentME10 bound to mHandler and sets the static LeposReadCardThread.USAGE_TYPE to 1. If the
 * pay way is not yet 3, command 99 goes out first; handleCommand forwards every command to the pay
 * content and starts the reader when 99 succeeds. The device-switch button closes the reader and
 * timer, stores 213 and moves to state 79.
 */
package com.jalvotor.android.openpos.readDevices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.phone.LeposReadCardThread;
import com.jalvotor.android.phone.PayContent.PayContentME10;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * ME10刷卡界面
 */
public class ReadCardME10 extends TabContent {
	/**
	 * Built in initWindow and used by doClick, doSubContentBack and handleCommand, which therefore
	 * rely on initWindow having passed the login check.
	 */
	private PayContentME10 payContentME10;
	private Button mSwitchDevices;
	public ReadCardME10(Context context, MainWindowContainer mainWindowContainer) {
		super(context,mainWindowContainer, R.layout.activity_use_mobile_reader);
	}
	@Override
	public void initWindow() {
		// A logged-out user is sent back and the setup below is skipped.
		if (!device.userLogined) {
			mainWindowContainer.backToGivenSaveWidow(0);
			return;
		}
		// Only the version is set here; this screen does not assign deviceEncryptType.
		device.nLeShuaDeviceVersion = 240;
		device.setLeShuaDeviceVerion(240);
		subContentIndex = 1;
		mSwitchDevices = (Button) mainWindowContainer.findViewById(R.id.btn_usemobilereader_change);
		mSwitchDevices.setOnClickListener(mainWindowContainer);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_usemobilereader_bar);
		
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
		TextView firstNotice=(TextView)mainWindowContainer.findViewById(R.id.tv_close_password);
		firstNotice.setText("刷卡过程中，请不要按密码键盘中的任何按键；");
		TextView secondNotice=(TextView)mainWindowContainer.findViewById(R.id.tv_close_bankcard_up);
		secondNotice.setText("请将卡磁条向上，匀速刷卡；");
		TextView thirdNotice=(TextView)mainWindowContainer.findViewById(R.id.tv_close_one_notice);
		thirdNotice.setText("如果刷卡失败，请多次重复尝试，直到成功。");
		LinearLayout lineView1=(LinearLayout)mainWindowContainer.findViewById(R.id.line_cardreader);
		// Both the card-reader and chip-card sections are hidden on this screen.
		lineView1.setVisibility(View.GONE);
		LinearLayout lineView2=(LinearLayout)mainWindowContainer.findViewById(R.id.linelayout_get_ic_card);
		lineView2.setVisibility(View.GONE);
		
		payContentME10 = new PayContentME10(mainWindowContainer,device,mHandler,1);
		// USAGE_TYPE is a static field, so this setting is shared with every other user of
		// LeposReadCardThread.
		LeposReadCardThread.USAGE_TYPE = 1;
		// 更改支付方式
		if (device.nPayWayForControl != 3) {
			device.nPayWay = 3;
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(R.string.operation_tip_title),
					mainWindowContainer.getString(R.string.tip_modify_user_net_pre_ordain_text));
			new CommunicationThread(device,mainWindowContainer.handler,99).start();
		} else {
			payContentME10.initDevice();
		}
	}
	
	/**
	 * 处理更改支付方式回调
	 * @param error 错误标示
	 */
	private void handleModifyUserNetPreOrdainCommand(int error) {
		if (error == 0) {
			// Once stored, the accepted pay way makes a later initWindow start the reader
			// directly.
			device.nPayWayForControl = device.nPayWay;
			payContentME10.initDevice();
		} else {
			String errorMsg = device.error_msg + device.error_tip;
			// On failure the reader is never started; the device's error message and tip are shown
			// together.
			Util.alertInfo(mainWindowContainer, errorMsg);
		}
	}
	@Override
	public void doClick(int id) {
		switch(id){
			case R.id.btn_usemobilereader_change:
				// Closes the reader before its timer, then stores 213 with setTabContentToFoward
				// and switches to state 79.
				payContentME10.closeLepos();
				payContentME10.closeTimer();
				mainWindowContainer.setTabContentToFoward(213);
				mainWindowContainer.changeToWindowState(79,false);
				break;
		}
	}

	@Override
	public void doSubContentBack() {
		payContentME10.doSubContentBack();
	}
	
	@Override
	public void handleCommand(int command,int error){
		// Every command reaches the pay content before this screen's own handling of 99.
		payContentME10.doHandleCommand(command, error);
		switch(command){
		case  99:
			handleModifyUserNetPreOrdainCommand(error);
			break;
			default:
				break;
		
		}
	}
	private static final int INIT_TIME_OVER = 1;
	Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_TIME_OVER:
                	// msg.obj must be an Integer; unboxing a null would throw.
                	int reason = (Integer) msg.obj;
                	doCollectUserClickReoprt(reason);
                    break;
                case 2:
                	doBackWindowsState();
                    break;
                default:
                	break;
            }
        }
    };
    /**
     * The return screen depends on a per-user preference keyed by select_pay_device_type plus the
     * user name. The default 0 uses backFormWindowState; other values return to
     * WINDOWID_NET_PREORDAIN_ORDER.
     */
    final void doBackWindowsState(){
		mainWindowContainer.closeProgressDialog();
		int payDeviceCode = mainWindowContainer.settingsForNormal.getInt("select_pay_device_type"  + device.userName, 0);
		if(payDeviceCode==0){
			//普通刷卡
			mainWindowContainer.backFormWindowState();
		}else{
			//安全输入
			mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
		}
		
	}
}
