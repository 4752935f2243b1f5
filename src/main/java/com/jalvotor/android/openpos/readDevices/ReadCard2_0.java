/*
 * Runs the card-reading screen for reader version 230. initWindow writes the version and
 * encryption type to the shared device and builds a PayContent230 bound to mHandler. It then gives
 * the pay content the last 8 characters of a digest of the order id. If the pay way is not yet 3,
 * it first sends command 99 on a CommunicationThread, and the reply arrives through handleCommand.
 * handleCommand passes every command to payContent230 and, for 99, starts the reader on success.
 * mHandler turns messages from the pay content into a click report (what 1) or a return to an
 * earlier screen (what 2).
 */
package com.jalvotor.android.openpos.readDevices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.phone.PayContent.PayContent230;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * 2.0刷卡头刷卡界面
 */
public class ReadCard2_0 extends TabContent {

	/**
	 * Created in initWindow; doClick, doSubContentBack and handleCommand all use it, so they rely
	 * on initWindow having passed the login check.
	 */
	private PayContent230 payContent230;
	private Button mSwitchDevices;
	private String mRandom;
	
	public ReadCard2_0(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.activity_use_mobile_reader);
	}
	@Override
	public void initWindow() {
		// A logged-out user is sent back and the setup below is skipped.
		if (!device.userLogined) {
			mainWindowContainer.backToGivenSaveWidow(0);
			return;
		}
		subContentIndex = 1;
		device.nLeShuaDeviceVersion = 230;
		device.setLeShuaDeviceVerion(230);
		device.deviceEncryptType = "2302";
		payContent230 = new PayContent230(mainWindowContainer,device,mHandler,1);
		mRandom = device.machOrderId;
		mRandom = Util.createInputStringMd5(device.machOrderId);
		// Keeps the tail of the digest string. For a 32-character digest this is substring(24,
		// 32).
		mRandom = mRandom.substring(mRandom.length() - 8, mRandom.length());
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

		// Set before either path reaches initDevice, whether immediately below or after the
		// command 99 reply.
		payContent230.setRandom(mRandom);
		// 更改支付方式
		if (device.nPayWayForControl != 3) {
			device.nPayWay = 3;
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(R.string.operation_tip_title),
					mainWindowContainer.getString(R.string.tip_modify_user_net_pre_ordain_text));
			new CommunicationThread(device,mainWindowContainer.handler,99).start();
		} else {
			payContent230.initDevice();
		}
	}
	
	/**
	 * 处理更改支付方式回调
	 * @param error 错误标示
	 */
	private void handleModifyUserNetPreOrdainCommand(int error) {
		if (error == 0) {
			// Recording the accepted pay way makes the next initWindow skip command 99.
			device.nPayWayForControl = device.nPayWay;
			payContent230.initDevice();
		} else {
			// On failure the reader is not started; the user sees the device's error message
			// joined with its tip.
			String errorMsg = device.error_msg + device.error_tip;
			Util.alertInfo(mainWindowContainer, errorMsg);
		}
	}
	@Override
	public void doClick(int id) {
		switch(id){
			case R.id.btn_usemobilereader_change:
				// Stops the pay content's timer and reader data before leaving, then stores 143
				// with setTabContentToFoward and switches to state 79.
				payContent230.cleanTimer();
				device.stopSendDataByIxdevoReaderWriterManager();
				mainWindowContainer.setTabContentToFoward(143);
				mainWindowContainer.changeToWindowState(79,false);
				break;
		}
	}

	@Override
	public void doSubContentBack() {
		payContent230.doSubContentBack();
	}
	
	@Override
	public void handleCommand(int command,int error){
		// The pay content sees every command first, including 99 before the pay-way reply is
		// handled below.
		payContent230.doHandleCommand(command, error);
		switch(command){
		case  99:
			handleModifyUserNetPreOrdainCommand(error);
			break;
			default:
				break;
		
		}
	}
	
	Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	// msg.obj must hold an Integer; unboxing a null would throw.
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
    
    final void doBackWindowsState(){
    	device.stopSendDataByIxdevoReaderWriterManager();
    	mainWindowContainer.closeProgressDialog();
    	// The preference key appends the user name, so each user keeps their own choice. A missing
    	// key reads as 0, which takes the backFormWindowState path.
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
