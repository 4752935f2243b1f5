/*
 * Offers a single button that opens window 172. A user who is not logged in first goes to window
 * 18, with 172 recorded as the forward target so the flow can continue there. The top bar's left
 * button goes back.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class PerfectReceive extends TabContent {

	private Button buttonOpenReceive;

	public PerfectReceive(Context context, MainWindowContainer container) {
		super(context, container, 2130903313);
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {

		case R.id.button_open_receive:
			// Logged-out users get the forward target set before the window switch, so 172 is
			// known when window 18 opens.
			if (!device.userLogined) {
				mainWindowContainer
						.setTabContentToFoward(172);
				mainWindowContainer.changeToWindowState(
						18, true);
			} else {
				mainWindowContainer.changeToWindowState(
						172, true);
			}
			break;

		}
	}



	@Override
	public void initWindow() {
		((TopBar) mainWindowContainer.findViewById(R.id.rl_topbar))
				.setTopBarClickListener(new TopBarClickListener() {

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
		buttonOpenReceive = (Button) mainWindowContainer
				.findViewById(R.id.button_open_receive);
		buttonOpenReceive.setOnClickListener(mainWindowContainer);
	}
}
