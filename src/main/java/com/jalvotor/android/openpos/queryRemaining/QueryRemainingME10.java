/*
 * Runs the same balance query flow as the Lepos window, but for the reader tagged 240, the value
 * QueryRemainingSum stores for its ME10 button. initWindow checks the login, sets the device
 * version, wires the top bar and tips, then builds a PayContentME10 that reports back through
 * mHandler. It reuses the Lepos layout and view ids, sets no encryption type, and sends its top
 * bar's right button to tab 214. Back and command handling are forwarded to the helper once
 * initWindow has created it.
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
import com.jalvotor.android.phone.PayContent.PayContentME10;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class QueryRemainingME10 extends TabContent {

	/**
	 * Created in initWindow only after a successful login check; until then it is null.
	 */
	PayContentME10 payContentME10;

	private static final int INIT_TIME_OVER = 1;

	public QueryRemainingME10(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer,
				R.layout.query_remaining_lepos);
	}

	/**
	 * Same message codes as the Lepos window: 2 goes back, INIT_TIME_OVER reports the Integer
	 * command carried in msg.obj.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 返回上一窗口
			case 2:
				doBackWindowsState();
				break;
			case INIT_TIME_OVER:
				// msg.obj has to be a non-null Integer for this cast and unboxing to succeed.
				int nCommand = (Integer) msg.obj;
				doCollectUserClickReoprt(nCommand);
				break;
			}
		}
	};

	@Override
	public void initWindow() {
		// A user who is not logged in is sent to saved window 0, and nothing below runs.
		if (!device.userLogined) {
			mainWindowContainer
					.backToGivenSaveWidow(0);
			return;
		}

		// Sets the field and passes the same 240 to the setter before the helper is created from
		// the device.
		device.nLeShuaDeviceVersion = 240;
		device.setLeShuaDeviceVerion(device.nLeShuaDeviceVersion);

		subContentIndex = 1;
		TopBar topBarRemainingME10 = (TopBar) mainWindowContainer
				.findViewById(R.id.top_bar_query_remaining_lepos);
		topBarRemainingME10.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
				// The reader is closed before the window switches to tab 214 and state 79.
				payContentME10.closeLepos();
				mainWindowContainer
						.setTabContentToFoward(214);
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
		
		// The 2 here equals the what-code that mHandler treats as going back.
		payContentME10 = new PayContentME10(mainWindowContainer, device,
				mHandler, 2);
		// This static field is shared with every LeposReadCardThread use, and it is set before
		// initDevice starts the reader.
		LeposReadCardThread.USAGE_TYPE = 2;
		payContentME10.initDevice();
	}

	final void doBackWindowsState() {
		mainWindowContainer.closeProgressDialog();
		// A stored nonzero reader choice for this user, as written by QueryRemainingSum, sends the
		// user to saved window 0; with nothing stored the default 0 returns to the previous
		// window.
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
		payContentME10.doSubContentBack();
	}

	@Override
	public void handleCommand(int commandType, int parameter) {
		payContentME10.doHandleCommand(commandType, parameter);
	}

}
