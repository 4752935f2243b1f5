/*
 * Screen that binds a mobile number and a new password to an account that signed in through a
 * third-party login. onClick validates the form, then a send-code task or a submit task runs on
 * the ThreadPoolManager executor and calls the Device in the background. The submit task hashes
 * the password and reads the account identifier and login type from UserInfoPreferences. On
 * success it stores the mobile as the user name along with the hashed password, returns RESULT_OK
 * and finishes. BindThirdPartyCountdown handles the resend lockout, which pauses in onStop and
 * resumes in onResume.
 */
package com.jalvotor.android.reconstruct.activities.bindmobile;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;
import com.ixdevo.android.leshua.Device;

/**
 * 第三方用户绑定手机号界面
 */

public class BindThirdPartyAccountActivity extends BaseActivity implements View.OnClickListener {

    private final String logTag = "BindThirdPartyAccountActivity";

    EditText mobileInput, newPasswordInput, confirmPasswordInput, checkCodeInput;
    Button submitButton;
    /**
     * Package-private for BindThirdPartyCountdown. While disabled, it marks a running countdown
     * that onResume restarts.
     */
    TextView sendCodeView;
    CustomActionBar actionBar;

    /**
     * Set in setupData and called by both tasks off the UI thread. Its error fields supply the
     * text shown when a send fails.
     */
    Device appDevice;

    /**
     * Lockout length in seconds, counted down by BindThirdPartyCountdown from lastSendTime.
     */
    final static int COUNTDOWN_SECONDS = 60;
    final static long COUNTDOWN_INTERVAL_MILLIS = 1000;

    /**
     * Wall-clock millis: lastSendTime is stamped by a successful send, and lastTickTime is
     * rewritten on each tick.
     */
    long lastSendTime, lastTickTime;

    /**
     * Bound to the main thread when the activity is created, so the countdown can touch views.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new BindThirdPartyCountdown(this);
    CustomListenerAdapter actionBarListener = new BindThirdPartyNavListener(this);

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_bind_wechat);
        actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
        actionBar.setActionBarListener(actionBarListener);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        newPasswordInput = (EditText) findViewById(R.id.et_newpassword);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirmpassword);
        checkCodeInput = (EditText) findViewById(R.id.et_checkcode);
        submitButton = (Button) findViewById(R.id.btn_submit);
        sendCodeView = (TextView)findViewById(R.id.tv_send);
        sendCodeView.setOnClickListener( this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setupData() {
        appDevice = initDevice();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                if (isMobileValid()) {
                    // The number is captured now, on the UI thread, so later edits do not reach
                    // the running request.
                    new BindThirdPartySendCodeTask(getText(mobileInput)).executeOnExecutor(ThreadPoolManager.getExecutor());
                }
                break;
            case R.id.btn_submit:
                if (isFormValid()) {
                    // Arguments run password, code, mobile to match the task constructor. The
                    // password is still plain text here and is hashed inside the constructor.
                    new BindThirdPartySubmitTask(getText(newPasswordInput), getText(checkCodeInput),
                            getText(mobileInput)).executeOnExecutor(ThreadPoolManager.getExecutor());
                }
                break;
        }

    }

    /**
     * Accepts 11 digits whose first two are 13 to 18. For example, 15912345678 passes, while
     * 19912345678 and 1591234567 fail.
     */
    private boolean isMobileValid() {
        if (TextUtils.isEmpty(getText(mobileInput))) {
            DialogUtil.showToastById(this, R.string.please_input_username);
            return false;
        } else if (!getText(mobileInput).matches("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$")) {
            DialogUtil.showToastById(this, R.string.mobile_format_error);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: mobile not empty, password pattern, confirmation present, confirmation
     * equal, code present. Only the first failure shows its toast.
     */
    private boolean isFormValid() {
        if(TextUtils.isEmpty(getText(mobileInput))){
            DialogUtil.showToastById(this,R.string.please_input_username);
            return false;
        }else{
            // The pattern comes from a string resource, and String.matches requires the whole
            // password to match it.
            String leshuaPassCheck = getString(R.string.leshua_password_check);
            if(!getText(newPasswordInput).matches(leshuaPassCheck)){
                DialogUtil.showToastById(this,R.string.password_not_right);
                return false;
            }else if(TextUtils.isEmpty(getText(confirmPasswordInput))){
                DialogUtil.showToastById(this,R.string.confirm_new_password);
                return false;
            }else if(!getText(newPasswordInput).equals(getText(confirmPasswordInput))){
                DialogUtil.showToastById(this,R.string.password_inconsistent);
                return false;
            }else if(TextUtils.isEmpty(getText(checkCodeInput))){
                DialogUtil.showToastById(this,R.string.hint_input_check_code_edit);
                return false;
            }
        }
        return true;
    }


    /**
     * 获取手机验证码的task
     */
    private class BindThirdPartySendCodeTask extends AsyncTask {
        String mobile;
        /**
         * Set in doInBackground and read in onPostExecute. Zero means the code was sent.
         */
        int resultCode;

        public BindThirdPartySendCodeTask(String mobileNum) {
            mobile = mobileNum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog(getString(R.string.getting_checkcode));
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (resultCode == 0) {
                DialogUtil.showToast(BindThirdPartyAccountActivity.this, getString(R.string.check_code_hint4));
                // Blocks repeat sends until the countdown ends, and tells onResume to restart the
                // ticks.
                sendCodeView.setEnabled(false);
                lastSendTime = System.currentTimeMillis();
                // Shows the full count immediately, because the first tick fires one interval
                // later.
                sendCodeView.setText(String.format(getString(R.string.many_second), "" + COUNTDOWN_SECONDS));
                handler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL_MILLIS);
            } else {
                // The failure text concatenates the Device's error_msg and error_tip from the
                // failed call.
                DialogUtil.showToast(BindThirdPartyAccountActivity.this, appDevice.error_msg + appDevice.error_tip);
            }
            hideWaitDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            resultCode = appDevice.createCheckCodeByMobile(mobile);
            return null;
        }
    }

    /**
     * 绑定手机号的task
     */
    private class BindThirdPartySubmitTask extends AsyncTask {
        String password;
        String mobile;
        String checkCode;
        /**
         * Login type read from preferences and passed unchanged to bindMobile as its first
         * argument.
         */
        int shareType;

        String unionId;
        byte[] response;

        public BindThirdPartySubmitTask(String newPass, String checkCode, String mobileNum) {
            // Only the MD5 hex of the password is kept. That hash is both sent to bindMobile and
            // saved as user_password on success.
            this.password = CommonUtils.md5Hex(newPass);
            this.checkCode = checkCode;
            mobile = mobileNum;
            // These preference reads run on the UI thread, because the task is built in onClick.
            unionId = UserInfoPreferences.getString("unionid", BindThirdPartyAccountActivity.this);
            int loginType = UserInfoPreferences.getInt("third_party_login_type", BindThirdPartyAccountActivity.this);
            shareType = loginType;
            String openId = "";
            // For login type 2 the stored openid replaces unionid as the identifier sent; every
            // other type sends unionid.
            if (loginType == 2) {
                openId = UserInfoPreferences.getString("openid", BindThirdPartyAccountActivity.this);
                unionId = openId;
                AppLog.debug(logTag, "change qq");
            }
            AppLog.debug(logTag, "openId=" + openId + "unionId=" + unionId + "shareType=" + loginType);
            AppLog.debug(logTag, "checkCode=" + checkCode + "mobile=" + mobile + "unionId=" + unionId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // When parsing reports no success, only the dialog closes, so the user can fix the
            // form and submit again.
            GenericResult<BaseResponse> resp = ApiRequests.parseTypedResponse(response, BaseResponse.class, BindThirdPartyAccountActivity.this);
            if (resp.success) {
                DialogUtil.showToastById(BindThirdPartyAccountActivity.this, R.string.bind_success);

                // The mobile becomes the saved user name, and the hash becomes the saved password,
                // alongside the bound number and flag.
                UserInfoPreferences.putString2("user_name", mobile, BindThirdPartyAccountActivity.this);
                UserInfoPreferences.putString2("user_password", password, BindThirdPartyAccountActivity.this);
                UserInfoPreferences.putString2("user_bind_mobile", mobile, BindThirdPartyAccountActivity.this);
                UserInfoPreferences.putBoolean2("mobile_binded", true, BindThirdPartyAccountActivity.this);
                UserInfoPreferences.putBoolean2("mobile_binded", true, BindThirdPartyAccountActivity.this);
                setResult(RESULT_OK);
                finish();
            }
            hideWaitDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Sends login type, identifier, mobile, hashed password and code, and keeps the raw
            // reply for onPostExecute.
            response = appDevice.bindMobile(shareType, unionId, mobile, password, checkCode);
            return null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops pending ticks while the screen is not visible, since the runnable holds this
        // activity.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts an unfinished countdown with one immediate post. The shown value accounts for
        // time spent stopped because it is derived from lastSendTime.
        if (! sendCodeView.isEnabled()) {
            handler.post(countdownRunnable);
        }
    }
}
