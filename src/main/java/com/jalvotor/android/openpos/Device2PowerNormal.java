/*
 * Shows the card reader's remaining battery as a percentage label and fills some of five battery
 * images with the same drawable, chosen from device.devcie2BatteryRate. The constructor gives
 * TabContent the device2_power layout. initWindow must run after that layout is shown, because it
 * looks up every view through mainWindowContainer. It first wires the top bar so the left button
 * goes back, then writes the text, then picks the images.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class Device2PowerNormal extends TabContent{
	private TextView normalBatteryValue;
	private ImageView imageNormalBattery0;
	private ImageView imageNormalBattery1;
	private ImageView imageNormalBattery2;
	private ImageView imageNormalBattery3;
	private ImageView imageNormalBattery4;
	private Bitmap bitmap = null;

	public Device2PowerNormal(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.device2_power);
	}

	public void initWindow() {
		// The top bar is looked up in the container's current view. Only its left button does
		// anything; it calls backButton, and both right buttons are empty.
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBarInDevice2Welcome);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			public void rightBtn2Click() {
			}
			
			public void rightBtn1Click() {
			}
			
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
		normalBatteryValue = (TextView)mainWindowContainer.findViewById(R.id.normalBatteryValue);
		// The rate is appended as it is, followed by a percent sign.
		normalBatteryValue.setText("您的刷卡器剩余电量为: "+ (device.devcie2BatteryRate) + "%");
		 imageNormalBattery0 = (ImageView)mainWindowContainer.findViewById(R.id.imageNormalBattery0);
		 imageNormalBattery1 = (ImageView)mainWindowContainer.findViewById(R.id.imageNormalBattery1);
		 imageNormalBattery2 = (ImageView)mainWindowContainer.findViewById(R.id.imageNormalBattery2);
		 imageNormalBattery3 = (ImageView)mainWindowContainer.findViewById(R.id.imageNormalBattery3);
		 imageNormalBattery4 = (ImageView)mainWindowContainer.findViewById(R.id.imageNormalBattery4);
		 
		// Lower rates set more images. Below 20 all five get batterybox, below 40 four, below 60
		// three, below 80 two, and below 100 only image 0. At 100 or above no image is set and the
		// layout defaults stay. For example, a rate of 55 fails the first two tests, lands in the
		// below-60 branch, and sets images 0 to 2.
		if(device.devcie2BatteryRate < 20){
			
			imageNormalBattery0.setImageResource(R.drawable.batterybox);
			imageNormalBattery1.setImageResource(R.drawable.batterybox);
			imageNormalBattery2.setImageResource(R.drawable.batterybox);
			imageNormalBattery3.setImageResource(R.drawable.batterybox);
			imageNormalBattery4.setImageResource(R.drawable.batterybox);
			
		}else if(device.devcie2BatteryRate < 40){
			imageNormalBattery0.setImageResource(R.drawable.batterybox);
			imageNormalBattery1.setImageResource(R.drawable.batterybox);
			imageNormalBattery2.setImageResource(R.drawable.batterybox);
			imageNormalBattery3.setImageResource(R.drawable.batterybox);
		 
		}else if(device.devcie2BatteryRate < 60){
			imageNormalBattery0.setImageResource(R.drawable.batterybox);
			imageNormalBattery1.setImageResource(R.drawable.batterybox);
			imageNormalBattery2.setImageResource(R.drawable.batterybox);
		}else if(device.devcie2BatteryRate < 80){
			imageNormalBattery0.setImageResource(R.drawable.batterybox);
			imageNormalBattery1.setImageResource(R.drawable.batterybox);
		}else if(device.devcie2BatteryRate < 100){
			imageNormalBattery0.setImageResource(R.drawable.batterybox);
		}
		
		
	}
}
