/*
 * Settings menu for the signed-in user with four buttons, all handled through the shared container
 * click listener, which hands the view id to doClick. Three buttons change window state, sending
 * the user to state 18 instead when device.userLogined is false. The receive-style button does not
 * check login. It starts a background query with command 184, and its answer comes back through
 * mainWindowContainer.handler into handleCommand. That method parses the JSON left in
 * device.receiveAccount into device fields, then opens window state 172.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.util.Log;
import android.widget.Button;

import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.Map;

import org.json.JSONException;

/**
 * 设置
 * 
 */
public class AccountSettings extends TabContent {

	/** 个人信息设置 */
	private Button userinfoset;
	/** 银行卡设置 */
	private Button cardpayset;
	/** 收款方式设置 */
	private Button receivestyleset;
	/** 收货地址管理 */
	private Button btnAddressManager;

	public AccountSettings(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.account_settings);
	}

	/**
	 * Logged-in users go to state 163. Others go to the same state 18 used by the other login
	 * checks.
	 */
	private void cardpayset() {
		if (!device.userLogined) {
			// not logged in: go to login window
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(163, true);
		}
	}

	/**
	 * The origin marker 2 is written into the static DeliveryAddressManger.typeComeFromWindow
	 * before the state change, so it is already set when the address window is opened.
	 */
	private void doDeliveryAddressManager() {
		if (!device.userLogined) {
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			DeliveryAddressManger.typeComeFromWindow = 2;//来自我的设置页面
			mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS_MANAGE, true);
		}
	}

	/**
	 * Has no login check, unlike the other three actions. drState is set to 1 before the request
	 * starts, and the dialog can be cancelled while CommunicationThread runs command 184.
	 */
	private void receivestyleset() {
		mainWindowContainer.drState=1;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.loading),
				mainWindowContainer.getString(R.string.queryWaitTip));
		new CommunicationThread(device, mainWindowContainer.handler, 184).start();
	}

	/**
	 * Logged-in users go to state 162. Others go to state 18.
	 */
	private void userinfoset() {
		if (!device.userLogined) {
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(162, true);
		}
	}

	
	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.btnUserInfoSet:
			userinfoset();
			break;
		case R.id.btnCardPaySet:
			cardpayset();
			break;
		case R.id.btnReceiveStyleSet:
			receivestyleset();
			break;
		case R.id.btnAddressManager:
			doDeliveryAddressManager();
			break;
		default:
			break;
		}

	}

	@Override
	public void handleCommand(int cmd, int nResult) {
		// Only command 184 is handled. Results for any other command are dropped.
		switch (cmd) {

		case 184: // receive information query
			// A non-zero result ends the case with no message and no window change.
			if (nResult == 0) {
				try {
					// A null or empty receiveAccount still opens state 172, and the receive fields
					// keep their earlier values.
					if (device.receiveAccount != null && !"".equals(device.receiveAccount)) {
						JsonUtil jsonUtil = new JsonUtil(device.receiveAccount);
						Map<String, String> receiveAccountInfo = jsonUtil.toMap();
						String accountType = receiveAccountInfo.get("account_type");
						// account_type "1" replaces the raw JSON in receiveAccount with
						// tenpay_user_id and sets receiveStyle to "1". Any other value, or a
						// missing one, takes the card branch and fills card_id and bank_branch.
						// For example, {"account_type":"0","card_id":"123","bank_branch":"B"}
						// leaves receiveStyle "0", receiveAccount "123" and bankBranch "B".
						if ("1".equals(accountType)) {// 1 财付通 0 银行卡
							device.receiveAccount = receiveAccountInfo.get("tenpay_user_id");
							device.receiveStyle = "1";
						} else {
							device.receiveStyle = "0";
							device.receiveAccount = receiveAccountInfo.get("card_id");
							device.bankBranch = receiveAccountInfo.get("bank_branch");
						}
						mainWindowContainer.changeToWindowState(172, true);
					} else {
						mainWindowContainer.changeToWindowState(172, true);
					}
				} catch (JSONException e) {
					Log.e("GET_RECEIVE_INFO", e.getMessage());
				}
			}
			break;

		}

	}


	@Override
	public void initWindow() {
		// Views are looked up again and listeners re-registered each time the window is
		// initialised, because the container owns the current layout.
		userinfoset = (Button) mainWindowContainer.findViewById(R.id.btnUserInfoSet);
		userinfoset.setOnClickListener(mainWindowContainer);
		cardpayset = (Button) mainWindowContainer.findViewById(R.id.btnCardPaySet);
		cardpayset.setOnClickListener(mainWindowContainer);
		receivestyleset = (Button) mainWindowContainer.findViewById(R.id.btnReceiveStyleSet);
		receivestyleset.setOnClickListener(mainWindowContainer);
		btnAddressManager = (Button) mainWindowContainer.findViewById(R.id.btnAddressManager);
		btnAddressManager.setOnClickListener(mainWindowContainer);

		//===================top bar control==================
		TopBar topBar = ((TopBar) mainWindowContainer.findViewById(R.id.topBar));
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
		
		//===================top bar control==================
	}

}
