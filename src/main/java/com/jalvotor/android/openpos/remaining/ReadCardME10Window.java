/*
 * Reads a card with device version 240. initWindow opens window 0 if no user is logged in;
 * otherwise it sets the device version, leaving deviceEncryptType as it was, sets the top-bar
 * listener, rewrites the shared read-card prompts and hides two prompt rows, then builds a
 * PayContentME10 with ReadCardME10Handler and starts the device. Commands and back presses are
 * passed on to that content. finishReadCard, reached through the handler's message 2, dismisses
 * loading and returns to the previous tab or to window 0, depending on a per-user preference.
 */
package com.jalvotor.android.openpos.remaining;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PaymentTabContent;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeposReadCardThread;
import com.jalvotor.android.phone.PayContent.PayContentME10;
import com.jalvotor.android.widget.topBar.TopBar;

public class ReadCardME10Window extends PaymentTabContent {
	
	PayContentME10 me10PayContent;
	Handler handler = new ReadCardME10Handler(this);
	private static final int MSG_CLICK_REPORT = 1;

	public ReadCardME10Window(Context context,
			MainWindowContainer mainContainer) {
		super(context, mainContainer,
				R.layout.common_read_card_tab);
	}

	@Override
	public void initWindow() {
		// Without a logged-in user the method returns before any setup, so me10PayContent stays
		// null.
		if (!device.userLogined) {
			mainWindowContainer.openWindow(
					0, true);
			return;
		}
		device.nLeShuaDeviceVersion = 240;
		// 设置设备版本号
		device.setLeShuaDeviceVerion(240);
		this.subContentIndex = 1;
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ReadCardME10TopBarListener(
				this));

		// 设置提示语信息
		TextView promptText1 = (TextView) mainWindowContainer
				.findViewById(R.id.prompt_1);
		// The layout common_read_card_tab is shared, so each prompt line is set here: line two is
		// blanked and rows four and five are hidden.
		promptText1.setText("刷卡过程中，请不要按密码键盘中的任何按键；");
		TextView promptText2 = (TextView) mainWindowContainer
				.findViewById(R.id.prompt_2);
		promptText2.setText("");// 将提示语置为空
		TextView promptText3 = (TextView) mainWindowContainer
				.findViewById(R.id.prompt_3);
		promptText3.setText("如果刷卡失败，请多次重复尝试，直到成功。");
		LinearLayout line4 = (LinearLayout) mainWindowContainer
				.findViewById(R.id.linear_prompt_4);
		line4.setVisibility(View.GONE);
		LinearLayout line5 = (LinearLayout) mainWindowContainer
				.findViewById(R.id.linear_prompt_5);
		line5.setVisibility(View.GONE);
		me10PayContent = new PayContentME10(mainWindowContainer,
				device, handler,
				2);
		// A static value shared by every user of LeposReadCardThread, set before initDevice starts
		// reading.
		LeposReadCardThread.USAGE_TYPE = 2;
		me10PayContent.initDevice();
	}

	@Override
	public void handleCommand(int msgID, int result) {
		me10PayContent.doHandleCommand(msgID, result);
	}

	@Override
	public void doSubContentBack() {
		me10PayContent.doSubContentBack();
	}

	final void finishReadCard() {
		mainWindowContainer.dismissLoading();
		// The key ends with the user name, so each user has their own choice; with no stored value
		// the default 0 goes back a tab, and any other value, for example 1, opens window 0.
		int select = mainWindowContainer.userPrefs.getInt(
				"select_remaining_device_type" + device.userName, 0);
		// 根据选择类型回到相应界面
		if (select == 0) {
			mainWindowContainer.goBackTab();
		} else {
			mainWindowContainer.openWindow(
					0, true);
		}
	}
}
