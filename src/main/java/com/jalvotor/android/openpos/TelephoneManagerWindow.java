/*
 * Menu window with four buttons whose clicks reach doClick by view id. Each branch first checks
 * device.userLogined: without a login it sets window 107 as pending and shows window 18. With a
 * login it sets callType 0, blanks the store application user ID, user name and amount, sets a
 * store application ID and opens that button's own window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;

import com.jalvotor.android.widget.topBar.TopBar;

public class TelephoneManagerWindow extends BaseWindow {

	private Button buttonTenpay, buttonAlipay, buttonGame, buttonQb, buttonSpare;
	
	public TelephoneManagerWindow(Context paramContext,
			MainWindowContainer paramMainWindowContainer) {
		super(paramContext, paramMainWindowContainer, R.layout.input_telephone_manager);
	}

	@Override
	public void initWindow() {
		buttonTenpay = (Button)mainWindowContainer.findViewById(R.id.buttonTenpayInput);
		buttonTenpay.setOnClickListener(mainWindowContainer);
		buttonAlipay = (Button)mainWindowContainer.findViewById(R.id.buttonAlipayInput);
		buttonAlipay.setOnClickListener(mainWindowContainer);
		buttonGame = (Button)mainWindowContainer.findViewById(R.id.buttonGameInput);
		buttonGame.setOnClickListener(mainWindowContainer);
		buttonQb = (Button)mainWindowContainer.findViewById(R.id.buttonQbInput);
		buttonQb.setOnClickListener(mainWindowContainer);
		
		// The top bar's left button acts as the back key through TelephoneManagerTopBarListener.
		TopBar mTopBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		mTopBar.setTopBarClickListener(new TelephoneManagerTopBarListener(this));
	}

	@Override
	public void doClick(int paramInt) {
		switch (paramInt) {
		case R.id.buttonTenpayInput:
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(107);
				mainWindowContainer.changeWindow(18, true);
			}else {				
				// Only this branch records a click report (1) before switching.
				doCollectUserClickReoprt(1);
				device.callType = 0;
	            // The ID is read back by getStoreApplicationID in
	            // MobileRechargeWindow2.createPreorderOrder, where "4" and "3" both select command
	            // 42 and "8" selects command 86.
	            device.setStoreApplicationID("4");
	            device.setStoreApplicationUserID("");
	            device.setStoreApplicationUserName("");
	            device.setAmountString("");
				mainWindowContainer.changeWindow(110, true);
			}
			break;
		case R.id.buttonAlipayInput:
			if (!this.device.userLogined) {
				this.mainWindowContainer.setPendingWindow(107);
				this.mainWindowContainer.changeWindow(18, true);
			} else {
				device.callType = 0;
				device.setStoreApplicationID("8");
				device.setStoreApplicationUserID("");
				device.setStoreApplicationUserName("");
				device.setAmountString("");
				mainWindowContainer.changeWindow(108, true);
			}
			
			break;
		case R.id.buttonGameInput:
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(107);
				mainWindowContainer.changeWindow(18, true);
			} else {				
				device.callType = 0;
				// buttonGameInput and buttonQbInput both set ID "3" and differ only in the window
				// they open, 109 versus 111.
				device.setStoreApplicationID("3");
				device.setStoreApplicationUserID("");
				device.setStoreApplicationUserName("");
				device.setAmountString("");
				mainWindowContainer.changeWindow(109, true);
			}
			break;
		case R.id.buttonQbInput:
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(107);
				mainWindowContainer.changeWindow(18, true);
			} else {
				device.callType = 0;
				device.setStoreApplicationID("3");
				device.setStoreApplicationUserID("");
				device.setStoreApplicationUserName("");
				device.setAmountString("");
				mainWindowContainer.changeWindow(111, true);
			}
			break;
		default:
			break;
		}
	}

}
