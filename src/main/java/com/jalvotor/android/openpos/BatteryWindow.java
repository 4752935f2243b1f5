/*
 * Shows the card reader's battery percentage from device.devcie2BatteryRate as text and as five
 * bar images. Lower charge greys out more bars, starting from bar 0, and bars that are not greyed
 * keep the image set by the layout.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class BatteryWindow extends BaseWindow {

	public BatteryWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.device2_power_normal);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new BatteryBackClickListener(this));
		batteryValueText = (TextView) mainWindowContainer.findViewById(R.id.normalBatteryValue);
		batteryValueText.setText("\u60a8\u7684\u5237\u5361\u5668\u5269\u4f59\u7535\u91cf\u4e3a: "+device.devcie2BatteryRate + "%");
		batteryBar0 = (ImageView) mainWindowContainer.findViewById(R.id.imageNormalBattery0);
		batteryBar1 = (ImageView) mainWindowContainer.findViewById(R.id.imageNormalBattery1);
		batteryBar2 = (ImageView) mainWindowContainer.findViewById(R.id.imageNormalBattery2);
		batteryBar3 = (ImageView) mainWindowContainer.findViewById(R.id.imageNormalBattery3);
		batteryBar4 = (ImageView) mainWindowContainer.findViewById(R.id.imageNormalBattery4);
		// Each 20-point band greys one bar fewer: rate 55 falls in the below-60 branch and greys
		// bars 0 to 2, and anything below 20, negatives included, greys all five.
		if (device.devcie2BatteryRate < 20) {
			batteryBar0.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar1.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar2.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar3.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar4.setImageResource(R.drawable.device2_power_body_grey);
		} else if (device.devcie2BatteryRate < 40) {
			batteryBar0.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar1.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar2.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar3.setImageResource(R.drawable.device2_power_body_grey);
		} else if (device.devcie2BatteryRate < 60) {
			batteryBar0.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar1.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar2.setImageResource(R.drawable.device2_power_body_grey);
		} else if (device.devcie2BatteryRate < 80) {
			batteryBar0.setImageResource(R.drawable.device2_power_body_grey);
			batteryBar1.setImageResource(R.drawable.device2_power_body_grey);
		} else if (device.devcie2BatteryRate < 100) {
			batteryBar0.setImageResource(R.drawable.device2_power_body_grey);
		}
	}

	/**
	 * Bar views are looked up again on each initWindow call.
	 */
	private ImageView batteryBar0;
	private ImageView batteryBar1;
	private ImageView batteryBar2;
	private ImageView batteryBar3;
	private ImageView batteryBar4;
	private TextView batteryValueText;
	@SuppressWarnings("unused")
	private Bitmap batteryBitmap = null;
}
