/*
 * Adds bills by logging in to an email account. The user enters an address and password, the
 * domain is checked against rules from EmailManager, and an embedded web view performs the login
 * while a looping progress indicator runs. The fragment registers as an EmailManager listener in
 * initView and unregisters in onDestroyView, and login results arrive through onLoginState or
 * onLoginStateCode. showEmailForm and showLoadingState switch between the form and the loading
 * view, and each also asks the host BillInfoActivity to update its title. ProgressTicker reposts
 * itself through setProgress every second until showEmailForm removes it.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.WebViewActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.email.EmailLoginInfo;
import com.jalvotor.android.reconstruct.model.email.EmailRuleInfo;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.services.EmailManager;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.widget.CircleProgressView;
import com.jalvotor.android.reconstruct.widget.CustomAutoCompleteEditText;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.reconstruct.widget.webview.EmailLoginWebView;

import java.util.ArrayList;
import java.util.List;

public class EmailBillFragment2 extends BaseFragment2 implements View.OnClickListener,EmailManager.EmailListener {
    /**
     * Package visible so ProgressTicker can read the current progress and step it forward.
     */
    CircleProgressView progressView;
    private TextView forgetText;
    private Button addButton;
    /**
     * Package visible so the email watchers can clear the password and attach suggestion adapters.
     */
    CustomAutoCompleteEditText emailInput;
    CustomEditText passwordInput;
    private ImageView passwordToggle;
    /**
     * Starts as the rule for a fixed default domain. submitEmailBill replaces it with the rule for
     * the typed address.
     */
    private EmailRuleInfo emailRule;
    /**
     * Flipped by each tap on the eye icon. After a flip, true masks the password and false shows
     * it, so the first tap reveals the text.
     */
    private boolean passwordVisible = true;
    /**
     * Holds the current display mode key. updateFragment sets it, and applyBillType maps it to the
     * form or the loading view.
     */
    public String billType = "add_bill_type_email";

    private View loadingView, emailFormView;
    private TextView emailValueText, progressText;
    private LinearLayout webLoginLayout;
    private EmailLoginWebView loginWebView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_add_bill_by_web_email, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before the views go away so login callbacks no longer reach this fragment,
        // then releases the web view.
        EmailManager.getInstance().removeListener(this);
        if (loginWebView != null) {
            loginWebView.destroy();
        }
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Registration comes before any login starts, so every result reaches onLoginState or
        // onLoginStateCode.
        EmailManager.getInstance().addListener(this);
        EmailManager.getInstance().loadLoginRules();
        emailRule = EmailManager.getInstance().findRuleByDomain("163.com");
        loadingView = rootView.findViewById(R.id.v_add_bill_loading);
        emailFormView = rootView.findViewById(R.id.v_add_email_bill);
        loadingView.setVisibility(View.GONE);

        webLoginLayout = (LinearLayout) rootView.findViewById(R.id.v_web_email_login);
        loginWebView = new EmailLoginWebView(getActivity(), webLoginLayout);
        loginWebView.setLoadingView(loadingView);

        passwordToggle = (ImageView) rootView.findViewById(R.id.iv_password_state);
        forgetText = (TextView) rootView.findViewById(R.id.tv_forget);
        addButton = (Button) rootView.findViewById(R.id.btn_add_bill);
        forgetText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        emailInput = (CustomAutoCompleteEditText) rootView.findViewById(R.id.et_email);
        // Suggestions appear after one typed character.
        emailInput.setThreshold(1);

        // The supported domain names feed the suffix suggestions built by EmailSuffixWatcher.
        List<String> domains = new ArrayList<String>(EmailManager.getInstance().getMailDomains().keySet());
        emailInput.setDropDownBackgroundResource(R.color.area_gray_white);
        // Both watchers on the email field run on each edit. One clears the password and refreshes
        // the button, and the other rebuilds the suggestions.
        emailInput.addTextChangedListener(new EmailTextWatcher(this,null));
        emailInput.addTextChangedListener(new EmailSuffixWatcher(this,null,domains));

        passwordInput = (CustomEditText) rootView.findViewById(R.id.et_password);
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this,null));

        passwordToggle.setOnClickListener(this);

        //加载状态数据
        emailValueText = (TextView) loadingView.findViewById(R.id.tv_email_value);
        progressText = (TextView) loadingView.findViewById(R.id.tv_progress_value);
        progressView = (CircleProgressView) loadingView.findViewById(R.id.pb_add_bill);

        refreshButtonState();
    }

    @Override
    public void updateFragment(String event, Object data,Object arg) {
        // Only the add-bill-type event is handled, and its arg must be a String. Other event names
        // are ignored.
        if ("set_add_bill_type".equals(event)) {
            billType = (String) arg;
            applyBillType(billType);
        }
    }

    private void applyBillType(String type) {
        // Unknown type keys change nothing.
        if ("add_bill_type_email".equals(type)) {
            showEmailForm();
        } else if("add_bill_type_email_loading".equals(type)){
            showLoadingState();
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * When either field is empty, this only removes the click listener and marks the button
     * selected. Unlike the card form, it never calls setEnabled.
     */
    final void refreshButtonState() {
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            addButton.setOnClickListener(this);
            addButton.setSelected(false);
        } else {
            addButton.setOnClickListener(null);
            addButton.setSelected(true);
        }
    }

    private void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.icon_close_eyes);
        } else {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggle.setImageResource(R.drawable.icon_open_eyes);
        }
        // Moves the cursor back to the end of the text after the display mode changes.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    private void toggleLoadingView() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }


    private void showLoadingState() {
        emailFormView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        webLoginLayout.setVisibility(View.VISIBLE);

        // Shows the address being imported next to the progress.
        emailValueText.setText(emailInput.getText().toString().trim());
        progressView.setMaxProgress(100);
        // Starting at 2 also posts the first ProgressTicker run, which begins the one-second loop.
        setProgress(2);
        BillInfoActivity activity = (BillInfoActivity) getActivity();
        // The host must be a BillInfoActivity, or the cast fails.
        activity.handleEvent("set_add_bill_type_title", "add_bill_type_email_loading");
    }

    private void showEmailForm() {
        emailFormView.setVisibility(View.VISIBLE);
        webLoginLayout.setVisibility(View.VISIBLE);

        loadingView.setVisibility(View.GONE);
        emailValueText.setText("");
        setProgress(0);
        // setProgress(0) has just posted another tick, so removing callbacks here stops that tick
        // and any pending one. Swapping these two lines would leave the loop running.
        progressView.removeCallbacks(progressUpdater);
        BillInfoActivity activity = (BillInfoActivity) getActivity();
        activity.handleEvent("set_add_bill_type_title", "add_bill_type_email");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_state:
                togglePasswordVisible();
                break;
            case R.id.tv_forget: {
                openWebView(getString(R.string.user_service_contract2), UrlConfig.serviceStatementUrl);
                break;
            }
            case R.id.btn_add_bill: {
                submitEmailBill();
                break;
            }
        }
    }

    private void openWebView(String title, String url) {
        Intent serviceIntent = new Intent(getActivity(), WebViewActivity.class);
        serviceIntent.putExtra("title", title);
        serviceIntent.putExtra("url", url);
        startActivity(serviceIntent);
        getActivity().overridePendingTransition(R.anim.activity_anim_fade_in,
                R.anim.activity_anim_fade_out);
    }

    private void submitEmailBill() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

        // Checks run in order: empty address, malformed address, then empty password. Only the
        // first failure is shown.
        if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            DialogUtil.showToast(getActivity(), getString(R.string.input_email_tip1));
        } else if (!InputValidator.isEmailAddress(emailInput.getText().toString().trim())) {
            DialogUtil.showToast(getActivity(), getString(R.string.input_email_tip2));
        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            DialogUtil.showToast(getActivity(), getString(R.string.input_pwd_tip1));
        } else {//提交信息
            emailInput.clearFocus();
            passwordInput.clearFocus();
            String email = emailInput.getText().toString().trim();
            // The password is not trimmed, unlike the address.
            String password = passwordInput.getText().toString();
            String mailDomain = email.split("@")[1];
            // An unsupported domain stops here, before the network check.
            if (!EmailManager.getInstance().isSupportedDomain(mailDomain)) {
                DialogUtil.showToast(getActivity(), getString(R.string.input_pwd_tip2));
                return;
            }
            if (!NetworkUtil.isNetworkConnected()) {
                // The toast uses the application context.
                DialogUtil.showToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.net_error));
            } else {
                emailRule = EmailManager.getInstance().findRuleByDomain(mailDomain);
                // When a supported domain has no loaded rule, the rules are reloaded and the user
                // must submit again.
                if (emailRule == null) {
                    EmailManager.getInstance().loadLoginRules();
                    DialogUtil.showToast(getActivity(), getString(R.string.input_pwd_tip3));
                } else {//UI层变化
                    // The loading state goes up before the web view starts the login with the
                    // rule, address and password.
                    showLoadingState();
                    loginWebView.startLoadUrl(emailRule,email,password);
                }
            }
        }
    }

    //加载进度
    final int updateDelay = 1000;
    Runnable progressUpdater = new ProgressTicker(this);

    /**
     * Every call posts another run of progressUpdater, so this method and ProgressTicker form a
     * loop that only removeCallbacks ends. Values above 100 wrap: 102 becomes 2 and the bar
     * restarts, while 100 itself is kept.
     */
    void setProgress(int progress) {
        if (progress > 100) {
            progress = progress % 100;
        }
        progressText.setText(progress + "%");
        progressView.setProgress(progress);
        progressView.postDelayed(progressUpdater, updateDelay);
    }

    @Override
    public void onLoginState(String msg, EmailLoginInfo loginInfo, int state) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "邮箱导入添加成功", Toast.LENGTH_SHORT).show();
        }
        BillNotifier.getInstance().dispatchCreated((BillInfo) null);
        showEmailForm();
        BillInfoActivity activity = (BillInfoActivity) getActivity();
        activity.finish();
    }


    @Override
    public void onLoginStateCode(int errorCode,String msg, EmailLoginInfo loginInfo, int state) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        showEmailForm();
    }



}
