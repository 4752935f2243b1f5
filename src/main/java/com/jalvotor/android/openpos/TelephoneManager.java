/*
 * Shows four recharge entry buttons and, on a tap, either sends a user who is not logged in to
 * window state 18 or prepares the shared device object and opens that entry's window state.
 * initWindow registers mainWindowContainer as each button's click listener, and doClick picks the
 * branch from the view ID. Every branch first checks device.userLogined. The logged-in branches
 * reset the same order fields on device, so the next page starts from empty user and amount
 * values.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class TelephoneManager extends TabContent {

	/**
	 * These four buttons are kept only so initWindow can attach the container as their listener;
	 * doClick works from view IDs alone.
	 */
	private Button buttonTenpayInput;
	private Button buttonAlipayInput;
	private Button buttonGameInput;
	private Button buttonQbInput;
	private Button buttonBackToIndex;

	@Override
	public void doClick(int id) {
		// Every entry needs a logged-in user; otherwise open the login window first
		switch (id) {
		case R.id.goods_info_button_tenpay_input:
			// setTabContentToFoward(107) is called before changeToWindowState(18, true), so the
			// forward target is recorded before the window changes; the device order fields are
			// left as they were.
			if (!device.userLogined) {
				mainWindowContainer
						.setTabContentToFoward(107);
				mainWindowContainer
						.changeToWindowState(18,
								true);
			} else {
				// Only the tenpay branch reports a click (code 1) before starting.
				doCollectUserClickReoprt(1);
				// Clears callType and the user ID, user name and amount so values from an earlier
				// entry do not carry over. The store application ID set next decides which order
				// command TelephoneOrderChooseAndPay.HandleAllOperator sends: "4" here maps to
				// command 42, and "8" in the alipay branch maps to 86.
				device.callType = 0;
				device.setStoreApplicationID("4");
				device.setStoreApplicationUserID("");
				device.setStoreApplicationUserName("");
				device.setAmountString("");
				mainWindowContainer.changeToWindowState(
						110,
						true);
			}
			break;
		case R.id.goods_info_button_alipay_input:
			if (!device.userLogined) {
				mainWindowContainer
						.setTabContentToFoward(107);
				mainWindowContainer
						.changeToWindowState(18,
								true);
			} else {
				device.callType = 0;
				device.setStoreApplicationID("8");
				device.setStoreApplicationUserID("");
				device.setStoreApplicationUserName("");
				device.setAmountString("");
				mainWindowContainer.changeToWindowState(
						108,
						true);
			}
			break;
		case R.id.goods_info_button_game_input:
			if (!device.userLogined) {
				mainWindowContainer
						.setTabContentToFoward(107);
				mainWindowContainer
						.changeToWindowState(18,
								true);
			} else {
				device.callType = 0;
				device.setStoreApplicationID("3");
				device.setStoreApplicationUserID("");
				device.setStoreApplicationUserName("");
				device.setAmountString("");
				mainWindowContainer.changeToWindowState(
						109,
						true);
			}
			break;
		case R.id.goods_info_button_qb_input:
			if (!device.userLogined) {
				mainWindowContainer
						.setTabContentToFoward(107);
				mainWindowContainer
						.changeToWindowState(18,
								true);
			} else {
				device.callType = 0;
				device.setStoreApplicationID("3");
				device.setStoreApplicationUserID("");
				device.setStoreApplicationUserName("");
				device.setAmountString("");
				mainWindowContainer.changeToWindowState(
						111, true);
			}
			break;
		}
	}

	@Override
	public void initWindow() {
		// Clicks go to mainWindowContainer, not to this object.
		buttonTenpayInput = (Button) mainWindowContainer
				.findViewById(R.id.goods_info_button_tenpay_input);
		buttonTenpayInput.setOnClickListener(mainWindowContainer);

		buttonAlipayInput = (Button) mainWindowContainer
				.findViewById(R.id.goods_info_button_alipay_input);
		buttonAlipayInput.setOnClickListener(mainWindowContainer);

		buttonGameInput = (Button) mainWindowContainer
				.findViewById(R.id.goods_info_button_game_input);
		buttonGameInput.setOnClickListener(mainWindowContainer);

		buttonQbInput = (Button) mainWindowContainer
				.findViewById(R.id.goods_info_button_qb_input);
		buttonQbInput.setOnClickListener(mainWindowContainer);

		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.common_header);
		// Only the left top-bar button acts, going back through the container; both right buttons
		// do nothing.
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

	public TelephoneManager(Context context, MainWindowContainer container) {
		super(context, container, 2130903222);

	}

}
