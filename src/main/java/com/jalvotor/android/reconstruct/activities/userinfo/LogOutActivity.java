/*
 * Account logout screen that requires an SMS check code before it submits. Tapping the send view
 * runs SmsCodeTask for the stored user name; on success it starts the countdown and disables the
 * send view. CheckCodeCountdownCallback receives the timer's events. Tapping the logout button
 * checks that a code was typed, then LogOutTask sends the user name, stored password and code. On
 * success the local account is cleared and the home page opens with start index 3.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.LoginResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.CountDownHelper;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class LogOutActivity extends BaseActivity implements View.OnClickListener {
	CustomActionBar actionBar;

	CustomEditText checkCodeEdit;

	CustomTextView sendCodeView;

	Button logoutButton;

	private String tag = "LogOutActivity";

	/**
	 * The listener and timer are created at field initialisation, so both exist before setupViews
	 * runs.
	 */
	CountDownHelper.Listener timerListener = new CheckCodeCountdownCallback(this);
	CountDownHelper countDownTimer = new CountDownHelper(timerListener);

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_log_out);
		actionBar = (CustomActionBar)findViewById(R.id.action_bar);
		checkCodeEdit = (CustomEditText)findViewById(R.id.et_checkcode);
		sendCodeView = (CustomTextView)findViewById(R.id.tv_send_check);
		logoutButton = (Button)findViewById(R.id.btn_logout);
		actionBar = (CustomActionBar)findViewById(R.id.action_bar);
		logoutButton.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		actionBar.setActionBarListener(new LogOutNaviListener(this));
	}

	@Override
	protected void setupData() {

	}

	@Override
	protected void releaseResources() {
		// Clears the timer's listener so later countdown events no longer reach this activity's
		// callback.
		countDownTimer.setListener(null);
	}

	private void requestCheckCode() {
		// The stored user name is used as the mobile number the SMS code is requested for.
		String mobile = UserInfoPreferences.getUserName(this);
		new SmsCodeTask(mobile).executeOnExecutor(ThreadPoolManager.getExecutor());
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_send_check:
				requestCheckCode();
				break;
			case R.id.btn_logout:
				submitLogout();
				break;
			default:
		}
	}

	private void submitLogout() {
		if (checkInput()) {
			String userName = UserInfoPreferences.getUserName(this);
			// The password comes from the stored "user_password" preference, not from anything
			// typed on this screen.
			String password = UserInfoPreferences.getString("user_password", this);
			String checkCode = getText(checkCodeEdit);
			new LogOutTask(userName, password, checkCode).executeOnExecutor(ThreadPoolManager.getExecutor());
		}
	}

	/**
	 * Returns false and shows a hint toast when the check-code field is empty; any non-empty text
	 * passes, with no length or format check.
	 */
	boolean checkInput() {
		if (TextUtils.isEmpty(getText(checkCodeEdit))) {
			CommonUtils.showToastRes(this, R.string.hint_input_check_code_edit);
			return false;
		}
		return true;
	}
	/**
	 * doInBackground only fills response off the UI thread; onPostExecute reads it after hiding
	 * the wait dialog that onPreExecute showed.
	 */
	private class LogOutTask extends AsyncTask<Object, Object, Object> {
		byte[] response;
		String userName;
		String password;
		String checkCode;

		public LogOutTask(String userName, String password, String checkCode) {
			this.userName = userName;
			this.password = password;
			this.checkCode = checkCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 进入等待页面
			Log.d(tag, "show dialog ");
			showWaitDialog(getString(R.string.loading));
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			hideWaitDialog();
			if (response != null) {
				GenericResult result = ApiRequests.parseTypedResponse(response, LoginResponse.class, LogOutActivity.this);
				if (result.success) {
					// clearAccount runs before the toast and navigation, so the home page starts
					// with the account already removed.
					AccountUtil.clearAccount(LogOutActivity.this, device);
					DialogUtil.showToast(LogOutActivity.this, getString(R.string.logout_successful2));
					// The static start index is set before the Intent is fired, so
					// HomePageActivity picks it up when it opens.
					HomePageActivity.setStartIndex(3);
					Intent intent = new Intent(LogOutActivity.this, HomePageActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_anim_fade_in,
							R.anim.activity_anim_fade_out);
				}  else {
					DialogUtil.showToast(LogOutActivity.this, result.message);
				}
			} else {
				// A null response, from a null device or an empty reply, shows a generic
				// response-error toast.
				CommonUtils.showToastRes(LogOutActivity.this, R.string.getresponserror);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (device != null) {
				Log.d(tag, "logging ");
				response = device.logOut(userName, password, checkCode);
			}
			return null;
		}

	}


	private class SmsCodeTask extends AsyncTask<Object, Object, Object> {
		byte[] response;
		String phone;

		public SmsCodeTask(String phone) {
			this.phone = phone;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 进入等待页面
			showWaitDialog(getString(R.string.getting_checkcode));
		}

		@Override
		protected void onPostExecute(Object result) {
			hideWaitDialog();
			if (response != null) {
				GenericResult genericResult = ApiRequests.parseTypedResponse(response, BaseBean.class, LogOutActivity.this);
				if (genericResult.success) {
					// Rebuilds the timer if the field is null, reusing the same listener.
					if (countDownTimer == null) {
						countDownTimer = new CountDownHelper(timerListener);
					}
					countDownTimer.start();
					// Greying and disabling the send view blocks repeat requests while the
					// countdown runs.
					sendCodeView.setTextColor(getResources().getColor(R.color.share_text_grey8));
					sendCodeView.setEnabled(false);
					CommonUtils.showToastRes(LogOutActivity.this, R.string.leshua_send_success);
				} else {
					DialogUtil.showToast(LogOutActivity.this, genericResult.message);
				}
				// This line is logged after both a successful and a failed parse result.
				AppLog.debug(tag, "get checkcode success");
			} else {
				CommonUtils.showToastRes(LogOutActivity.this, R.string.getresponserror);
			}
		}
		@Override
		protected Object doInBackground(Object... params) {
			// Runs on the executor thread; the raw reply is kept for onPostExecute to parse.
			response = device.getSMSCode(phone);
			return null;
		}
	}

}
