/*
 * Drives the user center screen. It shows the user name, the bound mobile and an unread push-info
 * count, and routes each menu button to another window through the container. Several entries send
 * a logged-out user to window 18 first, some recording the intended window with setPendingWindow.
 * The receive-style entry instead starts command 184 and finishes in handleCommand, which parses
 * the returned account JSON into device fields before opening window 172. Logout is confirmed
 * through a dialog whose LogoutHandler does the actual reset.
 */
package com.jalvotor.android.openpos.userCenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.Map;

import org.json.JSONException;

public class UserCenterWindow extends BaseWindow {
	private static final String TAG = "UserCenter";
	private TextView userNameView;
	private TextView mobileView;
	private Button userInfoButton;
	private Button cardPayButton;
	private Button receiveStyleButton;
	private Button pushInfoButton;
	private Button userDialogButton;
	private Button deviceManagerButton;
	private Button moreServerButton;
	private Button logoutButton;

	public UserCenterWindow(Context mContext, MainWindowContainer mMainWindowContainer) {
		super(mContext, mMainWindowContainer, R.layout.user_center);
	}

	@Override
	public void initWindow() {
		// Resets the shared device's interface type whenever this window is built.
		device.DeviceInterfaceType = 0;
		userNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewUserName);
		mobileView = (TextView) mainWindowContainer.findViewById(R.id.textViewUserMoblie);
		userInfoButton = (Button) mainWindowContainer.findViewById(R.id.userinfoset);
		userInfoButton.setOnClickListener(mainWindowContainer);
		cardPayButton = (Button) mainWindowContainer.findViewById(R.id.cardpayset);
		cardPayButton.setOnClickListener(mainWindowContainer);
		receiveStyleButton = (Button) mainWindowContainer.findViewById(R.id.receivestyleset);
		receiveStyleButton.setOnClickListener(mainWindowContainer);
		deviceManagerButton = (Button) mainWindowContainer.findViewById(R.id.buttonDeviceManager);
		deviceManagerButton.setOnClickListener(mainWindowContainer);
		pushInfoButton = (Button) mainWindowContainer.findViewById(R.id.userPushInfo);
		pushInfoButton.setOnClickListener(mainWindowContainer);
		userDialogButton = (Button) mainWindowContainer.findViewById(R.id.buttonUserDialog);
		userDialogButton.setOnClickListener(mainWindowContainer);
		moreServerButton = (Button) mainWindowContainer.findViewById(R.id.moreserver);
		moreServerButton.setOnClickListener(mainWindowContainer);

		logoutButton = (Button) mainWindowContainer.findViewById(R.id.buttonLogout);
		logoutButton.setOnClickListener(mainWindowContainer);
		TextView pushInfoCountText = (TextView) mainWindowContainer.findViewById(R.id.textViewPushInfoCounnt); 
		// Unread entries are kept per user under the user name plus a fixed suffix, separated by
		// '|'. For example, "a|b|c" shows 3. When the value is empty the count view's visibility
		// is left as the layout sets it.
		String savedPushInfoNotReaded = mainWindowContainer.userPrefs.getString(device.userName + "_userSavedPushInfoNotReaded", "");
		if (!savedPushInfoNotReaded.equals("")) {
			pushInfoCountText.setText("" + savedPushInfoNotReaded.split("\\|").length);
			pushInfoCountText.setVisibility(View.VISIBLE);
		} 
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new UserCenterTopBarListener(this));
		refreshUserInfo();
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.userinfoset:
			openUserInfo();
			break;
		case R.id.cardpayset:
			openCardPay();
			break;
		case R.id.receivestyleset:
			openReceiveStyle();
			break;
		case R.id.buttonLogout:
			logout();
			break;
		case R.id.buttonDeviceManager:
			// Logged-out users are sent to window 18 with 79 recorded as pending; logged-in users
			// go to 79 directly. The user dialog button below follows the same pattern with 117.
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(79);
				mainWindowContainer.changeWindow(18, true);
				break;
			}
			mainWindowContainer.changeWindow(79, true);
			break;
		case R.id.userPushInfo:
			openPushInfo();;
			break;
		case R.id.buttonUserDialog:
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(117);
				mainWindowContainer.changeWindow(18, true);
				break;
			}
			mainWindowContainer.changeWindow(117, true);
			break;
		case R.id.moreserver:
			openMoreServer();
			break;
		}
	}

	private void openUserInfo() {
		// Unlike the device manager, push info and more-service paths, this one sets no pending
		// window before switching to 18; openCardPay does the same.
		if (!device.userLogined) {
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(162, true);
		}
	}

	private void openCardPay() {
		if (!device.userLogined) {
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(163, true);
		}
	}

	private void openReceiveStyle() {
		// The static drState is set before the command starts. The loading dialog stays up until
		// the command result is handled.
		MainWindowContainer.drState = 1;
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 184);
		task.start();
	}

	public void openAccountSettings() {
		// The click report uses the same id as the target window.
		doCollectUserClickReoprt(114);
		mainWindowContainer.changeWindow(114, true);
	}

	@Override
	public void doSubContentBack() {

	}

	private void refreshUserInfo() {
		userNameView.setText(device.userName);
		// Appends a bound marker to the number only when the mobile_binded flag is true; logout
		// clears that flag.
		String bindMobile = UserInfoPreferences.getString("user_bind_mobile",mainWindowContainer);
		boolean mobileStatus = UserInfoPreferences.getBoolean("mobile_binded",mainWindowContainer);
		if (mobileStatus)
			bindMobile += "(已绑定)";
		mobileView.setText(bindMobile);
	}

	private void openPushInfo() {
		// The click report is sent before the login check, so it is recorded for logged-out users
		// too.
		doCollectUserClickReoprt(9);
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(29);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(29, true);
		}
	}

	@Override
	public void doSomethingOnlyAtBackNotHideWindow() {
		
	}
	
	private void openMoreServer() {
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(12);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(12, true);
		}
	}

	private void logout() {
		// The dialog's handler performs logout only when the confirming message arrives.
		CommonChooseDialog chooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
				R.layout.choose_dialig_without_title, new LogoutHandler(this));
		chooseDialog.show();
	}

	@Override
	public void handleCommand(int commandId, int errorCode) {
		switch (commandId) {
		case 184:
			// A non-zero error code is ignored here, so nothing further happens for that command
			// on failure.
			if (errorCode == 0) {
				try {
					// With no account returned, window 172 opens without any receive-style fields
					// being set.
					if (device.receiveAccount == null || "".equals(device.receiveAccount)) {
						mainWindowContainer.changeWindow(172, true);
						return;
					}
					// receiveAccount is replaced by one field from its own JSON. Account type "1"
					// yields the tenpay user id and style "1", and every other type yields
					// card_id, bank_branch and style "0".
					Map<String, String> m = new JsonUtil(device.receiveAccount).toMap();
					if ("1".equals(m.get("account_type"))) {
						device.receiveAccount = m.get("tenpay_user_id");
						device.receiveStyle = "1";
					} else {
						device.receiveStyle = "0";
						device.receiveAccount = m.get("card_id");
						device.bankBranch = m.get("bank_branch");
						Log.d(TAG, "handleCommand/bankBranch=" + device.bankBranch);
					}
					mainWindowContainer.changeWindow(172, true);
				} catch (JSONException e) {
					Log.e("GET_RECEIVE_INFO", e.getMessage());
					CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "获取收款账户失败");
				}
			}
			break;
		}
	}
}
