/*
 * First step of password recovery: the user enters a mobile number, requests an SMS check code and
 * then enters that code. sendCode validates the number, stores it on the shared Device and runs
 * SendCodeTask. A successful reply disables the send label and starts the countdown;
 * CountdownListener updates the label each tick until resetSendButton enables it again. The next
 * button, gated by the two text watchers, validates both fields and shows ResetPasswordFragment
 * with the number and code as arguments.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.TimedCountdown;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.ixdevo.android.leshua.Device;

/**
 * 发送验证码
 */
public class SendCodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private because the watchers and CountdownListener read and update these views
     * directly.
     */
    CustomEditText mobileInput;            //手机号
    CustomEditText checkCodeInput;                //验证码
    TextView sendCodeView;
    Button nextButton;

    /**
     * Built once in initView with a 60000 ms total and a 1000 ms interval; each later send calls
     * restart on this same timer.
     */
    private TimedCountdown countdownTimer; // 发送验证码的定时器
    private Device appDevice;

    private String logTag = "ResetPasswordFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate so it is ready before any click.
        appDevice = PosApplication.getInstance().getDevice();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        checkCodeInput = (CustomEditText) view.findViewById(R.id.et_checkcode);
        mobileInput = (CustomEditText) view.findViewById(R.id.et_mobile);
        sendCodeView = (TextView) view.findViewById(R.id.tv_send_check);
        nextButton = (Button) view.findViewById(R.id.btn_submit);

        // The send label is a clickable TextView; its enabled state decides whether a new code can
        // be requested.
        nextButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);

        // 创建Countdown Timer
        this.createCountdownTimer();

        // 下一步按钮初始半透明
        nextButton.setAlpha(0.5f);

        // 事件监听
        this.bindTextWatchers();
    }

    /**
     * 事件监听
     */
    private void bindTextWatchers() {
        // 用户名输入框的文本监听事件
        CheckCodeTextWatcher checkCodeTextWatcher = new CheckCodeTextWatcher(this);
        // Each watcher is bound to the field other than the one it reads itself. Together they
        // keep the next button in step with edits in both fields.
        mobileInput.addTextChangedListener(checkCodeTextWatcher);
        // 验证码输入框的文本监听事件
        MobileTextWatcher mobileTextWatcher = new MobileTextWatcher(this);
        checkCodeInput.addTextChangedListener(mobileTextWatcher);
    }

    /**
     * 创建Countdown Timer
     */
    private void createCountdownTimer() {
        // 创建Countdown Timer
        this.countdownTimer = new TimedCountdown(60 * 1000, 1000,
                new CountdownListener(this));
    }

    /**
     * 重置发送按钮
     *
     * @param start 是否重发验证码
     */
    void resetSendButton(boolean start) {
        // The timer is cancelled before the label is reset. onTimerFinish passes true to get 点击重发;
        // false gives the first-time 获取验证码.
        this.countdownTimer.cancel();
        sendCodeView.setEnabled(true);
        // Black text marks the label as active again, undoing the grey set by startCountdown.
        sendCodeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        sendCodeView.setText(start ? "点击重发" : "获取验证码");
    }

    /**
     * 开始定时器
     */
    private void startCountdown() {
        // 启动countdwon
        this.countdownTimer.restart(true);
        // 禁用"发送验证码"按钮
        sendCodeView.setEnabled(false);
        // Grey text together with the disabled state marks the wait, while CountdownListener
        // replaces the label text on each tick.
        sendCodeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_gray5));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_code;
    }

    @Override
    public void onClick(View view) {
        // Sending a code needs only a valid number, but the next button also requires a non-empty
        // code.
        switch (view.getId()) {
            case R.id.tv_send_check:
                this.sendCode();
                break;
            case R.id.btn_submit:
                if (validateForm()) {
                    // The code is not checked with the server here. It is handed to the reset step
                    // as vip_tdcode and sent there with the new password.
                    ResetPasswordFragment resetPasswordFragmeng = new ResetPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", getText(mobileInput));
                    bundle.putString("vip_tdcode", getText(checkCodeInput));
                    resetPasswordFragmeng.setArguments(bundle);
                    ActivityUtil.showFragment(getActivity(), resetPasswordFragmeng);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 验证手机号和验证码
     *
     * @return 校验结果
     */
    private boolean validateForm() {
        // Checks run in order and stop at the first failure with a single toast: empty number,
        // then bad format, then empty code.
        boolean ret = false;
        // The pattern needs exactly 11 digits, a prefix from 13 to 18 followed by eight more. So
        // 13800000000 passes, while 12800000000 and the ten-digit 1380000000 fail.
        String phoneNum = getText(mobileInput);
        if (TextUtils.isEmpty(getText(mobileInput))) {
            DialogUtil.showToastById(getActivity(), R.string.please_input_username);
        } else if (!phoneNum.matches("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$")) {
            DialogUtil.showToastById(getActivity(), R.string.mobile_format_error);
        } else if (TextUtils.isEmpty(getText(checkCodeInput))) {
            DialogUtil.showToastById(getActivity(), R.string.hint_input_check_code_edit);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The event is tracked before validation, so it counts every tap on send, including ones
        // rejected below.
        AnalyticsHelper.trackEvent(getActivity(), "repassword_sendcode");
        hideKeyboard(getActivity().getCurrentFocus());
        boolean isValidSuccess = validateMobile();
        if (isValidSuccess) {
            String mobile = getText(mobileInput);
            // The number is stored on the shared Device before the request is made.
            appDevice.setUserName(mobile);
            // Only the number has been validated at this point; the code field may still be empty.
            new SendCodeTask(mobile).executeOnExecutor(ThreadPoolManager.getExecutor());
        }
    }

    /**
     * 验证输入的手机号
     *
     * @return 校验结果
     */
    private boolean validateMobile() {
        // Same two checks as validateForm, without the check-code step.
        boolean ret = false;
        String phoneNum = getText(mobileInput);
        if (TextUtils.isEmpty(getText(mobileInput))) {
            DialogUtil.showToastById(getActivity(), R.string.please_input_username);
        } else if (!phoneNum.matches("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$")) {
            DialogUtil.showToastById(getActivity(), R.string.mobile_format_error);
        } else {
            ret = true;
        }
        return ret;
    }

    private class SendCodeTask extends AsyncTask {
        /**
         * Raw reply bytes from the Device; onPostExecute treats null as a failed request.
         */
        byte[] response;
        String mobile;

        public SendCodeTask(String mobile) {
            this.mobile = mobile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog opens the progress display, and onPostExecute calls hideLoading2 before
            // handling the reply.
            SendCodeFragment.this.showDialog(SendCodeFragment.this.getString(R.string.getting_checkcode));
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            SendCodeFragment.this.hideLoading2();

            if (response != null) {
                // The reply is parsed as a BaseBean result. Success starts the countdown;
                // otherwise the server's message is shown and the send label stays enabled.
                GenericResult result = ApiRequests.parseTypedResponse(response, BaseBean.class, SendCodeFragment.this.getActivity());
                if (result.success) {
                    // 启动定时器
                    SendCodeFragment.this.startCountdown();
                    CommonUtils.showToastRes(SendCodeFragment.this.getActivity(), R.string.leshua_send_success);

                } else {
                    DialogUtil.showToast(SendCodeFragment.this.getActivity(), result.message);
                }
                // Logged whenever a reply arrives, whether or not it reported success.
                AppLog.debug(SendCodeFragment.this.logTag, "get checkcode success");
            } else {
                // No countdown starts here, so the user can tap send again right away.
                CommonUtils.showToastRes(SendCodeFragment.this.getActivity(), R.string.getresponserror);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Blocking SMS request on the worker thread; response is read only after this returns,
            // in onPostExecute.
            response = appDevice.getSMSCode(mobile);
            return null;
        }
    }
}
