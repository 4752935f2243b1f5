/*
 * Builds the account settings screen. initWindow binds each button to the shared
 * MainWindowContainer listener, and doClick routes those buttons' ids. Most entries switch windows
 * by numeric id; if the user was not logged in when this window was constructed, they go to window
 * 18 instead. The receive-style entry is asynchronous: it shows a loading dialog and starts
 * command 184. handleCommand later unpacks the device's receiveAccount JSON into account, style
 * and branch fields before opening window 172. Logout goes through a confirmation dialog built
 * with LogoutHandler2.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.Map;

import org.json.JSONException;

public class AccountSettingWindow extends BaseWindow {

	private static final String LOG_TAG = "AccountSetting";
	private Button cardPayButton;
	private Button receiveStyleButton;
	private Button addressManagerButton;
	private Button phoneButton;
	private Button aboutButton;
	private Button logoutButton;
	/**
	 * Read once from the "user_logined" preference in the constructor, and the open* methods route
	 * on this copy, so a later change to the preference is not seen by this instance.
	 */
	boolean isLoggedIn;
	private Button userInfoButton;

	public AccountSettingWindow(Context context, MainWindowContainer window) {
		super(context, window,R.layout.account_settings);
		isLoggedIn = UserInfoPreferences.getBoolean("user_logined", context);
		AppLog.debug(LOG_TAG, "islogin_pf=" + isLoggedIn);
		// Mirrors the preference into device.userLogined, which openUserInfoSettings logs.
		device.userLogined = isLoggedIn;
		AppLog.debug(LOG_TAG, "islogin_c=" + device.userLogined);
	}

	@Override
	public void initWindow() {
		userInfoButton = (Button) mainWindowContainer.findViewById(R.id.userinfoset);
		// Every button registers mainWindowContainer as its listener rather than this window; the
		// ids handled in doClick are exactly these seven buttons'.
		userInfoButton.setOnClickListener(mainWindowContainer);

		cardPayButton = (Button) mainWindowContainer.findViewById(R.id.cardpayset);
		cardPayButton.setOnClickListener(mainWindowContainer);

		receiveStyleButton = (Button) mainWindowContainer.findViewById(R.id.receivestyleset);
		receiveStyleButton.setOnClickListener(mainWindowContainer);

		addressManagerButton = (Button) mainWindowContainer.findViewById(R.id.btnAddressManager);
		addressManagerButton.setOnClickListener(mainWindowContainer);

		phoneButton = (Button) mainWindowContainer.findViewById(R.id.btn_phone);
		phoneButton.setOnClickListener(mainWindowContainer);

		aboutButton = (Button) mainWindowContainer.findViewById(R.id.btn_about_verson);
		aboutButton.setOnClickListener(mainWindowContainer);

		logoutButton = (Button) mainWindowContainer.findViewById(R.id.buttonLogout);
		logoutButton.setOnClickListener(mainWindowContainer);
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new BackClickListener(this));
		
		// Defaults to true when the preference is absent, so the layout_shoukuan section stays
		// hidden unless the stored value is false.
		boolean licenseLimit= UserInfoPreferences.getBooleanWithDefault(" license_limit", true, mainWindowContainer);
		AppLog.debug(LOG_TAG, "isSwipeLimit=" + licenseLimit);
		if(licenseLimit){
		    mainWindowContainer.findViewById(R.id.layout_shoukuan).setVisibility(View.GONE);
		}else{
		    mainWindowContainer.findViewById(R.id.layout_shoukuan).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.btnAddressManager:
			openAddressManager();
			break;
		case R.id.userinfoset:
			openUserInfoSettings();
			break;
		case R.id.cardpayset:
			openCardPaySettings();
			break;
		case R.id.receivestyleset:
			openReceiveStyleSettings();
			break;
		case R.id.btn_phone:
			// ACTION_CALL dials at once instead of opening the dialer, which on Android requires
			// the CALL_PHONE permission.
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:0123456789"));
			mainWindowContainer.startActivity(intent);
			break;
		case R.id.btn_about_verson:
			mainWindowContainer.changeWindow(14, true);
			break;
		case R.id.buttonLogout:
			showLogoutDialog();
			break;

		}
	}

	private void openAddressManager() {
		if (!isLoggedIn)
			mainWindowContainer.changeWindow(18, true);
		else {
			// chooseMode is a static field, set before changeWindow so it is already in place when
			// the address manager window is opened.
			DeliveryAddressManager.chooseMode = 2;
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS_MANAGE, true);
		}
	}

	private void openUserInfoSettings() {
		AppLog.debug(LOG_TAG, "islogin2=" + device.userLogined);
		if (!isLoggedIn)
			mainWindowContainer.changeWindow(18, true);
		else
			mainWindowContainer.changeWindow(162, true);
	}

	private void openCardPaySettings() {
		if (!isLoggedIn)
			mainWindowContainer.changeWindow(18, true);
		else
			mainWindowContainer.changeWindow(163, true);
	}

	/**
	 * Unlike the other entries this does not check login. It sets the static drState to 1, shows a
	 * cancelable loading dialog, and starts a CommandTask for command 184 posting to taskHandler;
	 * handleCommand's case 184 handles that same command id.
	 */
	private void openReceiveStyleSettings() {
		MainWindowContainer.drState = 1;
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		CommandTask tc = new CommandTask(device, mainWindowContainer.taskHandler, 184);
		tc.start();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleCommand(int command, int result) {
		// Only command 184 with result 0 does anything; other commands and nonzero results leave
		// state and window unchanged.
		switch (command) {
		case 184:
			if (result == 0) {
				try {
					// A null or empty account still opens window 172, with receiveStyle and
					// bankBranch left as they were.
					if (device.receiveAccount == null || "".equals(device.receiveAccount))
						mainWindowContainer.changeWindow(172, true);
					else {
						// receiveAccount holds JSON on entry and is replaced by a plain id below.
						// Example: {"account_type":"1","tenpay_user_id":"u1"} gives receiveAccount
						// "u1" and receiveStyle "1"; any other account_type gives style "0", the
						// account from card_id and bankBranch from bank_branch, null for a missing
						// key.
						JsonUtil json = new JsonUtil(device.receiveAccount);
						Map<String, String> map = json.toMap();
						if ("1".equals(map.get("account_type"))) {
							device.receiveAccount = map.get("tenpay_user_id");
							device.receiveStyle = "1";
						} else {
							device.receiveStyle = "0";
							device.receiveAccount = map.get("card_id");
							device.bankBranch = map.get("bank_branch");
						}
						mainWindowContainer.changeWindow(172, true);
					}
				} catch (JSONException e) {
					// On malformed JSON the account is blanked and no window is opened.
					Log.e("GET_RECEIVE_INFO", e.getMessage());
					device.receiveAccount = "";
				}
			}
			break;
		}

	}
	 /**
	  * Builds a titleless choose dialog with LogoutHandler2, constructed with this window, as its
	  * handler.
	  */
	 public void showLogoutDialog() {
	        new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_without_title,
	                new LogoutHandler2(this)).show();
	    }
 

}
