/*
 * Card-swipe screen for the reader coded 220. A user who is not logged in is sent to window 0.
 * Otherwise the version and encrypt type are recorded, the top bar and prompts are set up, and a
 * PayContentLepos is bound to this window's handler. If the control pay way is already 3, the
 * reader is initialised at once. If not, task 99 switches to way 3 in the background, and its
 * result returns through handleCommand to handleReadResult.
 */
package com.jalvotor.android.openpos.cardreader;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeposReadCardThread;
import com.jalvotor.android.phone.PayContent.PayContentLepos;
import com.jalvotor.android.widget.topBar.TopBar;

public class ReadCardLeposWindow extends BaseWindow {
	private PayContentLepos payContent;

	/**
	 * Passed to PayContentLepos along with the handler. It equals the code that
	 * ReadCardLeposHandler routes to doCollectUserClickReoprt.
	 */
	private static final int COLLECT_REPORT_MSG = 1;

	public ReadCardLeposWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.common_read_card_tab);
	}

	@Override
	public void initWindow() {
		if (!device.userLogined) {
			mainWindowContainer.showWindow(0,
					true);
			return;
		}
		device.nLeShuaDeviceVersion = 220;
		device.setLeShuaDeviceVerion(220);
		device.deviceEncryptType = "2202";
		// 子界面，重置标识位
		subContentIndex = 1;
		topBarRightBtn = (Button) mainWindowContainer
				.findViewById(R.id.topBar_right_bt1);
		topBarRightBtn.setOnClickListener(mainWindowContainer);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ReadCardLeposTopBarListener(this));

		((TextView) mainWindowContainer.findViewById(R.id.prompt_1))
				.setText("刷卡过程中，请不要按密码键盘中的任何按键；");
		((TextView) mainWindowContainer.findViewById(R.id.prompt_2))
				.setText("请将卡磁条向上，匀速刷卡；");
		((TextView) mainWindowContainer.findViewById(R.id.prompt_3))
				.setText("如果刷卡失败，请多次重复尝试，直到成功。");
		((LinearLayout) mainWindowContainer.findViewById(R.id.linear_prompt_4))
				.setVisibility(View.GONE);
		((LinearLayout) mainWindowContainer.findViewById(R.id.linear_prompt_5))
				.setVisibility(View.GONE);

		payContent = new PayContentLepos(mainWindowContainer, device, handler,
				COLLECT_REPORT_MSG);
		LeposReadCardThread.USAGE_TYPE = 1;
		// 已是该支付方式，直接初始化设备
		if (device.nPayWayForControl == 3) {
			payContent.initDevice();
		} else {
			// 先切换支付方式，结果在 handleCommand 中处理
			device.nPayWay = 3;
			mainWindowContainer
					.showCancelableLoading(
							mainWindowContainer.getString(R.string.query_title),
							mainWindowContainer
									.getString(R.string.query_content));
			new DeviceCallThread(device, mainWindowContainer.taskHandler,
					99).start();
		}

	}

	final void navigateAfterSelection() {
		mainWindowContainer.dismissLoading();
		// Reads this user's saved pay-device choice. A value of 0, meaning nothing saved, returns
		// to the previous tab. Any saved value opens the pre-order window.
		int mType = mainWindowContainer.userPrefs.getInt(
				"select_pay_device_type" + device.userName, 0);
		if (mType == 0) {
			mainWindowContainer.goBackTab();
		} else {
			mainWindowContainer.showWindow(
					MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
		}
	}

	/**
	 * Handler's no-argument constructor binds this handler to the looper of the thread that builds
	 * the window.
	 */
	Handler handler = new ReadCardLeposHandler(this);

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.topBar_right_bt1:
			// Reader and timer are shut down first. Then 145, the same id the Lepos choice opens
			// in ChooseReadCardDevicesWindow, is set as the pending window before switching to 79.
			payContent.closeLepos();
			payContent.closeTimer();
			mainWindowContainer
					.setPendingWindow(145);
			mainWindowContainer.changeWindow(79, false);
			break;
		}
	}

	@Override
	public void handleCommand(int what, int nResultCode) {
		// Every command goes to the pay content first. Only 99, the pay-way switch started in
		// initWindow, is also handled here.
		payContent.doHandleCommand(what, nResultCode);
		switch (what) {
		// 支付方式切换结果
		case 99:
			handleReadResult(nResultCode);
			break;

		}
	}

	private void handleReadResult(int nResultCode) {
		// On success the requested way becomes the control way, so the next initWindow skips the
		// switch and initialises directly. On failure the server error message and tip are shown.
		if (nResultCode == 0) {
			// 如果选择成功
			device.nPayWayForControl = device.nPayWay;
			payContent.initDevice();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg + device.error_tip);

		}
	}

	@Override
	public void doSubContentBack() {
		payContent.doSubContentBack();
	}

	private Button topBarRightBtn;

}
