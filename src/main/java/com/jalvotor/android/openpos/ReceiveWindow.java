/*
 * Entry screen for opening collection, wiring the top bar and one button. That button goes to
 * window 172, or first to window 18 with 172 set as pending when no user is logged in.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;

public class ReceiveWindow extends BaseWindow {
	
	private Button openReceiveButton;
	
	public ReceiveWindow(final Context paramContext,
			final MainWindowContainer paramMainWindowContainer) {
		super(paramContext, paramMainWindowContainer, R.layout.perfect_receive);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ReceiveTopBarListener(this));
		
		openReceiveButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonOpenReceive);
		openReceiveButton.setOnClickListener(mainWindowContainer);
	}
	
	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonOpenReceive:
			// device.userLogined is read at the moment of the tap, so a login finished elsewhere
			// takes effect on the next tap.
			if(!device.userLogined){
				mainWindowContainer.setPendingWindow(172);
				mainWindowContainer.changeWindow(18, true);
			}else{
				mainWindowContainer.changeWindow(172, true);
			}
			break;
		}
	}

}
