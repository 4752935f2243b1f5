/*
 * Email-import page for adding bills, switching between an input view and a loading view. The add
 * button only responds while both email and password are non-empty. Pressing it checks the fields,
 * encodes both with Base64.encode over their UTF-8 bytes and sends them through
 * ApiRequests.requestEmailLogin with the handler built in the constructor, while the loading view
 * takes over. handleAddResult parses the reply: on success it notifies BillNotifier and finishes
 * the host BillInfoActivity; otherwise it toasts the server message and returns to input. Each
 * view switch also sends a title event through the host's handleEvent.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.CommonResp;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.network.NetParser;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.reconstruct.widget.CircleProgressView;
import com.jalvotor.android.reconstruct.widget.CustomAutoCompleteEditText;
import com.jalvotor.android.reconstruct.widget.CustomEditText;

import java.io.IOException;

/**
 * 该Fragment用于提供邮箱账单的添加操作，包括提供邮箱地址及密码的输入、邮箱地址的提示输入、
 * 密码的隐藏、格式校验等操作
 *
 */
public class EmailBillFragment extends BaseFragment2 implements View.OnClickListener {
  
    /**
     * True means the field is masked with PasswordTransformationMethod, so the first toggle
     * unmasks it.
     */
    private boolean passwordHidden = true;
    
    // 以下是页面View的成员变量
    CustomAutoCompleteEditText emailInput;
    CustomEditText passwordInput;
    private ImageView passwordToggle;
    private Button addButton;
    
    //以下是加载中页面的成员变量
    private View loadingView, inputView;
    private TextView emailValueText, progressText;
    private CircleProgressView progressView;
    
    //当前添加类型
    public String addBillType = "add_bill_type_email";
    /**
     * Built once in the constructor and reused for every submission from this fragment.
     */
    AsyncHttpResponseHandler responseHandler;
    
    public EmailBillFragment() {
        responseHandler = new EmailImportResponseHandler(this, getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_add_bill_by_email, container, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        loadingView = rootView.findViewById(R.id.v_add_bill_loading);
        inputView = rootView.findViewById(R.id.v_add_email_bill);
        loadingView.setVisibility(View.GONE); 
        
        emailInput = (CustomAutoCompleteEditText) rootView.findViewById(R.id.et_email); 
        // Suggestions start after the first typed character.
        emailInput.setThreshold(1);
        String[] emailList =  getResources().getStringArray(R.array.email_list);
        emailInput.setDropDownBackgroundResource(R.color.area_gray_white);
        emailInput.addTextChangedListener(new ButtonStateWatcher(this));
        emailInput.addTextChangedListener(new EmailSuggestWatcher(this, emailList));
        passwordInput = (CustomEditText) rootView.findViewById(R.id.et_password);
        passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
        passwordToggle = (ImageView) rootView.findViewById(R.id.iv_password_state);
        addButton = (Button) rootView.findViewById(R.id.btn_add_bill);
        addButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        emailValueText = (TextView)loadingView.findViewById(R.id.tv_email_value);
        progressText = (TextView)loadingView.findViewById(R.id.tv_progress_value);
        progressView = (CircleProgressView)loadingView.findViewById(R.id.pb_add_bill);
        // Applies the button state once at setup, so the button starts inactive while both fields
        // are empty.
        updateAddButtonState();
    }

    /**
     * Only "set_add_bill_type" is handled, and its input must be a String; values other than the
     * two known types are stored but change no view.
     */
    @Override
    public void updateFragment(String key, Object source, Object input) {
        if("set_add_bill_type".equals(key)) {
            this.addBillType = (String)input;
            switchBillType(addBillType);
        }
    }
    
    /**
     * Maps the two known type strings to showInput or showLoading2; any other string leaves the
     * views as they are.
     */
    private void switchBillType(String type) {
        if("add_bill_type_email".equals(type)) {
            showInput();
        } else  if("add_bill_type_email_loading".equals(type)) {
            showLoading2();
        }
    }
    
    @Override
    protected void onVisible() { 
        super.onVisible();
    }  
     
    /**
     * An empty field does not disable the button; it removes the click listener and marks the
     * button selected, and filling both fields restores this fragment as the listener. The email
     * check here uses the raw text, so spaces alone count as filled, while submitAddBill trims
     * before validating.
     */
    final void updateAddButtonState(){  
        if (TextUtils.isEmpty(emailInput.getText().toString()) 
                || TextUtils.isEmpty(passwordInput.getText().toString())) {
            addButton.setOnClickListener(null); 
            addButton.setSelected(true);
        } else {
            addButton.setOnClickListener(this);
            addButton.setSelected(false);
        }
    }
    
    /**
     * Flips the flag, then applies masking and the closed-eye icon when hidden, or plain text and
     * the open-eye icon when shown.
     */
    private void togglePasswordVisibility() { 
        passwordHidden = ! passwordHidden;
        if(passwordHidden) {
            passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            passwordToggle.setImageResource(R.drawable.icon_close_eyes);
        } else {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance()); 
            passwordToggle.setImageResource(R.drawable.icon_open_eyes);
        }
        // Places the cursor after the last character once the display mode has changed.
        passwordInput.setSelection(passwordInput.getText().length());
    }
    
    /**
     * Flips the loading view between GONE and VISIBLE and leaves the input view as it is.
     */
    private void toggleLoadingView() {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Hides the inputs, shows the trimmed email and starts the circle at 2 out of 100; the cast
     * requires the host to be BillInfoActivity.
     */
    private void showLoading2() {
        inputView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emailValueText.setText(emailInput.getText().toString().trim());
        progressView.setMaxProgress(100);
        updateProgress(2);
        ((BillInfoActivity)getActivity()).handleEvent("set_add_bill_type_title", "add_bill_type_email_loading");
    }
    
    /**
     * Reverses showLoading2: the inputs become visible, the email label is set to a single space
     * and progress goes back to 0, then the email title event is sent.
     */
    final void showInput() {
        inputView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emailValueText.setText(" ");
        updateProgress(0);
        ((BillInfoActivity)getActivity()).handleEvent("set_add_bill_type_title", "add_bill_type_email");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_password_state:
            togglePasswordVisibility();
            break;
        case R.id.btn_add_bill:
            submitAddBill(); 
            break;
        default:
            break;
        }
    } 
    
    /**
     * Hides the keyboard, then validates in order: a non-empty trimmed email, the email format
     * through InputValidator, and a non-empty password. The first failure shows its toast and
     * returns without sending a request.
     */
    private void submitAddBill() {  
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        if(TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            DialogUtil.showToast(getActivity(), getString(R.string.input_email_tip1));
            return;
        }
        if(!InputValidator.isEmailAddress(emailInput.getText().toString().trim())) {
            DialogUtil.showToast(getActivity(), getString(R.string.input_email_tip2));
            return;
        } 
        // The password is neither trimmed nor format-checked, so whitespace alone passes.
        if(TextUtils.isEmpty(passwordInput.getText().toString())) {
            DialogUtil.showToast(getActivity(), getString(R.string.input_pwd_tip1));
            return;
        } 
        emailInput.clearFocus();
        passwordInput.clearFocus();
        
        // The email is sent trimmed and the password exactly as typed.
        String account = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        try {
            byte[] accountBytes = account.getBytes("UTF-8");
            account = Base64.encode(accountBytes, 0, accountBytes.length);
            byte[] passwordBytes = password.getBytes("UTF-8");
            password = Base64.encode(passwordBytes, 0, passwordBytes.length);
        } catch (IOException e) { 
        } 
        // The loading view is shown before the request starts, and handleAddResult is what brings
        // the inputs back.
        showLoading2();
        ApiRequests.requestEmailLogin(responseHandler,
                account, password);
    }
    
    /**
     * Writes the value as a percent label, for example 2 gives "2%", and sets the circle to the
     * same value, which showLoading2 measures against a maximum of 100.
     */
    void updateProgress(int progress) {
        progressText.setText(progress + "%");
        progressView.setProgress(progress);
    }
    
    /**
     * Parses the body with NetParser.parseCommonResp. On success it toasts, resets the view,
     * reports a creation with a null BillInfo to BillNotifier and finishes the host; on failure it
     * toasts the server message and returns to input.
     */
    void handleAddResult(byte[] content) {
        ApiResult result = NetParser.parseCommonResp(content);
        if (result.isSuccess()) {
            CommonResp commonResp = (CommonResp)result.getData();
            Toast.makeText(getActivity(), "邮箱导入添加成功", Toast.LENGTH_SHORT).show();
            showInput();
            BillNotifier.getInstance().dispatchCreated((BillInfo) null);
            ((BillInfoActivity)getActivity()).finish();
        } else {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            showInput();
        }
    }
}
