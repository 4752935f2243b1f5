/*
 * Shows a low-battery screen for the card reader, with the remaining charge from
 * `device.devcie2BatteryRate` in red, and goes back when the top-bar left button is pressed.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class Device2PowerLow extends TabContent {

	private TextView textViewShowBatteryValue;  
	public Device2PowerLow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.device2_power_low);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
		
		topBar.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {
				
			}

			@Override
			public void rightBtn2Click() {
				
			}
			
		});
		
		textViewShowBatteryValue = (TextView) mainWindowContainer.findViewById(R.id.device2_power_low_lay2);
		// For a rate of 15 the markup ends in "<font color="#FF0000"> 15%</font>", so
		// `Html.fromHtml` shows " 15%" in red after the fixed text.
		String string = "您的刷卡器剩余电量为<font color=\"#FF0000\"> " + device.devcie2BatteryRate+"%</font>" ;
		textViewShowBatteryValue.setText(Html.fromHtml(string));
	}

}
