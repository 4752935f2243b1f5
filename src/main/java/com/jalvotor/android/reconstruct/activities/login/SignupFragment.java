/*
 * Runs phone-number signup as a chain of background tasks on one shared Device object. Requesting
 * a verification code starts a 60-second resend countdown. Submitting validates the input,
 * registers the MD5-hashed password, sends the entered code, and on success logs in and shows a
 * success dialog. Each task treats a result of 0 as success and otherwise toasts the Device's
 * error message and tip. The text watchers and the editor listener reach into the package-private
 * views to gate and trigger submission.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.WebViewActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.TimedCountdown;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.dialog.RegisterSuccessDialog;
import com.ixdevo.android.leshua.Device;

public class SignupFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inclusive bounds checked in validateInput on the plain password before hashing: 6 and 16
     * characters pass, 5 or 17 fail.
     */
    final static int minPasswordLength = 6;
    final static int maxPasswordLength = 16;
    EditText usernameEdit;
    EditText passwordEdit;
    EditText codeEdit;
    TextView contractLink;
    TextView contractLinkAlt;
    RelativeLayout haveAccountLayout;
    Button signupButton;
    ImageView headerImage;
    ImageView passwordToggle;
    /**
     * Created at construction, before any views exist, and attached to the password field in
     * initView.
     */
    TextView.OnEditorActionListener editorActionListener = new SignupEditorActionListener(this);
    TextView getCodeButton;
    public static String userServiceContractUrl = UrlConfig.serviceStatementUrl;
    /**
     * Shared Device taken from the application in onCreate; every task reads its results and error
     * fields from it, so the tasks must run after onCreate.
     */
    Device appDevice;
    /**
     * Last code copied from the code field in submitCheckCode.
     */
    String checkCode;
    private TimedCountdown countdownTimer;
    /**
     * Guards initView so that views, listeners and watchers are set up once; a second call does
     * nothing.
     */
    private boolean viewInitialized = false;
    /**
     * Flipped before use in togglePasswordVisibility, so the first tap shows the password.
     */
    private boolean passwordHidden = true;
    private String logTag = "SignupFragment";

    /**
     * Registers with the data that submitRegistration already stored on appDevice.
     */
    private class RegisterTask extends AsyncTask {
        String mobile = "";
        String password = "";
        int registerResult;

        public RegisterTask(String mobile, String password) {

            this.mobile = mobile;
            this.password = password;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the executor thread; the result is kept in a field for onPostExecute on the
            // UI thread.
            registerResult = appDevice.registerUser();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog("正在注册，请等待...");
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Zero continues the chain by submitting the entered code; any other value shows the
            // Device's message and tip, or a generic failure text when either is empty.
            if (registerResult == 0) {
                submitCheckCode();
            } else {
                AppLog.debug(logTag, "showing toast");
                if (!TextUtils.isEmpty(appDevice.error_msg) && !TextUtils.isEmpty(appDevice.error_tip)) {
                    DialogUtil.showToast(getActivity(), appDevice.error_msg + appDevice.error_tip);
                } else {
                    DialogUtil.showToast(getActivity(), "注册失败");
                }
            }
            hideLoading2();
        }
    }

    /**
     * Second step, run after registration returns 0: sends the code that submitCheckCode stored on
     * appDevice.
     */
    private class CheckCodeSubmitTask extends AsyncTask {
        int checkResult;

        @Override
        protected Object doInBackground(Object[] params) {
            checkResult = appDevice.inputCheckCodeThenRegisterUser();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(getString(R.string.checking));
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            hideLoading2();
            // On success it tracks an analytics event, sets a registration flag, stores the
            // Device's registration password in preferences and starts the login step; on failure
            // it toasts the Device's message and tip.
            if (checkResult == 0) {
                AnalyticsHelper.trackEvent(getActivity(), "registerSuccess_tel");
                UserInfoPreferences.putBoolean2("is_registerforjifen", true, getActivity());
                UserInfoPreferences.putString2("user_password", appDevice.strRegisterUserPassword, getActivity());
                loginAfterRegister(appDevice);
            } else {
                DialogUtil.showToast(getActivity(), appDevice.error_msg + appDevice.error_tip);
            }
        }
    }

    /**
     * Final step: logs in with the field values, then, inside LoginActivity, marks the user as
     * logged in and shows the success dialog.
     */
    private class LoginTask extends AsyncTask {
        Device device;
        int loginResult;

        /**
         * Instantiates a new login task.
         *
         * @param device the device
         */
        public LoginTask(Device device) {
            this.device = device;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(getString(R.string.login_content));
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (loginResult == 0) {
                try {
                    AppLog.debug(logTag, "result=" + loginResult);

                    // Success needs a LoginActivity host; in any other host, or if a step throws,
                    // the login error toast is shown instead.
                    if (hostActivity != null &&
                            hostActivity instanceof LoginActivity) {
                        AppLog.debug(logTag, " LoginActivity");
                        UserInfoPreferences.putBoolean2("user_logined", true, getActivity());
                        // Sets HomePageActivity as LoginActivity's next destination before the
                        // dialog appears.
                        LoginActivity.setNextActivity(HomePageActivity.class);
                        showRegisterSuccessDialog();
                    } else {
                        DialogUtil.showToastById(hostActivity, R.string.login__error);
                    }

                } catch (Exception e) {
                    DialogUtil.showToastById(hostActivity, R.string.login__error);
                    e.printStackTrace();
                }
            } else {
                DialogUtil.showToast(getActivity(), device.error_msg + device.error_tip);
            }
            // Runs on every path, including after the caught exception, so the loading dialog is
            // dismissed.
            hideLoading2();
        }

        @Override
        protected Object doInBackground(Object[] params) {


            // Re-reads both fields and hashes the password with MD5, the same hashing
            // submitRegistration used.
            device.setUserName(getText(usernameEdit));
            device.setUserPassword(CommonUtils.md5Hex(getText(passwordEdit)));
            loginResult = device.userLogin();

            return null;
        }
    }


    /**
     * Requests a verification code for the given mobile number; a result of 0 starts the resend
     * countdown.
     */
    private class GetCheckCodeTask extends AsyncTask {
        String mobile = "";
        int checkCodeResult;

        public GetCheckCodeTask(String mobile) {

            this.mobile = mobile;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            checkCodeResult = appDevice.createCheckCodeByMobile(mobile);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(getString(R.string.getting_checkcode));
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (checkCodeResult == 0) {
                startCountdown();
            } else {
                AppLog.debug(logTag, "showing toast");
                // Same fallback as registration: both message and tip must be non-empty, else a
                // generic failure text is shown.
                if (!TextUtils.isEmpty(appDevice.error_msg) && !TextUtils.isEmpty(appDevice.error_tip)) {
                    DialogUtil.showToast(getActivity(), appDevice.error_msg + appDevice.error_tip);
                } else {
                    DialogUtil.showToast(getActivity(), "获取验证码失败");
                }
            }
            hideLoading2();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment creation; all tasks and submitRegistration use this instance.
        appDevice = PosApplication.getInstance().getDevice();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        if (!viewInitialized) {
            usernameEdit = (EditText) view.findViewById(R.id.et_username);
            passwordEdit = (EditText) view.findViewById(R.id.et_password);
            codeEdit = (EditText) view.findViewById(R.id.et_code);

            haveAccountLayout = (RelativeLayout) view.findViewById(R.id.rl_ihaveaccount);
            signupButton = (Button) view.findViewById(R.id.btn_signup);
            passwordToggle = (ImageView) view.findViewById(R.id.iv_password);
            contractLink = (TextView) view.findViewById(R.id.tv_user_contract);
            contractLink.setOnClickListener(this);
            contractLinkAlt = (TextView) view.findViewById(R.id.tv_user_contract2);
            getCodeButton = (TextView) view.findViewById(R.id.tv_code);
            contractLinkAlt.setOnClickListener(this);
            haveAccountLayout.setOnClickListener(this);
            signupButton.setOnClickListener(this);
            passwordToggle.setOnClickListener(this);
            getCodeButton.setOnClickListener(this);
            passwordEdit.setOnEditorActionListener(editorActionListener);
            // Only a LoginActivity host gets the orange back icon and an empty title.
            if (hostActivity instanceof LoginActivity) {
                ((LoginActivity) hostActivity).getCustomActionBar().setLeftDrawable(R.drawable.icon_back_orange);
                ((LoginActivity) hostActivity).getCustomActionBar().setTitle("");
            }
            // Exactly one of the two contract links is visible, the first on tablet screens and
            // the second otherwise; both open the same page.
            if (CommonUtils.isTabletScreen(getActivity())) {
                contractLink.setVisibility(View.VISIBLE);
                contractLinkAlt.setVisibility(View.GONE);
            } else {
                contractLink.setVisibility(View.GONE);
                contractLinkAlt.setVisibility(View.VISIBLE);
            }
            viewInitialized = true;
            // The timer and text watchers are set up after the views above exist, since they
            // reference them.
            createCountdownTimer();
            // Starts dimmed to match the watchers' disabled look until all three fields hold text.
            signupButton.setAlpha(0.5f);
            addTextWatchers();
        }
    }


    /**
     * Each field gets a watcher that checks the other two fields, so whichever field is edited
     * last decides the button state.
     */
    private void addTextWatchers() {
        UsernameTextWatcher usernameTextWatcher = new UsernameTextWatcher(this);
        usernameEdit.addTextChangedListener(usernameTextWatcher);

        PasswordTextWatcher passwordTextWatcher = new PasswordTextWatcher(this);
        passwordEdit.addTextChangedListener(passwordTextWatcher);


        CodeTextWatcher codeTextWatcher = new CodeTextWatcher(this);
        codeEdit.addTextChangedListener(codeTextWatcher);
    }

    private void createCountdownTimer() {
        // Built once per view setup; CountdownCallback turns its ticks into whole seconds on
        // getCodeButton and resets the button when it finishes.
        countdownTimer = new TimedCountdown(60000, 1000, new CountdownCallback(this));
    }

    /**
     * Cancels the countdown and re-enables the button in black; changeText true gives the resend
     * label, false the initial get-code label. CountdownCallback calls it with true when the timer
     * ends.
     */
    void resetGetCodeButton(boolean changeText) {

        countdownTimer.cancel();
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        if (changeText) {
            getCodeButton.setText("点击重发");
        } else {
            getCodeButton.setText("获取验证码");
        }
    }

    private void startCountdown() {
        // Restarts the timer, then disables the button and greys its text so no new request can be
        // sent until the timer ends.
        countdownTimer.restart(true);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_gray5));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signup;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password:
                togglePasswordVisibility();
                break;
            case R.id.tv_code:
                requestCheckCode();
                break;
            case R.id.btn_signup:
                submitRegistration();
                break;
            case R.id.tv_user_contract:
                openContractPage(getString(R.string.user_service_contract2), userServiceContractUrl);
                break;
            case R.id.tv_user_contract2:
                openContractPage(getString(R.string.user_service_contract2), userServiceContractUrl);
                break;
            case R.id.rl_ihaveaccount:
                ActivityUtil.startHomePage(getActivity());
                break;
        }

    }

    private void openContractPage(String title, String url) {
        // Hides the keyboard first, then opens the contract in WebViewActivity with title and url
        // extras and a fade transition.
        hideKeyboard(getActivity().getCurrentFocus());
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
    }

    private void togglePasswordVisibility() {
        passwordHidden = !passwordHidden;
        if (passwordHidden) {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.icon_close_eyes);
        } else {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.icon_open_eyes);
        }
        // Places the cursor after the last character once the display mode changes.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    private void requestCheckCode() {
        hideKeyboard(getActivity().getCurrentFocus());
        String username = getText(usernameEdit);
        // Only the username is required to request a code; its format is checked later, in
        // validateInput.
        if (TextUtils.isEmpty(username)) {
            DialogUtil.showToast(getActivity(), getString(R.string.please_input_username));
            usernameEdit.requestFocus();
        } else {
            new GetCheckCodeTask(username).executeOnExecutor(ThreadPoolManager.getExecutor());
        }
    }


    /**
     * Entry point for both the signup button and the Go key. The analytics event fires before
     * validation, so invalid attempts are counted too.
     */
    final void submitRegistration() {
        hideKeyboard(getActivity().getCurrentFocus());
        AnalyticsHelper.trackEvent(getActivity(), "register_tel");
        String username = getText(usernameEdit);
        if (validateInput()) {
            String password = CommonUtils.md5Hex(getText(passwordEdit));
            // Records the plain password's length before only the MD5 hex goes to the Device; the
            // username fills both the first and third registration slots.
            appDevice.strRegisterUserPasswordLength = getText(passwordEdit).length();
            appDevice.setRegisterUserData(username, password, username, "");
            RegisterTask task = new RegisterTask(username, password);
            task.executeOnExecutor(ThreadPoolManager.getExecutor());
        }
    }

    /**
     * Runs validateInput again before sending, and copies the code field onto appDevice for
     * CheckCodeSubmitTask.
     */
    private void submitCheckCode() {
        hideKeyboard(getActivity().getCurrentFocus());
        if (validateInput()) {
            checkCode = getText(codeEdit);
            appDevice.strInputCheckCode = checkCode;
            CheckCodeSubmitTask task = new CheckCodeSubmitTask();
            task.executeOnExecutor(ThreadPoolManager.getExecutor());

        }
    }

    private void loginAfterRegister(Device device) {


        LoginTask task = new LoginTask(device);
        task.executeOnExecutor(ThreadPoolManager.getExecutor());
    }

    private void showRegisterSuccessDialog() {

        RegisterSuccessDialog dialog = new RegisterSuccessDialog(getActivity());
        dialog.setActionListen(new RegisterFragmentActionListener(this));
        dialog.show();
    }

    /**
     * Checks in order that the username is present, the mobile format, that the password is
     * present, then the password rule; the first failure toasts, focuses that field and returns
     * false.
     */
    private boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(getText(usernameEdit))) {
            DialogUtil.showToast(getActivity(), getString(R.string.please_input_username));
            usernameEdit.requestFocus();
        // mobile numbers starting with 13x to 18x, 11 digits
        } else if (!getText(usernameEdit).matches("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$")) {
            DialogUtil.showToastById(getActivity(), R.string.mobile_format_error);
            usernameEdit.requestFocus();
        } else if (TextUtils.isEmpty(getText(passwordEdit))) {
            DialogUtil.showToast(getActivity(), getString(R.string.please_input_password));
            passwordEdit.requestFocus();
        } else {
            // The password must match the pattern from resources and be 6 to 16 characters long,
            // e.g. a 5-character password fails even if it matches the pattern.
            String passwordPattern = getString(R.string.leshua_password_check);
            if (getText(passwordEdit).matches(passwordPattern) && getText(passwordEdit).length() >= minPasswordLength && getText(passwordEdit).length() <= maxPasswordLength) {
                result = true;
            } else {
                DialogUtil.showToastById(getActivity(), R.string.password_not_right);
                passwordEdit.requestFocus();
            }

        }
        return result;
    }

}
