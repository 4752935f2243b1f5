/*
 * Runs the card-reading payment screen for the version-230 reader. initWindow configures the
 * shared device and builds a PayContent230, to which device start-up, command results and back
 * presses are delegated. The pay content starts at once when the control pay way is already 3;
 * otherwise query command 99 runs first, and handleCommand starts it on success. exitReadCard
 * stops the reader and returns to the tab, or to the order window, depending on a saved
 * preference.
 */
package com.jalvotor.android.openpos.cardreader;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.phone.PayContent.PayContent230;
import com.jalvotor.android.widget.topBar.TopBar;

public class ReadCardWindow extends BaseWindow {
	private Button rightTopButton;
	
	private String randomCode;
	
	private PayContent230 payContent;
	
	Handler handler = new ReadCardBaseHandler(this);

	public ReadCardWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.common_read_card_tab);
	}
	
	@Override
	public void initWindow() {
		// A logged-out user is sent to window 0 and the setup below is skipped.
		if(device.userLogined == false) {
			mainWindowContainer.showWindow(0, true);
			return;
		}
		subContentIndex = 1;
		
		device.nLeShuaDeviceVersion = 230;
		device.setLeShuaDeviceVerion(230);
		device.deviceEncryptType = "2302";
		payContent = new PayContent230(mainWindowContainer, device, handler, 1);
			
		randomCode = device.machOrderId;
		randomCode = CommonUtils.md5Hex(device.machOrderId);
		// keep the last 8 characters as the random code
		randomCode = randomCode.substring(randomCode.length() - 8, randomCode.length());
		
		rightTopButton = (Button)mainWindowContainer.findViewById(R.id.topBar_right_bt1);
		rightTopButton.setOnClickListener(mainWindowContainer);
		((TopBar)mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new ReadCardBaseTopBarListener(this));
		
		payContent.setRandom(randomCode);
		// When the control pay way is already 3 the device starts directly; otherwise nPayWay is
		// set to 3 and query 99 runs, and onQueryResult copies it into nPayWayForControl on
		// success.
		if(device.nPayWayForControl == 3) {
			payContent.initDevice();
		} else {
			//need to re query
			device.nPayWay = 3;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), 
					mainWindowContainer.getString(R.string.query_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 99).start();
		}
	}
	
	@Override
	public void doClick(int viewID) {
		switch (viewID) {
			case R.id.topBar_right_bt1: {
				// Stops the timer and reader output before leaving; window 143 is queued as
				// pending and window 79 is shown.
				payContent.cleanTimer();
				device.stopSendDataByIxdevoReaderWriterManager();
				mainWindowContainer.setPendingWindow(143);
				mainWindowContainer.changeWindow(79, false);
				break;
			}
		}
	}
	
	@Override
	public void handleCommand(int cmd, int result) {
		// The pay content sees every command first, including 99.
		payContent.doHandleCommand(cmd, result);
		
		switch (cmd) {
			case 99: {//re query
				onQueryResult(result);
				break;
			}
		}
	}
	
	private void onQueryResult(int result) {
		if (result == 0) {
			device.nPayWayForControl = device.nPayWay;
			payContent.initDevice();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer, 
					device.error_msg + device.error_tip);
		}
	}
	
	@Override
	public void doSubContentBack() {
		
		payContent.doSubContentBack();//pay content return
	}
	
	final void exitReadCard() {
		device.stopSendDataByIxdevoReaderWriterManager();
		mainWindowContainer.dismissLoading();
		// The saved choice is keyed by user name; 0, or no saved value, goes back a tab, and
		// anything else opens the preordain order window.
		if (mainWindowContainer.userPrefs.getInt("select_pay_device_type" + device.userName, 
				0) == 0) {
			mainWindowContainer.goBackTab();
		} else {
			mainWindowContainer.showWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
		}
	}

}
