/*
 * Lets the user pick a card reader model before continuing. Each button sets the device version in
 * two places, the field and setLeShuaDeviceVerion, and then moves mainWindowContainer to its own
 * window state. initWindow registers mainWindowContainer as the listener, and clicks reach doClick
 * through it.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ChooseCardReaderType extends TabContent {
	private Button buttonSelectCardRead200;
	private Button buttonSelectCardRead150;
	public ChooseCardReaderType(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.choose_card_reader_type);	
	}

	private void dobuttonSelectCardRead150() {
		this.device.nLeShuaDeviceVersion=150;
		device.setLeShuaDeviceVerion(150);
		mainWindowContainer.changeToWindowState(54, true);	
	}

	/**
	 * The "200" button records version 230, not 200, and goes to window state 78; the 150 button
	 * uses 150 and state 54.
	 */
	private void dobuttonSelectCardRead200() {
		this.device.nLeShuaDeviceVersion=230;
		device.setLeShuaDeviceVerion(230);
		mainWindowContainer.changeToWindowState(78, true);		
	}
	
	public void doClick(int id) {
		switch (id) {
		case R.id.button_select_card_read_200:
			this.dobuttonSelectCardRead200();
			break;
		case R.id.button_select_card_read_150:
			this.dobuttonSelectCardRead150();
			break;
		}		
	}

	public void initWindow() {
		TopBar bar=(TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		bar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {}
			
			@Override
			public void rightBtn1Click() {}
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
				
			}
		});
		// Both buttons forward clicks to mainWindowContainer, so their ids must match the cases in
		// doClick.
		buttonSelectCardRead200 = (Button)mainWindowContainer.findViewById(R.id.button_select_card_read_200);
		buttonSelectCardRead200.setOnClickListener(mainWindowContainer);
		buttonSelectCardRead150 = (Button)mainWindowContainer.findViewById(R.id.button_select_card_read_150);
		buttonSelectCardRead150.setOnClickListener(mainWindowContainer);
	}



}
