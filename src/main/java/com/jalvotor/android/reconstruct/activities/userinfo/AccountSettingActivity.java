/*
 * Account settings screen that routes each button tap to another window, dialog or activity.
 * setupViews inflates the layout, binds the buttons to this one click handler, and shows or hides
 * the payment-collection block from a stored preference flag. The receive-style entry runs
 * ReceiveInfoTask on the shared executor. When the reply parses as a success, the task copies the
 * receive-account details onto the shared device object and opens window 172.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.guidepage.GuideActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.AccountInfoResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class AccountSettingActivity extends com.jalvotor.android.reconstruct.base.BaseActivity implements View.OnClickListener {
	Button userInfoSetButton;
	Button cardPayButton;
	Button receiveStyleButton;
	Button addressManagerButton;
	Button logoutButton;
	Button logoutNetButton;
	Button phoneButton;
	Button aboutVersionButton;
	Button guideButton;
	private String tag = "AccountSettingActivity";
	CustomActionBar actionBar;
	/**
	 * Holds this instance so ReceiveInfoTask can pass it to startWindow; it is set at the end of
	 * setupViews and is null before that.
	 */
	private Activity activity;


	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_account_setting);

		userInfoSetButton = (Button) findViewById(R.id.userinfoset);
		cardPayButton = (Button) findViewById(R.id.cardpayset);
		receiveStyleButton = (Button) findViewById(R.id.receivestyleset);
		addressManagerButton = (Button) findViewById(R.id.btnAddressManager);
		logoutButton = (Button) findViewById(R.id.buttonLogout);
		logoutNetButton = (Button) findViewById(R.id.btnLogOut_net);
		phoneButton = (Button)findViewById(R.id.btn_phone);
		aboutVersionButton = (Button)findViewById(R.id.btn_about_verson);
		guideButton = (Button)findViewById(R.id.btn_guide);
		actionBar = (CustomActionBar)findViewById(R.id.action_bar);

		logoutButton.setOnClickListener(this);
		cardPayButton.setOnClickListener(this);
		receiveStyleButton.setOnClickListener(this);
		addressManagerButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		userInfoSetButton.setOnClickListener(this);
		logoutNetButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		aboutVersionButton.setOnClickListener(this);
		actionBar.setActionBarListener(new AccountSettingNaviListener(this));
		// Defaults to true when the preference is absent, so the payment-collection layout stays
		// hidden unless the flag was stored as false.
		boolean isSwipeLimit = UserInfoPreferences.getBooleanWithDefault(" license_limit", true, this);
		AppLog.debug(tag, "isSwipeLimit=" +isSwipeLimit);
		if(isSwipeLimit)
			findViewById(R.id.layout_shoukuan).setVisibility(View.GONE);
		else
			findViewById(R.id.layout_shoukuan).setVisibility(View.VISIBLE);

		activity = this;

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; an id that no case matches falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.userinfoset:
			ActivityUtil.startWindow(162, this);
			break;
		case R.id.cardpayset:
			ActivityUtil.startWindow(163,this);
			break;
		case R.id.receivestyleset:
			// The shared drState on MainWindowContainer is set to 1 before the fetch starts and
			// stays set even if the fetch later fails.
			MainWindowContainer.drState = 1;
			new ReceiveInfoTask(UserInfoPreferences.getUserName(this)).executeOnExecutor(ThreadPoolManager.getExecutor());
			break;
		case R.id.btnAddressManager:
			ActivityUtil.startWindow(MainWindowContainer.WINDOWID_DELIVERY_ADDRESS_MANAGE,this);
			break;
		case R.id.btn_about_verson:
			ActivityUtil.startWindow(14,this);
			break;
		case R.id.btn_phone:
			Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse ("tel:5550100")) ;
			startActivity(intent);
			break;
		case R.id.buttonLogout: //切换账户
			showLogoutDialog();
			break;
		case R.id.btnLogOut_net://注销账户
			// Only a logged-in user is sent to LogOutActivity; otherwise this tap does nothing.
			if(isLogin()){
				Intent logout = new Intent(this, LogOutActivity.class);
				startActivity(logout);
			}
            break;
		case R.id.btn_guide:
			Intent guide = new Intent(this, GuideActivity.class);
			guide.putExtra("isback", true);
			startActivity(guide);
			break;
		default:
			break;
		}
	}


	@Override
	protected void setupData() {


	}

	@Override
	protected void releaseResources() {

	}

	/**
	 * Shows a confirmation dialog whose button handling is delegated to LogOutHandler, which is
	 * given this activity.
	 */
	public void showLogoutDialog() {
		CommonChooseDialog logoutDialog = new CommonChooseDialog(this,R.style.commonDialog, R.layout.choose_dialig_without_title, new LogOutHandler(this));
		logoutDialog.show();
	}

	/**
	 * doInBackground stores the raw reply in response on the executor thread, and onPostExecute
	 * parses it on the UI thread and updates device.
	 */
	private class ReceiveInfoTask extends AsyncTask<Object, Object, Object> {
		byte[] response;
		String userId;

		public ReceiveInfoTask(String userId) {
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 进入等待页面
			Log.d(tag, "show dialog ");
			showWaitDialog(getString(R.string.login_content));
		}

		@Override
		protected void onPostExecute(Object result) {
			// 跳转到收款信息页面
			hideWaitDialog();
			// When response is null, the wait dialog is still dismissed but no message is shown.
			if (response != null) {
				GenericResult genericResult = ApiRequests.parseTypedResponse(response, AccountInfoResponse.class,
						AccountSettingActivity.this);
				if (genericResult.success) {
					AccountInfoResponse accountInfo = (AccountInfoResponse) genericResult.data;
					AccountInfoResponse.AccountInfoBean account_info;
					// The assignment inside the condition keeps account_info for the branches
					// below; with no account info the window still opens and the device fields
					// stay unchanged.
					if ((account_info = accountInfo.account_info) == null) {
						ActivityUtil.startWindow(172, activity);
					} else {
						// Account type "1" stores tenpay_user_id as the receive account with style
						// "1". Any other type, null included, stores card_id and bank_branch with
						// style "0".
						if ("1".equals(accountInfo.account_info.account_type)) {
							device.receiveAccount = account_info.tenpay_user_id;
							device.receiveStyle = "1";
						} else {
							device.receiveStyle = "0";
							device.receiveAccount = account_info.card_id;
							device.bankBranch = account_info.bank_branch;
						}
						ActivityUtil.startWindow(172, activity);
					}
				} else {
					DialogUtil.showToast(AccountSettingActivity.this, genericResult.message);
				}
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// device is inherited from the base activity; when it is null, response stays null.
			if (device != null) {
				Log.d(tag, "logging ");
				response = device.getReceiveInfo(userId);
			}

			return null;
		}
	}
}
