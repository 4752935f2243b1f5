/*
 * Screen where the user requests and submits a check code. A request starts CommandTask 43 and a
 * submit starts CommandTask 186. Each result comes back through handleCommand. A successful
 * request starts a 60-second countdown thread that posts to CountdownHandler6. A successful submit
 * shows a dialog whose InitSuccessHandler moves on to the next window. Text typed so far is saved
 * in hideWindow and restored in initWindow.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class RegainInitWindow extends BaseWindow{

	EditText checkCodeInput;
	private Button nextButton;
	Button getCodeButton, clearButton;
	ImageView clearImage;
	
	/**
	 * Created in initWindow. It is bound to the Looper of the thread that creates it, which is
	 * where the button updates run.
	 */
	private Handler countdownHandler;
	/**
	 * Replaced on each successful code request. The previous thread is interrupted first, so only
	 * one countdown posts at a time.
	 */
	private CountdownThread countdownThread;
	/**
	 * Set in hideWindow and onNextClick, and put back into the field by restoreCheckCode.
	 */
	private String savedCheckCode;
	
	public RegainInitWindow(Context c,MainWindowContainer c2) {
		super(c, c2,R.layout.regain_init_set);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new RegainTopBarListener(this));
		checkCodeInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
		nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		// These buttons report clicks to the container, and doClick below handles their ids.
		nextButton.setOnClickListener(mainWindowContainer);
		getCodeButton = (Button) mainWindowContainer.findViewById(R.id.buttonCreateCheckCode);
		getCodeButton.setOnClickListener(mainWindowContainer);
		clearButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCheckCode);
		clearButton.setOnClickListener(mainWindowContainer);
		clearButton.setVisibility(View.GONE);
		clearImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
		clearImage.setVisibility(View.GONE);
		checkCodeInput.addTextChangedListener(new CheckCodeTextWatcher6(this));
		countdownHandler = new CountdownHandler6(this);
		// Runs after the watcher is attached, so the restored text also sets whether the clear
		// controls are visible.
		restoreCheckCode();
	}

	@Override
	public void doClick(int id){
		switch (id) {
		case R.id.buttonClearInputCheckCode: //清除校验码
			checkCodeInput.setText("");
			break;
		case R.id.buttonNext: //下一步，输入校验码
			onNextClick();
			break;
		case R.id.buttonCreateCheckCode: //重新获取校验码
			requestCheckCode();
			break;
		}
	}
	
	@Override
	public void autoFillMobileCode(String code){
		// The field exists only after initWindow, so a code arriving earlier is ignored.
		if (checkCodeInput != null){
			checkCodeInput.setText(code);
		}
	}
	
	@Override
	public void handleCommand(int command, int status){
		switch (command) {
		case 43: //请求校验码返回
			onCountdownCommand(status);
			break;
		case 186://输入校验码返回
			onCheckCodeResult(status);
			break;
		}
	}

	@Override
	public void hideWindow(){
		// The keyboard is hidden only when a focused view with a window token exists.
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
		}
		// Keeps the typed code for the next restore, then clears the check code state held by
		// device.
		savedCheckCode = checkCodeInput.getText().toString().trim();
		device.setHaveCheckCode(false);
		device.setCheckCode("");
	}
	
	private void restoreCheckCode(){
		checkCodeInput.setText(savedCheckCode);
	}
	
	/**
	 * 提交校验码
	 */
	private void onNextClick(){
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
		}
		savedCheckCode = checkCodeInput.getText().toString().trim();
		// A blank code sends nothing. The user is told and the field gets focus back.
		if (savedCheckCode.length()==0) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.check_code_is_null));
			checkCodeInput.requestFocus();
		} else {
			// Both device fields must be set before the task starts, because CommandTask 186 runs
			// with this device. Its result arrives as command 186.
			device.strInputCheckCode = savedCheckCode;
			device.setCheckCode(savedCheckCode);
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
			new CommandTask(device, mainWindowContainer.commandHandler, 186).start();
		}
	}
	
	/**
	 * 初始化结果
	 */
	private void onCheckCodeResult(int result){
		if (result == 0){
			// The flag is reset before the dialog appears. InitSuccessHandler acts only when the
			// dialog sends it a message.
			UserInfoPreferences.putBoolean2("is_card_bag_set", false, mainWindowContainer);
			new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, 
					R.layout.confirm_ok_dialog_with_title_of_one_button, new InitSuccessHandler(this),
					"提示", "初始化成功！", "确定", null).show();		
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "",device.error_msg+device.error_tip);
		}	
	}
	
	/**
	 * 重新请求校验码
	 */
	private void requestCheckCode(){
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.send_checkcode_title), mainWindowContainer.getString(R.string.send_checkcode_content));
		new CommandTask(device, mainWindowContainer.commandHandler, 43).start();
	}
	
	/**
	 * 获取校验码返回    0表示成功
	 */
	private void onCountdownCommand(int result){
		if (result == 0){
			// An interrupted thread stops without posting 0. The new thread starts again at 60, so
			// the button stays disabled.
			if (countdownThread != null){
				countdownThread.interrupt();
			}
			countdownThread = new CountdownThread();
			countdownThread.start();
			
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "",device.error_msg+device.error_tip);
		}
	}
	
	class CountdownThread extends Thread{
        @Override
		public void run() {
        	// Posts 61 values, 60 down to 0, one second apart. The final 0 re-enables the button.
        	// An interrupt that arrives between sleeps keeps the flag set, so the next sleep
        	// throws and the loop ends.
        	for (int i=60;i>=0;i--){
				Message msg = countdownHandler.obtainMessage();
				msg.obj = i;
				countdownHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}	
			}
		}
	}	
}
