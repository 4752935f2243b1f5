/*
 * Second step of phone registration: the user types the code they received. The code is stored on
 * the shared Device, and a background task registers the account with it. A second task then logs
 * in with the name and password passed in the fragment arguments. When that login succeeds inside
 * LoginActivity, it marks the user logged in, queues HomePageActivity as the next screen and shows
 * the registration-success dialog, whose listener completes the login through
 * LoginActivity.onLoginResult. Both tasks run on the shared thread pool and report failures as a
 * toast built from the device's error fields.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.reconstruct.widget.ResultDialog;
import com.jalvotor.android.reconstruct.widget.dialog.RegisterSuccessDialog;
import com.ixdevo.android.leshua.Device;

import java.util.Timer;

/**
 * 验证码模块
 */
public class CheckCodeFragment extends BaseFragment implements View.OnClickListener {
    private static final int MSG_COUNTDOWN = 1001;
    private CustomEditText codeInput;
    private Button submitButton;
    /**
     * Account name and password from the fragment arguments; LoginTask copies both onto the device
     * before logging in.
     */
    String userName;
    String userPassword;
    String maskedPhone = "****";
    private int countdownSeconds = 60;
    private int refreshInterval = 1000;
    String inputCode;
    /**
     * Device taken from PosApplication in onCreate. It carries the code, the task results and the
     * error text between the tasks, and the dialog listeners read it too.
     */
    Device currentDevice;
    private String TAG = "CheckcodeFragment";
    TextView hintText;
    TextView timerText;
    Timer countdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDevice = PosApplication.getInstance().getDevice();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here; missing keys fall back to empty strings.
        userName = getArguments().getString("user_name", "");
        userPassword = getArguments().getString("user_password", "");
        // Only names longer than 10 characters get the masked hint, for example an 11-digit phone
        // number formatted into check_code_hint. Shorter or empty names keep the layout's own hint
        // text.
        if (!TextUtils.isEmpty(userName) && userName.length() > 10) {
            String tempStr = CommonUtils.maskAccountNumber(userName);
            String hintStr = String.format(getString(R.string.check_code_hint), tempStr);
            hintText.setText(hintStr);
        }
    }

    @Override
    public void initView(View view) {
        codeInput = (CustomEditText) view.findViewById(R.id.et_checkcode);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        // hintText has to be bound here before onViewCreated sets its text.
        hintText = (TextView) view.findViewById(R.id.tv_hint);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_checkcode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitCode();
                break;
        }
    }

    /**
     * 提交输入的校验码
     */
    private void submitCode() {
        hideKeyboard(getActivity().getCurrentFocus());
        // Empty input stops here with a toast from validateInput, and no task is started.
        if (!validateInput()) {
            return;
        }
        inputCode = getText(codeInput);
        // The code reaches the register call through the device, not as a task parameter.
        currentDevice.strInputCheckCode = inputCode;
        RegisterTask task = new RegisterTask();
        // executeOnExecutor runs the task on the app's shared pool instead of AsyncTask's default
        // serial executor.
        task.executeOnExecutor(ThreadPoolManager.getExecutor());
    }

    /**
     * 构建注册成功dialog
     */
    private void showResultDialog() {
        ResultDialog dialog = new ResultDialog(getActivity(), R.string.register_success,
                R.string.congraatulations, R.string.ok_thankyou, R.drawable.icon_get_jifen);
        dialog.setCancelable(false);
        dialog.setListener(new PopBackStackResultListener(this));
    }

    /**
     * 登入
     */
    private void login(Device device) {
        // Called from RegisterTask.onPostExecute on the main thread, only after registration
        // succeeded.
        LoginTask task = new LoginTask(device);
        task.executeOnExecutor(ThreadPoolManager.getExecutor());
    }

    /**
     * 输入验证
     */
    public boolean validateInput() {
        // Returns false and shows a toast when the code field is empty; any non-empty text passes,
        // with no length or format check.
        boolean validated = true;
        if (TextUtils.isEmpty(getText(codeInput))) {
            validated = false;
            DialogUtil.showToast(getActivity(), getString(R.string.hint_input_check_code_edit));
        }
        return validated;
    }

    /**
     * 显示成功对话框
     */
    private void showRegisterSuccessDialog() {
        // The dialog's listener calls back into LoginActivity, and LoginTask only shows this
        // dialog when the host is a LoginActivity.
        RegisterSuccessDialog dialog = new RegisterSuccessDialog(getActivity());
        dialog.setActionListen(new CheckCodeActionListener(this));
        dialog.show();
    }

    /**
     * 提交验证码的task
     */
    private class RegisterTask extends AsyncTask {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible on the main thread. 0 means success.
         */
        int resultCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog opened here is closed at the start of onPostExecute, on both
            // outcomes.
            showDialog(getString(R.string.checking));
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            hideLoading2();
            if (resultCode == 0) {
                AnalyticsHelper.trackEvent(getActivity(), "registerSuccess_tel");
                // On success the registration flag and password are saved, then LoginTask takes
                // over with the same device.
                UserInfoPreferences.setBoolean("is_registerforjifen", true, getActivity());
                UserInfoPreferences.setString("user_password", userPassword, getActivity());
                UserInfoPreferences.setString("user_password", currentDevice.strRegisterUserPassword, getActivity());
                login(currentDevice);
            } else {
                // Failure text is the device's error_msg followed directly by error_tip, with no
                // separator.
                DialogUtil.showToast(getActivity(), currentDevice.error_msg + currentDevice.error_tip);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread; submitCode has already put the code on the device.
            resultCode = currentDevice.inputCheckCodeThenRegisterUser();
            return null;
        }
    }

    /**
     * Logs in on the given device with the fragment's credentials; resultCode 0 means success.
     */
    private class LoginTask extends AsyncTask {
        int resultCode;
        Device device;

        public LoginTask(Device device) {
            this.device = device;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(getString(R.string.login_content));
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (resultCode == 0) {
                try {
                    AppLog.debug(TAG, "result=" + resultCode);
                    // Only a LoginActivity host can finish the flow through onLoginResult; any
                    // other host gets an error toast even though the login call itself succeeded.
                    if (hostActivity != null && hostActivity instanceof LoginActivity) {
                        AppLog.debug(TAG, " LoginActivity");
                        UserInfoPreferences.setBoolean("user_logined", true, getActivity());
                        // A one-shot static target: LoginActivity.navigateAfterLogin opens
                        // HomePageActivity and then clears it.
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
            // The loading dialog is closed after the success dialog or toast, on every path.
            hideLoading2();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Name and password are set just before userLogin, so the device logs in with the
            // values passed to this fragment.
            device.setUserName(userName);
            device.setUserPassword(userPassword);
            resultCode = device.userLogin();
            return null;
        }
    }
}
