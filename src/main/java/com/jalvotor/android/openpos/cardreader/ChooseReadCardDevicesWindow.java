/*
 * Screen where the user picks one of four card readers for payment. initWindow looks up the views,
 * hides the 150 row unless the device allows that reader, and makes the container the click
 * listener for the four buttons. doClick sets device.defaultPayDeviceID to the chosen reader's
 * code and switches window. When rememberChoice is set, it also saves the code per user.
 * RememberPayDeviceCheckListener keeps rememberChoice in step with the checkbox.
 */
package com.jalvotor.android.openpos.cardreader;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

public class ChooseReadCardDevicesWindow extends BaseWindow {
	Button buttonSelectCardRead150,buttonSelectCardRead200,buttonSelectCardReadLepos,buttonSelectCardReadME10;
	CheckBox saveReadDeviceCheck;
	boolean rememberChoice;
	ImageView okImage150,okImage200,okImageLepos;
	private RelativeLayout layout150;
	public ChooseReadCardDevicesWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.choose_read_card_devices);
	}

	@Override
	public void initWindow() {
		buttonSelectCardRead150=(Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead150);
		buttonSelectCardRead200=(Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead200);
		buttonSelectCardReadLepos=(Button) mainWindowContainer.findViewById(R.id.buttonSelectCardReadlepos);
		buttonSelectCardReadME10=(Button) mainWindowContainer.findViewById(R.id.buttonSelectCardReadME10);
		layout150=(RelativeLayout) mainWindowContainer.findViewById(R.id.layoutSelectCardRead150);
		// Visibility is set in both branches, so the row matches the current flag whatever state
		// the view had before. GONE also removes the row from layout.
		if(!device.bCanUseCardReader150)
		{
			layout150.setVisibility(View.GONE);
		}
		else {
			layout150.setVisibility(View.VISIBLE);
		}
		saveReadDeviceCheck=(CheckBox) mainWindowContainer.findViewById(R.id.save_read_device);
		// Seeded from the box's current state because the listener only fires on later changes.
		rememberChoice=saveReadDeviceCheck.isChecked();
		saveReadDeviceCheck.setOnCheckedChangeListener(new RememberPayDeviceCheckListener(this));
		
		okImage150=(ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardRead150oK);
		okImage200=(ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardRead200oK);
		okImageLepos=(ImageView)mainWindowContainer.findViewById(R.id.imageViewSelectCardReadlepos);
		// The container receives these clicks. doClick below handles the same four ids.
		buttonSelectCardReadME10.setOnClickListener(mainWindowContainer);
		buttonSelectCardRead150.setOnClickListener(mainWindowContainer);
		buttonSelectCardRead200.setOnClickListener(mainWindowContainer);
		buttonSelectCardReadLepos.setOnClickListener(mainWindowContainer);
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ChooseReadCardDevicesTopBarListener(this));
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonSelectCardRead150:
			// With remember on, the code is committed under a key ending in the user name. For
			// user "a", 150 is stored under "select_pay_device_type" + "a".
			if(rememberChoice)
			{
			mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 150).commit();
			}
			device.defaultPayDeviceID=150;
			// The second argument is the negation of rememberChoice, so it is true only when the
			// choice is not saved.
			mainWindowContainer.changeWindow(148, !rememberChoice);
			break;
		// The button named 200 stores 230, not 200. Each branch pairs a stored code with its own
		// target window.
		case R.id.buttonSelectCardRead200:
			if(rememberChoice)
			{
			mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 230).commit();
			}
			device.defaultPayDeviceID=230;
			mainWindowContainer.changeWindow(143, !rememberChoice);
			break;
		case R.id.buttonSelectCardReadME10:
			if(rememberChoice)
			{
			mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 240).commit();
			}
			device.defaultPayDeviceID=240;
			mainWindowContainer.changeWindow(213, !rememberChoice);
			break;
		case R.id.buttonSelectCardReadlepos:
			if(rememberChoice)
			{
			mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 220).commit();
			}
			device.defaultPayDeviceID=220;
			mainWindowContainer.changeWindow(145, !rememberChoice);
			break;
		}
	}

	@Override
	public void doSubContentBack() {
	}

}
