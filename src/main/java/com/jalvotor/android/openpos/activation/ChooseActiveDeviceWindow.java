/*
 * Shows a choice of card reader types to activate and sends each choice to a window ID. The
 * container is set as the click listener on all four buttons, and the choice is mapped in doClick,
 * which takes the clicked view's ID. activeType is reset to 1 each time the window opens. The
 * activation windows read it after success to pick the window that follows.
 */
package com.jalvotor.android.openpos.activation;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

public class ChooseActiveDeviceWindow extends BaseWindow {
	private RelativeLayout card150Layout;
	Button cardRead150Button, cardRead200Button, leposButton, me10Button;
	public ChooseActiveDeviceWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.choose_active_device);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ChooseDeviceTopBarListener(this));

		// The activation windows read this after success: 1 leads to 143 in ActiveDevice2Window
		// and 213 in ActiveDeviceMe10Window.
		device.activeType = 1;
		card150Layout = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.layoutSelectCardRead150);
		// The 150 row is hidden when bCanUseCardReader150 is false; its button still gets a
		// listener but cannot be seen.
		if (!device.bCanUseCardReader150) {
			card150Layout.setVisibility(RelativeLayout.GONE);
		} else {
			card150Layout.setVisibility(RelativeLayout.VISIBLE);
		}
		cardRead150Button = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectCardRead150);
		cardRead200Button = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectCardRead200);
		leposButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectCardReadlepos);
		me10Button = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectCardReadME10);
		// The container, not this window, receives the clicks; doClick below expects the button's
		// view ID.
		cardRead150Button.setOnClickListener(mainWindowContainer);
		cardRead200Button.setOnClickListener(mainWindowContainer);
		leposButton.setOnClickListener(mainWindowContainer);
		me10Button.setOnClickListener(mainWindowContainer);
	}
	@Override
	public void doClick(int id) {
		// View IDs map to window IDs: 150 → 54, 200 → 78, lepos → 156, ME10 → 215. Unknown IDs do
		// nothing.
		switch (id) {
		case R.id.buttonSelectCardRead150:
			//激活150
			goToCardRead150Page();
			break;
		case R.id.buttonSelectCardRead200:
			goToCardRead200Page();
			break;
		case R.id.buttonSelectCardReadlepos:
			goToLeposPage();
			break;
		case R.id.buttonSelectCardReadME10:
			goToMe10Page();
			break;
		default:
			break;
		}
	}

	/**
	 * Window 215 is the ME10 activation target.
	 */
	private void goToMe10Page() {
		mainWindowContainer.changeWindow(215,
				true);
	}

	private void goToLeposPage() {
		mainWindowContainer.changeWindow(
				156, true);
	}

	private void goToCardRead200Page() {
		mainWindowContainer.changeWindow(78,
				true);
	}

	private void goToCardRead150Page() {
		mainWindowContainer.changeWindow(54,
				true);
	}

}
