/*
 * Runs a balance-query screen that hands reader work to a PayContent230 helper. initWindow sends
 * users who are not logged in back to saved window 0; otherwise it sets the device to version 230,
 * builds the helper with mHandler, passes it mRandom and starts the device. Commands and
 * sub-content back presses go to the helper, which replies through mHandler.
 */
package com.jalvotor.android.openpos.queryRemaining;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.phone.PayContent.PayContent230;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class QueryRemaining2_0 extends TabContent {

	private String mRandom;
	PayContent230 payContent230;

	/** 处理PayContent230发来的消息 **/
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The cast needs the sender to put an Integer in msg.obj for what 1, or it throws
				// ClassCastException.
				int commandID = (Integer) msg.obj;
				doCollectUserClickReoprt(commandID);
				break;

			case 2:
				doBackWindowsState();
				break;

			default:
				break;
			}
		};
	};

	public QueryRemaining2_0(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.query_remaining_version2_0_0_enterapin);
	}

	final void doBackWindowsState() {
		device.stopSendDataByIxdevoReaderWriterManager();

		mainWindowContainer.closeProgressDialog();
		// The setting is stored per user name; 0 (also the value when unset) steps back one window
		// state, and any other value returns to saved window 0.
		if (mainWindowContainer.settingsForNormal.getInt("select_remaining_device_type" + device.userName, 0) == 0)
			mainWindowContainer.backFormWindowState();
		else
			mainWindowContainer.backToGivenSaveWidow(0);
	}

	@Override
	public void doClick(int resourseId) {
		switch (resourseId) {

		default:
			break;
		}
	}

	@Override
	public void doSubContentBack() {
		// Needs initWindow to have built payContent230; if not, this throws a
		// NullPointerException.
		payContent230.doSubContentBack();
	}

	@Override
	public void handleCommand(int commandID, int resultCode) {
		payContent230.doHandleCommand(commandID, resultCode);
	}

	@Override
	public void initWindow() {

		if (!device.userLogined) {		// 未登录时返回主界面
			mainWindowContainer.backToGivenSaveWidow(0);
			return;
		}

		subContentIndex = 1;
		// The version and encryption type are set before the helper is built, since the helper
		// takes this same device.
		device.nLeShuaDeviceVersion = 230;
		device.setLeShuaDeviceVerion(230);
		device.deviceEncryptType = "2302";

		payContent230 = new PayContent230(mainWindowContainer, device, mHandler, 2);

		mRandom = "00000000";

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.title_bar_reader_password);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {
				// The helper's timer and the device transfer are stopped before moving to window
				// state 79.
				payContent230.cleanTimer();
				device.stopSendDataByIxdevoReaderWriterManager();

				mainWindowContainer.setTabContentToFoward(152);
				mainWindowContainer.changeToWindowState(79, false);
			}

			@Override
			public void rightBtn2Click() {

			}

		});

		payContent230.setRandom(mRandom);
		payContent230.initDevice();
	}
}
