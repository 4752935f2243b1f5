/*
 * Lets the user pick one of four card readers and sends them to a fixed window state for that
 * reader. initWindow marks the shared device with activeType 1, wires the top bar's left button to
 * go back, and shows the 150 reader row only when the device allows it. The four reader buttons
 * use the container as their click listener. doClick then maps each button id to its own window
 * state number.
 */
package com.jalvotor.android.openpos.activeDvice;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ChooseActiveDeviceInPay extends TabContent{

	Button mButtonSelectCardRead150, mButtonSelectCardRead200, mButtonSelectCardReadVipos, buttonSelectCardReadME10;
	private RelativeLayout layoutSelectCardRead150;
	
	public ChooseActiveDeviceInPay(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.activedevice_choose_for_pay);
	}

	@Override
	public void initWindow() {
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {
				
			}
			
			@Override
			public void rightBtn1Click() {
				
			}
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
		// Set each time the window is initialized, before any reader is chosen, so the shared
		// device already carries activeType 1 when a button is pressed.
		device.activeType = 1;
		
		layoutSelectCardRead150 = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeLayoutRead150);
		// GONE removes the row from the layout entirely, so it takes no space. The 150 button
		// inside it is still looked up and wired below either way.
		if(!device.bCanUseCardReader150){
			layoutSelectCardRead150.setVisibility(View.GONE);
		}else{
			layoutSelectCardRead150.setVisibility(View.VISIBLE);
		}
		mButtonSelectCardRead150 = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead150);		
		mButtonSelectCardRead200 = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead200);
		mButtonSelectCardReadVipos = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardReadLepos);
		buttonSelectCardReadME10  = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardReadME10);
		
		// The container, not this class, is the listener. Clicks on these ids come back through
		// doClick below.
		mButtonSelectCardRead150.setOnClickListener(mainWindowContainer);
		mButtonSelectCardRead200.setOnClickListener(mainWindowContainer);
		mButtonSelectCardReadVipos.setOnClickListener(mainWindowContainer);
		buttonSelectCardReadME10.setOnClickListener(mainWindowContainer);
	}
	
	private void dobuttonSelectCardRead150() {
		mainWindowContainer.changeToWindowState(54, true);
	}
	
	private void dobuttonSelectCardRead200() {
		mainWindowContainer.changeToWindowState(78, true);
	}
	
	
	private void dobuttonSelectCardReadLepos() {
		mainWindowContainer.changeToWindowState(156, true);
	}
	
	private void dobuttonSelectCardReadME10() {
		mainWindowContainer.changeToWindowState(215, true);
	}

	@Override
	public void doClick(int nId) {
		// Each button id leads to one fixed window state, always passed with true. Any other id
		// matches no case and does nothing.
		switch(nId){
		case R.id.buttonSelectCardRead150:
			dobuttonSelectCardRead150();
			break;
			
		case R.id.buttonSelectCardRead200:
			dobuttonSelectCardRead200();
			break;
			
		case R.id.buttonSelectCardReadLepos:
			dobuttonSelectCardReadLepos();
			break;
			
		case R.id.buttonSelectCardReadME10:
			dobuttonSelectCardReadME10();
			break;
		}
	}

}
