/*
 * Screen for choosing which of three readers queries a card balance. initWindow sets
 * device.activeType to 2, looks up the buttons and the remember box, and makes the container the
 * click listener. doClick reads the activation flag each time. When the flag is set, the reader's
 * code goes into defaultQueryRemainingDeviceID, is saved per user if remember is on, and that
 * reader's query window opens. When it is not set, a different window opens with true.
 */
package com.jalvotor.android.openpos.remaining;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;

public class ChooseRemainingSumWindow extends BaseWindow {
	Button buttonSelectCardRead200, buttonSelectCardReadVipos,
			buttonSelectCardReadME10;
	CheckBox saveReadDeviceCheck;
	boolean rememberChoice;
	ImageView okImage200, okImageLepos, okImageME10;
	TextView promptText;

	public ChooseRemainingSumWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.choose_remaining_sum);
	}

	@Override
	public void initWindow() {
		device.activeType = 2;
		boolean isActivate = UserInfoPreferences
				.getBoolean("is_gua_gua_activiated", mainWindowContainer);
		if (!isActivate) {
		}
		buttonSelectCardRead200 = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectCardRead200);
		buttonSelectCardReadVipos = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectCardReadVipos);
		buttonSelectCardReadME10 = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectCardReadME10);
		saveReadDeviceCheck = (CheckBox) mainWindowContainer
				.findViewById(R.id.save_read_device);
		// Seeded from the box because RememberDeviceCheckListener updates it only on later
		// changes.
		rememberChoice = saveReadDeviceCheck.isChecked();
		saveReadDeviceCheck
				.setOnCheckedChangeListener(new RememberDeviceCheckListener(this));

		buttonSelectCardRead200.setOnClickListener(mainWindowContainer);
		buttonSelectCardReadVipos.setOnClickListener(mainWindowContainer);
		buttonSelectCardReadME10.setOnClickListener(mainWindowContainer);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ChooseRemainingSumTopBarListener(this));

		okImage200 = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewSelectCardRead200oK);
		okImageLepos = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewSelectCardReadlepos);
		okImageME10 = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewSelectCardReadME10oK);
	}

	/**
	 * 查询余额，带刷卡器选择的
	 */
	@Override
	public void doClick(int id) {
		// Read on every click rather than once in initWindow, so a flag changed since the screen
		// opened is honoured.
		final boolean isActivate = UserInfoPreferences.getBoolean(
				"is_gua_gua_activiated", mainWindowContainer);
		switch (id) {

		// With activation set and remember on, 230 is saved under "select_remaining_device_type"
		// plus the user name, and window 152 opens with false. This key is separate from the
		// pay-device key.
		case R.id.buttonSelectCardRead200:
			if (isActivate) {
				if (rememberChoice) {
					mainWindowContainer.userPrefs
							.edit()
							.putInt(
									"select_remaining_device_type"
											+ device.userName,
									230).commit();
				}
				device.defaultQueryRemainingDeviceID = 230;

				mainWindowContainer
						.changeWindow(
								152,
								!rememberChoice);
			}

			else {
				mainWindowContainer
						.changeWindow(
								78,
								true);
			}

			break;
		// The ME10 button pairs code 240 with window 214, or with window 215 when not activated.
		case R.id.buttonSelectCardReadME10:
			if (isActivate) {
				if (rememberChoice) {
					mainWindowContainer
							.userPrefs
							.edit()
							.putInt(
									"select_remaining_device_type"
											+ device.userName,
									240).commit();
				}
				device.defaultQueryRemainingDeviceID = 240;
				mainWindowContainer
						.changeWindow(
								214,
								!rememberChoice);
			} else {
				mainWindowContainer
						.changeWindow(
								215,
								true);
			}
			break;
		// The Vipos button stores 220 and opens 153, or opens 156 when not activated.
		// QueryRemainingWindow sends a 220 choice back one tab.
		case R.id.buttonSelectCardReadVipos:
			if (isActivate) {
				if (rememberChoice) {
					mainWindowContainer
							.userPrefs
							.edit()
							.putInt(
									"select_remaining_device_type"
											+ device.userName,
									220).commit();
				}
				device.defaultQueryRemainingDeviceID = 220;
				mainWindowContainer
						.changeWindow(
								153,
								!rememberChoice);
			} else {
				mainWindowContainer
						.changeWindow(
								156,
								true);
			}
			break;
		}
	}

}
