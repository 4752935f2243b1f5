/*
 * Lets the user pick one of four card reader types, records the choice in
 * device.defaultPayDeviceID and moves the container to a window state that depends on the reader.
 * If the checkbox is ticked, the choice is also saved as this user's default in settingsForNormal.
 * initWindow must run before doClick, because it binds the buttons and sets the flag that doClick
 * reads.
 */
package com.jalvotor.android.openpos.readDevices;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ChooseReadCardDevice extends TabContent {

	Button mButtonSelectCardRead200,mButtonSelectCardRead150,mButtonSelectCardReadVipos,buttonSelectCardReadME10;
	ImageView imageViewSelectCardRead150oK,imageViewSelectCardRead200oK,imageViewSelectCardReadlepos ;
	CheckBox mSaveDefaultDeviceCBox;
	private RelativeLayout layoutSelectCardRead150;
	/**
	 * Mirrors the checked state of mSaveDefaultDeviceCBox; doClick reads it to decide whether to
	 * persist the selection.
	 */
	boolean saveDefaultDeviceCBox;

	public ChooseReadCardDevice(Context context,MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, 2130903114);
	}

	@Override
	public void initWindow() {

		mButtonSelectCardRead150 = (Button) mainWindowContainer.findViewById(R.id.Button_Select_Card_Read_150_next);
		mButtonSelectCardRead200 = (Button) mainWindowContainer.findViewById(R.id.Button_Select_Card_Read_200_next);
		mButtonSelectCardReadVipos = (Button) mainWindowContainer.findViewById(R.id.Button_Select_Card_Read_Vipos_next);
		buttonSelectCardReadME10 = (Button) mainWindowContainer.findViewById(R.id.Button_Select_Card_Read_M10_next);
		layoutSelectCardRead150 = (RelativeLayout) mainWindowContainer.findViewById(R.id.Layout_Select_Card_Read_150);
		// The 150 reader row is shown only when the device reports it can use that reader;
		// otherwise it is removed from the layout entirely.
		if(!device.bCanUseCardReader150){
			layoutSelectCardRead150.setVisibility(View.GONE);
		}else{
			layoutSelectCardRead150.setVisibility(View.VISIBLE);
		}
		
		mSaveDefaultDeviceCBox = (CheckBox) mainWindowContainer.findViewById(R.id.Save_Default_Device_Checkbox);
		// Starts from the checkbox's current state rather than assuming unchecked, since the box
		// may already be ticked when the window opens.
		saveDefaultDeviceCBox = false;
		if(mSaveDefaultDeviceCBox.isChecked()){
			saveDefaultDeviceCBox = true;
		}
		// Keeps the flag in step with every later toggle, so doClick always sees the box's latest
		// state.
		mSaveDefaultDeviceCBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(mSaveDefaultDeviceCBox.isChecked()){
					saveDefaultDeviceCBox = true;
				}else{
					saveDefaultDeviceCBox = false;
				}
			}
		});

		imageViewSelectCardRead150oK = (ImageView) mainWindowContainer.findViewById(R.id.ImageviewSelectCardRead150);
		imageViewSelectCardRead200oK = (ImageView) mainWindowContainer.findViewById(R.id.ImageviewSelectCardRead200);
		imageViewSelectCardReadlepos = (ImageView) mainWindowContainer.findViewById(R.id.ImageviewSelectCardReadVispos);
		
		// The container is the click listener for all four buttons; doClick switches on these same
		// ids.
		buttonSelectCardReadME10.setOnClickListener(mainWindowContainer);
		mButtonSelectCardRead150.setOnClickListener(mainWindowContainer);
		mButtonSelectCardRead200.setOnClickListener(mainWindowContainer);
		mButtonSelectCardReadVipos.setOnClickListener(mainWindowContainer);
		
		TopBar tb = (TopBar) mainWindowContainer.findViewById(R.id.title_bar);
		// Only the left button does something, returning through the container; both right buttons
		// are no-ops.
		tb.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {}
			@Override
			public void rightBtn1Click() {}
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
	}

	@Override
	public void doClick(int id) {
		// Each case follows the same order: optionally persist the device code, set it on device,
		// then change window. For example, with the box ticked, tapping the 200 button saves 230
		// under "select_pay_device_type" plus userName and calls changeToWindowState(143, false).
		switch (id) {
		case R.id.Button_Select_Card_Read_150_next:	
			if(saveDefaultDeviceCBox){
				// commit() writes synchronously, so the saved default is stored before the window
				// changes.
				mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 150).commit();
			}
			device.defaultPayDeviceID = 150;
			// The second argument is the inverse of the save flag: it is true only when the choice
			// is not being kept as the default.
			mainWindowContainer.changeToWindowState(148, saveDefaultDeviceCBox?false:true);
			break;
		case R.id.Button_Select_Card_Read_200_next:
			if(saveDefaultDeviceCBox){
				mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 230).commit();
			}
			device.defaultPayDeviceID = 230;
			mainWindowContainer.changeToWindowState(143, saveDefaultDeviceCBox?false:true);
			break;
			case R.id.Button_Select_Card_Read_Vipos_next:
				if(saveDefaultDeviceCBox){
					mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 220).commit();
				}
				device.defaultPayDeviceID = 220;
				mainWindowContainer.changeToWindowState(145, saveDefaultDeviceCBox?false:true);
				break;
			case R.id.Button_Select_Card_Read_M10_next:
				if(saveDefaultDeviceCBox){
					mainWindowContainer.settingsForNormal.edit().putInt("select_pay_device_type" + device.userName, 240).commit();
				}
				device.defaultPayDeviceID = 240;
				mainWindowContainer.changeToWindowState(213, saveDefaultDeviceCBox?false:true);
				break;
			
		default:
			break;
		}
	}

	@Override
	public void doSubContentBack() {
	}

}
