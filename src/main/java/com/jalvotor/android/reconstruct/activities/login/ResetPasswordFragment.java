/*
 * Second step of password recovery: the user types and confirms a new password, which is sent
 * through the shared Device on a background task. The two text watchers gate the submit button,
 * and the eye icons toggle masking. submit() validates the input, MD5-hashes the password and
 * starts ResetPasswordTask with the check code from the arguments. On success the login flag is
 * cleared and the host activity finishes; on failure the Device's error text is shown.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.ixdevo.android.leshua.Device;

/**
 * 重置密码
 */
public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private so that the two text watchers can read these fields and drive the submit
     * button and eye icons.
     */
    CustomEditText newPasswordInput;
    CustomEditText confirmPasswordInput;
    Button submitButton;

    ImageView newPasswordEye;
    ImageView confirmPasswordEye;

    /**
     * Shared Device taken from the application in onCreate. The task reads its error fields after
     * the reset call.
     */
    private Device appDevice;
    String userName;
    /**
     * Check code from the previous step, sent with the new password. It defaults to an empty
     * string when the argument is missing.
     */
    String vipTdcode;

    private String logTag = "ResetPasswordFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before any view exists, so that submit and the task can use it.
        appDevice = PosApplication.getInstance().getDevice();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments() is used without a null check; SendCodeFragment sets a bundle with both
        // keys before showing this fragment.
        super.onViewCreated(view, savedInstanceState);
        // 获取参数
        userName = getArguments().getString("user_name", "");
        vipTdcode = getArguments().getString("vip_tdcode", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when the host is ForgetPasswordActivity. Any exception from the
        // action bar is printed and ignored, so resume carries on.
        if (hostActivity instanceof ForgetPasswordActivity) {
            try {
                ((ForgetPasswordActivity) hostActivity).getCustomActionBar().setTitle("重置密码");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void initView(View view) {
        newPasswordInput = (CustomEditText) view.findViewById(R.id.et_newpassword);
        confirmPasswordInput = (CustomEditText) view.findViewById(R.id.et_confirmpassword);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        newPasswordEye = (ImageView) view.findViewById(R.id.iv_password1);
        confirmPasswordEye = (ImageView) view.findViewById(R.id.iv_password2);

        // The selected flag is what togglePasswordVisibility reads. Starting at false means the
        // first tap on an icon reveals the password.
        confirmPasswordEye.setSelected(false);
        newPasswordEye.setSelected(false);

        submitButton.setOnClickListener(this);
        confirmPasswordEye.setOnClickListener(this);
        newPasswordEye.setOnClickListener(this);
        // Starts half-transparent; after that the watchers set both alpha and enabled state
        // whenever either field changes.
        submitButton.setAlpha(0.5f);

        // 事件监听
        this.bindTextWatchers();
    }

    /**
     * 事件监听
     */
    private void bindTextWatchers() {
        // 新密码密码输入框的文本监听事件
        NewPasswordTextWatcher newPasswordTextWatcher = new NewPasswordTextWatcher(this);
        // Each watcher also reads the other field, so both are needed for the button state to
        // follow edits in either field.
        newPasswordInput.addTextChangedListener(newPasswordTextWatcher);
        // 确认密码密码输入框的文本监听事件
        ConfirmPasswordTextWatcher confirmPasswordTextWatcher = new ConfirmPasswordTextWatcher(this);
        confirmPasswordInput.addTextChangedListener(confirmPasswordTextWatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resetpassword;
    }

    @Override
    public void onClick(View view) {
        // Both eye icons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.iv_password1:
                togglePasswordVisibility(newPasswordInput, newPasswordEye);
                break;
            case R.id.iv_password2:
                togglePasswordVisibility(confirmPasswordInput, confirmPasswordEye);
                break;

            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * 显示或隐藏密码
     *
     * @param password the EditText of password
     * @param icon     the imageView
     */
    private void togglePasswordVisibility(EditText password, ImageView icon) {
        // The icon's selected flag records the current mode, where selected means plain text is
        // showing.
        if (icon.isSelected()) {
            // hide pwd
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            icon.setImageResource(R.drawable.icon_close_eyes);
            icon.setSelected(false);
        } else {
            // display pwd
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            icon.setImageResource(R.drawable.icon_open_eyes);
            icon.setSelected(true);
        }
    }

    /**
     * 提交
     */
    private void submit() {
        hideKeyboard(getActivity().getCurrentFocus());
        boolean isValidSuccess = validateInput();
        if (isValidSuccess) {
            // Only the MD5 hex digest of the new password leaves this method. The confirm value is
            // used only for the comparison in validateInput.
            String pwd = CommonUtils.md5Hex(getText(newPasswordInput));
            // Runs on the shared executor from ThreadPoolManager rather than AsyncTask's default.
            new ResetPasswordTask(pwd, vipTdcode).executeOnExecutor(ThreadPoolManager.getExecutor());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 验证输入
     *
     * @return 校验结果
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, each showing one toast: pattern
        // mismatch, then empty confirm field, then the two fields differing.
        boolean ret = false;

        // The password rule comes from a string resource. matches() requires the whole text to fit
        // the pattern, not just a part of it.
        String mobile_reg = getString(R.string.leshua_password_check);
        if (!getText(newPasswordInput).matches(mobile_reg)) {
            DialogUtil.showToastById(getActivity(), R.string.password_not_right);
            return false;
        }

        if (TextUtils.isEmpty(getText(confirmPasswordInput))) {
            DialogUtil.showToastById(getActivity(), R.string.confirm_new_password);
        } else if (!getText(newPasswordInput).equals(getText(confirmPasswordInput))) {
            DialogUtil.showToastById(getActivity(), R.string.password_inconsistent);

        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Raw AsyncTask: doInBackground stores the Device's result code in a field, and onPostExecute
     * reads it on the main thread, where 0 means success.
     */
    private class ResetPasswordTask extends AsyncTask {
        String password;
        String checkCode;
        int resultCode;

        public ResetPasswordTask(String password, String checkCode) {
            this.password = password;
            this.checkCode = checkCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Loading is shown before the call; onPostExecute calls hideLoading2 after either
            // outcome.
            ResetPasswordFragment.this.showLoading3();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (resultCode == 0) {
                // 修改为未登录状态
                UserInfoPreferences.putBoolean2("user_logined", false, getActivity());
                DialogUtil.showToastById(ResetPasswordFragment.this.getActivity(), R.string.change_password_success);
                // Finishes the hosting activity itself rather than returning to the code step.
                ResetPasswordFragment.this.getActivity().finish();

            } else {
                // The Device's message and tip are joined with no separator, and the user stays on
                // this screen to retry.
                DialogUtil.showToast(ResetPasswordFragment.this.getActivity(), appDevice.error_msg + appDevice.error_tip);
            }
            ResetPasswordFragment.this.hideLoading2();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            AppLog.debug(logTag, "reset password request");
            // Blocking call on the worker thread, taking the hashed password and the check code.
            resultCode = appDevice.backPassowrd(password, checkCode);
            return null;
        }
    }
}
