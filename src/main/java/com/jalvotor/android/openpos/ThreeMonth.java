/*
 * Screen that shows the three_month_main layout and wires only the top bar's left button, which
 * goes back; the two right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import android.content.Context;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ThreeMonth extends TabContent {

	public ThreeMonth(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.three_month_main);
	}

	/**
	 * The top bar is looked up through the container window, not through this tab's own layout.
	 */
	public void initWindow() {
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar_aboveBar);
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
	}
}
