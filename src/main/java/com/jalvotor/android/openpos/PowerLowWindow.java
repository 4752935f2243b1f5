/*
 * Low-battery notice window: it attaches a ProviderBackClickListener to the top bar and shows the
 * reader's remaining battery percentage from the device object, with the number rendered in red.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class PowerLowWindow extends BaseWindow {
	private TextView batteryText;

	public PowerLowWindow(Context context, MainWindowContainer main) {
		super(context, main, R.layout.device2_power_low);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ProviderBackClickListener(this));
		
		batteryText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBatteryValue);
		// The value goes inside an HTML font tag, so a rate of 15 is shown as a red " 15%" after
		// the fixed text.
		String p = "您的刷卡器剩余电量为<font color=\"#FF0000\"> " + device.devcie2BatteryRate +"%</font>";
		batteryText.setText(Html.fromHtml(p));
	}
}
