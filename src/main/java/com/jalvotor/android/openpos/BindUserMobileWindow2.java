/*
 * Runs the screen that binds the user's mobile number with an SMS check code. initWindow finds the
 * views, shows the masked number and puts back any code typed earlier. Button clicks go to
 * mainWindowContainer, and doClick then clears the field, starts CommandTask 43 to send a code, or
 * starts CommandTask 109 to submit one. The results of those tasks come back through
 * handleCommand. The check code is shared through the device object: submitCheckCode writes
 * strInputCheckCode before task 109 starts, and hideWindow resets the device's check code state.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class BindUserMobileWindow2 extends BaseWindow{
	EditText checkCodeInput;
	private Button nextButton;
	private Button createCodeButton;
	ImageView clearInputIcon;
	Button clearInputButton;
	private TextView sendToMobileText;
	private TextView hintText;
	private ScrollView scrollView;
	/**
	 * Holds the last trimmed input, saved by hideWindow and submitCheckCode; restoreCheckCode
	 * writes it back into the field on the next initWindow.
	 */
	private String checkCode;
	
	public BindUserMobileWindow2(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.bind_user_mobile);
	}
	public void initWindow() {
		doCollectUserClickReoprt(10);
		
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new ReturnTopBarListener(this));
        
        //获取显示验证码界面的组件实例，并注册事件监听器
        checkCodeInput=(EditText)mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
        nextButton=(Button)mainWindowContainer.findViewById(R.id.buttonNext);
        // All three buttons report to mainWindowContainer rather than to this window; doClick then
        // picks the action by view id.
        nextButton.setOnClickListener(mainWindowContainer);
        createCodeButton=(Button)mainWindowContainer.findViewById(R.id.buttonCreateCheckCode);
        createCodeButton.setOnClickListener(mainWindowContainer);
        clearInputButton=(Button)mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
        clearInputButton.setOnClickListener(mainWindowContainer);
        // The clear button and clear icon both start hidden when the window opens.
        clearInputButton.setVisibility(View.GONE);
        hintText=(TextView)mainWindowContainer.findViewById(R.id.tv_hint);
        scrollView=(ScrollView)mainWindowContainer.findViewById(R.id.scroll_view);
        
        //获取清除输入图标的实例
        clearInputIcon=(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
        clearInputIcon.setVisibility(View.GONE);
        
        //获取显示手机号码的TextViewd的实例
        sendToMobileText=(TextView)mainWindowContainer.findViewById(R.id.textViewSendToMobile);
        //初始化显示手机号码的TextView
        String mobile=UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
		// The stored preference wins; device.userBindMobile is used only when no preference value
		// is found.
		if(mobile == null){
			mobile = device.userBindMobile;
		}
		
		// Masks the number as first 3 digits, "****", last 4, e.g. "13812345678" becomes
		// "138****5678". Both parts come from the same number, which needs at least 7
		// characters; otherwise no number is shown.
		String maskedMobile = (mobile != null && mobile.length() >= 7)
				? mobile.substring(0, 3)+"****"+mobile.substring(mobile.length()-4) : "";
		sendToMobileText.setText("短信验证码将发送到您注册的手机号码"
				+maskedMobile
				+"上，请查收。");
        
        /*
         * 注册TextWatcher
         */
        checkCodeInput.addTextChangedListener(new ClearButtonTextWatcher2(this));
        //恢复用户输入的验证码
        restoreCheckCode();
        
        // Without a third-party login the scroll view is hidden and the hint text is shown in its
        // place; the input listeners are still registered.
        if(!UserInfoPreferences.getBoolean("third_party_login", mainWindowContainer)){
        	scrollView.setVisibility(View.GONE);
        	hintText.setVisibility(View.VISIBLE);
        }  
	
	}
	/**
	 * The ids 43 and 109 match the CommandTask ids started by requestCheckCode and
	 * submitCheckCode; any other command is ignored.
	 */
	public void handleCommand(int command, int result) {
		switch(command){
		case 43:
			handleSendCodeResult(result);
			break;
		case 109:
			handleBindResult(result);
			break;
		}
	}

	public void doClick(int id) {
		switch(id){
		case R.id.buttonClearInputCheckCode:
			//清空验证码文本框
            checkCodeInput.setText("");
			break;
		case R.id.buttonCreateCheckCode:
			//请求下发验证码
            requestCheckCode();
			break;
		case R.id.buttonNext:
			//提交用户输入的验证码
            submitCheckCode();
			break;
		}
	}
	/**
	 * Hides the soft keyboard only when a focused view with a window token exists. It keeps the
	 * typed code in checkCode so that reopening restores it.
	 */
	public void hideWindow() {
        if(mainWindowContainer.getCurrentFocus() != null && 
        		mainWindowContainer.getCurrentFocus().getWindowToken() != null){
            InputMethodManager imm = (InputMethodManager)
            mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        checkCode = checkCodeInput.getText().toString().trim();
        // Every hide clears the device's check code flag and value, whatever was typed.
        device.setHaveCheckCode(false);
        device.setCheckCode("");
	}
	/**
	 * 恢复用户输入的验证码
	 */
	private void restoreCheckCode() {
		checkCodeInput.setText(checkCode);	
	}
	
	/**
     * 提交用户输入的验证码
     */
    private void submitCheckCode(){
        //隐藏软键盘
        if(mainWindowContainer.getCurrentFocus() != null && 
        		mainWindowContainer.getCurrentFocus().getWindowToken() != null){
            InputMethodManager imm = (InputMethodManager)
            mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Trimmed before the check, so input of only spaces such as "  " counts as empty and is
        // rejected.
        checkCode = checkCodeInput.getText().toString().trim();
        if(checkCode.length() == 0){
            //验证码为空
            CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.check_code_is_null));
            checkCodeInput.requestFocus();
            return;
        }
        // The code reaches task 109 through the shared device object, so it must be set before the
        // task starts.
        device.strInputCheckCode = checkCode;
        mainWindowContainer.showCancelableLoading(
        		mainWindowContainer.getString(R.string.commit_title), 
        		mainWindowContainer.getString(R.string.commit_content));
        // Its result returns through handleCommand case 109 to handleBindResult.
        new CommandTask(device, mainWindowContainer.taskHandler, 
        		109).start();
    }
    private void handleBindResult(int result) {
		if(result == 0) {
			// On success the mobile_binded flag is stored, and the dialog's button is handled by
			// WindowRefreshHandler2.
			UserInfoPreferences.putBoolean2("mobile_binded", true, PosApplication.getInstance());
			new CommonChooseDialog(mainWindowContainer, 
					R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, 
					new WindowRefreshHandler2(this), 
					"提示", "绑定成功！", 
					mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
		} else {
			// On failure the message is device.error_msg followed directly by device.error_tip.
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg
            		+ device.error_tip);
		}
	}
	/**
     * 请求下发验证码
     */
    private void requestCheckCode(){
    	// The loading dialog can be cancelled; the send result arrives through handleCommand case
    	// 43.
    	mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.send_checkcode_title),
                mainWindowContainer.getString(R.string.send_checkcode_content));
        new CommandTask(device, mainWindowContainer.taskHandler, 
        		43).start();
    }
    private void handleSendCodeResult(int result) {
		if(result == 0){
			CommonUtils.showCommonDialog(mainWindowContainer, "", "短信发送成功，请注意查收！");
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}
	/**
	 * Has an effect only after initWindow has set checkCodeInput; an earlier call is silently
	 * ignored.
	 */
	public void autoFillMobileCode(String intput) {
		if(checkCodeInput != null){
			checkCodeInput.setText(intput);
		}
	}
}
