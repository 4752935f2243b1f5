/*
 * Shows the login form and runs two sign-in paths. Account login validates both fields, stores the
 * name, the MD5-hex password and the plain password length in UserInfoPreferences, sets them on
 * the shared Device, and runs LoginTask off the main thread, which hands the code to
 * LoginActivity.onLoginResult. Third-party login calls UMShareAPI.doOauthVerify with
 * ShareAuthListener, which fetches the profile through ThirdPartyAuthListener. That listener
 * stores the profile and calls startThirdPartyLogin, whose task reads openid and unionid back from
 * preferences and passes Device's byte result to LoginActivity.handleLoginResponse. The
 * loginInProgress flag, shared with those listeners, blocks a second OAuth request while one is
 * pending.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdevo.android.leshua.Device;

public class LoginFragment extends BaseFragment implements android.view.View.OnClickListener {

	EditText usernameInput;
	EditText passwordInput;
	TextView forgetPasswordView;
	TextView registerView;
	RelativeLayout wechatLoginLayout;
	LinearLayout wechatLayout, qqLayout;
	Button loginButton;
	ImageView passwordToggleIcon;
	/**
	 * Shared Device from PosApplication, set in onCreate; both login tasks call it on a worker
	 * thread.
	 */
	Device device;
	String username, password;
	/**
	 * Set once initView has found the views and attached listeners; a later initView call returns
	 * early, so listeners and text watchers are not added twice.
	 */
	private boolean viewCreated = false;
	String logTag = "SigninFragment";
	/**
	 * Read from the "window_index" argument in onViewCreated; stays -1 when there are no arguments
	 * or the key is absent.
	 */
	private int windowIndex = -1;
	private static Class<?> nextActivityClass = null;
	/**
	 * True from doOauthVerify until ShareAuthListener or ThirdPartyAuthListener reports a result,
	 * or until onResume; while it is set, loginWithThirdParty only shows a toast.
	 */
	boolean loginInProgress = false;
	// 密码是否隐藏
	private boolean passwordHidden = true;
	UMShareAPI shareApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		device = PosApplication.getInstance().getDevice();
		shareApi = UMShareAPI.get(getActivity());
		AppLog.debug(logTag , "onCreate");
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppLog.debug(logTag , "onViewCreated");
		Bundle argBundle = getArguments();
		if (argBundle != null) {
			windowIndex = argBundle.getInt("window_index", -1);
		}
	}

	@Override
	public void initView(View view) {
		if (viewCreated) {
			// 已经创建了，返回
			AppLog.debug(logTag , "returing because is created ");
			return;
		}
		AppLog.debug(logTag , "creating view");
		usernameInput = (EditText) view.findViewById(R.id.et_username);
		passwordInput = (EditText) view.findViewById(R.id.et_password);
		forgetPasswordView = (TextView) view.findViewById(R.id.tv_forget);
		registerView = (TextView) view.findViewById(R.id.tv_register);
		// 整个的第三方登录模块
		wechatLoginLayout = (RelativeLayout) view.findViewById(R.id.rl_wechatlogin);
		// 微信
		wechatLayout = (LinearLayout) view.findViewById(R.id.ll_wechat);
		// qq
		qqLayout = (LinearLayout) view.findViewById(R.id.ll_qq);
		
		wechatLoginLayout.setSelected(false);
		
		loginButton = (Button) view.findViewById(R.id.btn_login);
		passwordToggleIcon = (ImageView) view.findViewById(R.id.iv_password);
		forgetPasswordView.setOnClickListener(this);
		wechatLoginLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		passwordToggleIcon.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		// The editorActionListener field is set at construction, before initView runs, so it is
		// never null here.
		passwordInput.setOnEditorActionListener(editorActionListener);
		viewCreated = true;
		//默认置灰
		loginButton.setAlpha(0.5f);
		addTextWatchers();
	}

	private void addTextWatchers() {
		// The watcher named PasswordWatcher goes on the username field and UsernameWatcher on the
		// password field; each checks its own field's new text plus the other field's trimmed
		// text, so the button is enabled only when both hold text.
		PasswordWatcher passwordWatcher = new PasswordWatcher(this);

		usernameInput.addTextChangedListener(passwordWatcher);

		UsernameWatcher usernameWatcher = new UsernameWatcher(this);
		passwordInput.addTextChangedListener(usernameWatcher);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hostActivity != null && hostActivity instanceof LoginActivity) {

			try {
				((LoginActivity) hostActivity).getCustomActionBar().setLeftDrawable(R.drawable.icon_close_orange);

				((LoginActivity) hostActivity).getCustomActionBar().setTitle("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Clears the OAuth guard on every resume, so an attempt whose callback never arrived does
		// not block the next tap.
		loginInProgress = false;
	}

	TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);

	@Override
	public void onClick(View view) {

		// The two WeChat views, ll_wechat and rl_wechatlogin, lead to the same WeChat OAuth call.
		switch (view.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_forget:
			AnalyticsHelper.trackEvent(getActivity(), "signup_forpassword");
			openForgetPassword();

			break;
		case R.id.tv_register:
			openRegister();
			break;
		case R.id.iv_password:
			// 点击切换密码是否显示的眼睛图标
			togglePasswordVisibility();
			break;
		case R.id.ll_wechat: // 点击微信
			AnalyticsHelper.trackEvent(getActivity(), "signup_Wechat");
			loginWithThirdParty(SHARE_MEDIA.WEIXIN);

			break;
		case R.id.ll_qq: // 点击qq
			AnalyticsHelper.trackEvent(getActivity(), "singup_qq");
			loginWithThirdParty(SHARE_MEDIA.QQ);
			break;
		case R.id.rl_wechatlogin: // 点击微信
			AnalyticsHelper.trackEvent(getActivity(), "signup_Wechat");
			loginWithThirdParty(SHARE_MEDIA.WEIXIN);

			break;

		default:
			break;
		}

	}

	/**
	 * 切换密码是否可见
	 */
	private void togglePasswordVisibility() {
		// 是否隐藏密码取反
		passwordHidden = !passwordHidden;
		// Hidden uses PasswordTransformationMethod with the closed-eye icon; shown uses
		// HideReturnsTransformationMethod with the open-eye icon. Swapping the method can move the
		// cursor, so it is then set back to the end of the text.
		if (passwordHidden) {
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordToggleIcon.setImageResource(R.drawable.icon_close_eyes);
		} else {
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordToggleIcon.setImageResource(R.drawable.icon_open_eyes);
		}
		// 将光标移动到最后
		passwordInput.setSelection(passwordInput.getText().length());

	}

	private void openRegister() {
		SignupFragment signupFragment = new SignupFragment();
		// Shows SignupFragment through ActivityUtil instead of starting a new activity.
		ActivityUtil.showFragment(getActivity(), signupFragment);

	}

	private void openForgetPassword() {
		Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.fade_left_in, R.anim.fade_right_out);

	}

	private void loginWithThirdParty(SHARE_MEDIA platform) {

		// Only WeChat is checked for an installed app, and that check comes before the in-progress
		// guard; QQ goes straight to the guard.
		if (platform == SHARE_MEDIA.WEIXIN) {
			IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

			// 如果没有安装微信
			if (!api.isWXAppInstalled()) {
				CommonUtils.showCustomToast(getActivity(), getString(R.string.please_install_wx));
				return;
			}

		}
		if (loginInProgress) {
			CommonUtils.showCustomToast(getActivity(), getString(R.string.leshua_loging));
		} else {
			loginInProgress = true;
			// The result arrives at authListener (ShareAuthListener), which clears loginInProgress
			// and asks for the profile.
			shareApi.doOauthVerify(getActivity(), platform, authListener);
		}

	}

	/**
	 * Field initializers run at construction, so authListener exists before any click reaches
	 * loginWithThirdParty.
	 */
	private UMAuthListener authListener = new ShareAuthListener(this);

	/**
	 * Third-party server login: the ids come from preferences, and the byte result goes to
	 * LoginActivity.handleLoginResponse.
	 */
	private class ThirdPartyLoginTask extends AsyncTask {

		byte[] loginResult;
		/**
		 * Field initializers run before the constructor body, so both ids are already read when
		 * the shareType check below runs.
		 */
		String openId = UserInfoPreferences.getString("openid", hostActivity);
		String unionId = UserInfoPreferences.getString("unionid", hostActivity);
		int shareType;

		public ThirdPartyLoginTask(int sharetype) {
			this.shareType = sharetype;
			// Type 2 (QQ, as called from ThirdPartyAuthListener) sends the stored openid in the
			// unionId slot and an empty openId; type 1 (WeChat) sends both as stored.
			if (shareType == 2) {
				unionId = openId;
				openId = "";
			}

			AppLog.debug(logTag , "openId=" + openId + "unionId=" + unionId + "shareType=" + sharetype);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(getActivity().getString(R.string.login_content));
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			if (getActivity() instanceof LoginActivity) {
				LoginActivity activity = (LoginActivity) getActivity();
				if (activity != null) {
					activity.handleLoginResponse(loginResult, device);
				}

			}
			hideLoading2();
		}

		@Override
		protected Object doInBackground(Object[] params) {

			// With both ids empty no request is made, loginResult stays null, and onPostExecute
			// passes null to handleLoginResponse.
			if (!TextUtils.isEmpty(openId) || !TextUtils.isEmpty(unionId)) {
				loginResult = device.thirdPartyLogin(openId, unionId, shareType);

			} else {
				AppLog.debug(logTag , "wechat login error");
			}
			return null;
		}

	}

	void startThirdPartyLogin(int shareType) {
		// Saves the platform type under "third_party_login_type" before the task starts;
		// ThirdPartyAuthListener passes 1 for WeChat and 2 for QQ.
		UserInfoPreferences.putInt2("third_party_login_type", shareType, getActivity());
		ThirdPartyLoginTask task = new ThirdPartyLoginTask(shareType);
		task.executeOnExecutor(ThreadPoolManager.getExecutor());

	}

	final void login() {
		int passwordLength;
		AnalyticsHelper.trackEvent(getActivity(), "signup_Tel");
		// Reached from the login button and from the IME Go action through
		// LoginEditorActionListener.
		hideKeyboard(getActivity().getCurrentFocus());
		if (validateInput()) {

			password = getText(passwordInput);
			username = getText(usernameInput);
			// The length is taken before hashing, since the MD5 hex string is always 32
			// characters; only the hash is stored as user_password.
			passwordLength = password.length();
			password = CommonUtils.md5Hex(password);

			UserInfoPreferences.putString2("user_name", username, getActivity());
			UserInfoPreferences.putString2("user_password", password, getActivity());
			UserInfoPreferences.putInt2("user_password_length", passwordLength, getActivity());
			// userLogin takes no arguments, so the name and the hashed password are set on device
			// before LoginTask runs.
			device.setUserPassword(password);
			device.setUserName(username);

			LoginTask loginTask = new LoginTask();
			loginTask.executeOnExecutor(ThreadPoolManager.getExecutor());

		}

	}

	/**
	 * Runs device.userLogin on the ThreadPoolManager executor and passes the code to
	 * LoginActivity.onLoginResult on the main thread; a code of 0 is tracked as a success event.
	 */
	private class LoginTask extends AsyncTask {

		int resultCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(getActivity().getString(R.string.login_content));
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			try {
				// Outside LoginActivity, or if onLoginResult throws, only an error toast is shown;
				// hideLoading2 runs in every case.
				if (hostActivity != null && hostActivity instanceof LoginActivity) {

					((LoginActivity) hostActivity).onLoginResult(resultCode, device);
					if (resultCode == 0) {
						AnalyticsHelper.trackEvent(getActivity(), "signupSuccess_tel");
					}

				} else {
					CommonUtils.showToastRes(hostActivity, R.string.login__error);
				}
			} catch (Exception e) {
				CommonUtils.showToastRes(hostActivity, R.string.login__error);
				e.printStackTrace();
			}
			hideLoading2();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			if (device != null) {
				resultCode = device.userLogin();
			}
			return null;
		}

	}

	/**
	 * Checks the username before the password, so with both empty only the username toast appears.
	 */
	public boolean validateInput() {
		if (TextUtils.isEmpty(getText(usernameInput))) {
			DialogUtil.showToast(getActivity(), getString(R.string.please_input_username));
			return false;
		}
		if (TextUtils.isEmpty(getText(passwordInput))) {
			DialogUtil.showToast(getActivity(), getString(R.string.please_input_password));
			return false;
		}
		return true;
	}

	public static void setNextActivityClass(Class<?> nextActivity) {
		nextActivityClass = nextActivity;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		AppLog.debug(logTag, "onActivityResult  requestCode=" + requestCode + " resultCode=" + resultCode);
		// Hands every result to UMShareAPI so it can finish OAuth flows started by doOauthVerify.
		shareApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives the getPlatformInfo results requested by ShareAuthListener.onComplete.
	 */
	UMAuthListener platformInfoListener = new ThirdPartyAuthListener(this);
}
