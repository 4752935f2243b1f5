/*
 * Reads a card with device version 230. initWindow opens window 0 if no user is logged in;
 * otherwise it sets the device version and encrypt type, builds a PayContent230 with
 * ReadCard230Handler, gives it a fixed random value and starts the device. Commands and back
 * presses are passed on to the pay content. finishReadCard, reached through the handler's message
 * 2, stops reader data and returns to the previous tab or to window 0, depending on a per-user
 * preference.
 */
package com.jalvotor.android.openpos.remaining;

import android.content.Context;
import android.os.Handler;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PaymentTabContent;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.PayContent.PayContent230;
import com.jalvotor.android.widget.topBar.TopBar;

public class ReadCard230Window extends PaymentTabContent {

	PayContent230 payContent230;
	private String fixedRandom;
	Handler handler = new ReadCard230Handler(this);
	
	public ReadCard230Window(Context context, MainWindowContainer mainContainer) {
		super(context, mainContainer , R.layout.common_read_card_tab);
	}
	
	@Override
	public void initWindow() {
		// Without a logged-in user nothing below is set up, and payContent230 stays null.
		if(!device.userLogined) {
			mainWindowContainer.openWindow(0, true);
			return;
		}
		subContentIndex = 1;
		device.nLeShuaDeviceVersion = 230;
		device.setLeShuaDeviceVerion(230);
		device.deviceEncryptType = "2302";//设置加密方式
		payContent230 = new PayContent230(mainWindowContainer, device, handler, 2);
		fixedRandom = "00000000";//初始化的时候将密钥设为固定值
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ReadCard230TopBarListener(this));
		payContent230.setRandom(fixedRandom);
		payContent230.initDevice();
	}

	@Override
	public void doClick(int viewId) {
	}

	@Override
	public void handleCommand(int msgID,int result) {		
		payContent230.doHandleCommand(msgID, result);
	}

	@Override
	public void doSubContentBack() {
		payContent230.doSubContentBack();
	}
	
	final void finishReadCard() {
		device.stopSendDataByIxdevoReaderWriterManager();
		mainWindowContainer.dismissLoading();
		// The preference key ends with the user name, so each user has their own choice; when
		// nothing is stored, the default 0 goes back a tab, while a stored 1 opens window 0.
		int select=mainWindowContainer.userPrefs.getInt("select_remaining_device_type" + device.userName, 0);
		//根据选择类型回到相应界面
		if (select== 0) {
			mainWindowContainer.goBackTab();
		} else {
			mainWindowContainer.openWindow(0, true);
		}
		
	}
}
