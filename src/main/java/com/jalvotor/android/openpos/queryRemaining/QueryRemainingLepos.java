/*
 * Runs a balance query through the card reader that the code tags as device version 220.
 * initWindow checks the login, configures the shared device object, wires the top bar, fills in
 * the swipe tips and hands the reader work to a PayContentLepos. That helper is given mHandler,
 * which turns its messages back into window moves: it either goes back through doBackWindowsState
 * or reports a command. handleCommand and doSubContentBack only forward to the helper, so they
 * rely on initWindow having created it first.
 */
package com.jalvotor.android.openpos.queryRemaining;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.phone.LeposReadCardThread;
import com.jalvotor.android.phone.PayContent.PayContentLepos;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class QueryRemainingLepos extends TabContent {

	/**
	 * Assigned only in initWindow after the login check, so it stays null when the user was not
	 * logged in.
	 */
	PayContentLepos payContentLepos;

	private static final int INIT_TIME_OVER = 1;

	public QueryRemainingLepos(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer,
				R.layout.query_remaining_lepos);
	}

	/**
	 * Messages from the helper arrive here; what 2 means going back, which matches the 2 passed to
	 * the PayContentLepos constructor.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 返回上一窗口
			case 2:
				doBackWindowsState();
				break;
			case INIT_TIME_OVER:
				// msg.obj must be a non-null Integer, or the cast or the unboxing throws.
				int nCommand = (Integer) msg.obj;
				doCollectUserClickReoprt(nCommand);
				break;
			}
		}
	};

	@Override
	public void initWindow() {
		// Without a login the window jumps to saved window 0 and returns before any view or the
		// helper is set up.
		if (!device.userLogined) {
			mainWindowContainer
					.backToGivenSaveWidow(0);
			return;
		}

		// The version is written to the field and also passed through the setter, so the device
		// holds 220 before the helper is built from it.
		device.nLeShuaDeviceVersion = 220;
		device.setLeShuaDeviceVerion(device.nLeShuaDeviceVersion);
		device.deviceEncryptType = "2202";
		subContentIndex = 1;
		TopBar topBarRemainingLepos = (TopBar) mainWindowContainer
				.findViewById(R.id.top_bar_query_remaining_lepos);
		topBarRemainingLepos.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
				// Closes the reader through the helper before moving to tab 153 and window state
				// 79.
				payContentLepos.closeLepos();
				mainWindowContainer
						.setTabContentToFoward(153);
				mainWindowContainer.changeToWindowState(
						79, false);
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});

		TextView payLeposReadCardTipTextView = (TextView) mainWindowContainer
				.findViewById(R.id.pay_lepos_read_card_tip);
		payLeposReadCardTipTextView.setText("刷卡过程中，请不要按密码键盘中的任何按键；");
		TextView payLeposInputCardPasswordTipTextView = (TextView) mainWindowContainer
				.findViewById(R.id.pay_lepos_input_card_password_tip);
		payLeposInputCardPasswordTipTextView.setText("请将卡磁条向上，匀速刷卡；");
		TextView payLeposReadCardAgainTipTextView = (TextView) mainWindowContainer
				.findViewById(R.id.pay_lepos_read_card_again_tip);
		payLeposReadCardAgainTipTextView.setText("如果刷卡失败，请多次重复尝试，直到成功。");
		LinearLayout pressGreenBtnLayout = (LinearLayout) mainWindowContainer
				.findViewById(R.id.pay_press_green_btn_lepos);
		pressGreenBtnLayout.setVisibility(View.GONE);
		LinearLayout pressRedBtnLayout = (LinearLayout) mainWindowContainer
				.findViewById(R.id.pay_lepos_press_red_to_cancel);
		pressRedBtnLayout.setVisibility(View.GONE);
		payContentLepos = new PayContentLepos(mainWindowContainer, device,
				mHandler, 2);
		// USAGE_TYPE is static, so this value applies to every use of LeposReadCardThread; it is
		// set before initDevice runs.
		LeposReadCardThread.USAGE_TYPE = 2;
		payContentLepos.initDevice();
	}

	final void doBackWindowsState() {
		mainWindowContainer.closeProgressDialog();
		// The key joins a fixed prefix with the user name, the same key QueryRemainingSum writes
		// when its save box is ticked, and 0 is the default when nothing was saved. For example, a
		// user who saved the vipos reader has 220 stored, which is not 0, so the window goes to
		// saved window 0 instead of the previous window.
		int rememberdDeviceCBox = mainWindowContainer.settingsForNormal.getInt(
				"select_remaining_device_type" + device.userName, 0);
		if (rememberdDeviceCBox == 0) {
			mainWindowContainer.backFormWindowState();
		} else {
			mainWindowContainer
					.backToGivenSaveWidow(0);
		}

	}

	@Override
	public void doSubContentBack() {
		payContentLepos.doSubContentBack();
	}

	@Override
	public void handleCommand(int commandType, int parameter) {
		payContentLepos.doHandleCommand(commandType, parameter);
	}

}
