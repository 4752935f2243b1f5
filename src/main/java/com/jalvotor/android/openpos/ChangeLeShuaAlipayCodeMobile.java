/*
 * Lets the user enter a new mobile number for the LeShua Alipay code and send it to the device.
 * initWindow registers mainWindowContainer as the click listener, and clicks come back through
 * doClick. The confirm button hides the keyboard, checks the number and starts a
 * CommunicationThread with command 102. The thread's result returns through handleCommand, which
 * shows either a success dialog or the device's error text. The number is shared through
 * strInputConfirmMobile and device.modifyLeShuaAliPayCodeMobile.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.regex.Pattern;

public class ChangeLeShuaAlipayCodeMobile extends TabContent {
	EditText editTextInputConfirmMobile;
	Button buttonClearInputConfirmMobile;
	ImageView imageViewClearInputConfirmMobile;
	private Button buttonChangeLeshuaAlipayMobile;
	
	/**
	 * Holds the last input that was read, trimmed; after a confirm attempt the dashes are also
	 * removed.
	 */
	public String strInputConfirmMobile;	
	
	public ChangeLeShuaAlipayCodeMobile(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.change_leshua_alipay_code_comfirm_mobile);
	}
	
	private void doClearInputConfirmMobile()
	{
		this.editTextInputConfirmMobile.setText("");						
	}
	
	private void doChangeLeshuaAlipayMobile()
	{
		// The keyboard is hidden only when a focused view with a window token exists, because
		// getCurrentFocus can return null.
		if(mainWindowContainer.getCurrentFocus() != null){
			 if (mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				 InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(
						 mainWindowContainer.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
						 InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Accepts exactly 11 digits starting with 13 through 18, so 13812345678 passes while
		// 12812345678 fails.
		Pattern p = Pattern
				.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
		this.strInputConfirmMobile = this.editTextInputConfirmMobile.getText().toString().trim();
		// Removes the dashes added while typing, so "138-1234-5678" becomes "13812345678", length
		// 11, before it is checked.
		this.strInputConfirmMobile = this.strInputConfirmMobile.replace("-", "");
		// The length check runs before the pattern; both failures show the same hint and put focus
		// back on the field.
		if (strInputConfirmMobile.length()!=11) {
			Util.alertInfo(mainWindowContainer,
					mainWindowContainer.getString(R.string.input_mobile_number_hint));
			this.editTextInputConfirmMobile.requestFocus();
		} 
		else if(p.matcher(strInputConfirmMobile).matches() == false)
		{
			Util.alertInfo(mainWindowContainer,
					mainWindowContainer.getString(R.string.input_mobile_number_hint));
			this.editTextInputConfirmMobile.requestFocus();
		}
		else {
			// The number is stored on the device before the thread starts, because the thread
			// receives only the device, the handler and command id 102.
			this.device.modifyLeShuaAliPayCodeMobile = strInputConfirmMobile;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.wait_dialog_title), mainWindowContainer.getString(R.string.wait_dialog_message));
			CommunicationThread pcomm = new CommunicationThread(device,mainWindowContainer.handler ,102);
			pcomm.start();
		}
	}	
	
	/**
	 * A result of 0 means success; any other value shows the device's error_msg followed by its
	 * error_tip.
	 */
	private void handleModifyLeShuaAlipayCodeMobile(int result)
	{
		if(result == 0)
		{
			
			CommonChooseDialog dialog =new CommonChooseDialog(mainWindowContainer,2131361798,R.layout.dialog_style_two,
					new Handler(){
						public void handleMessage(Message msg){
							// Confirming the success dialog returns to saved window 0.
							mainWindowContainer.backToGivenSaveWidow(0);
						}
					},
					"提示", 
					"修改手机号码成功！",
					mainWindowContainer.getResources().getString(R.string.confirm),
					null
					);
			dialog.show();
		}
		else
		{		
			Util.alertInfo(mainWindowContainer,device.error_msg + device.error_tip);		
		}
	}
	
	public void doClick(int id) {
		switch (id) {
		case R.id.button_confirm_input_mobile_clear:
			this.doClearInputConfirmMobile();
			break;
		case R.id.button_confirm_change_leshua_alipay_mobile:
			this.doChangeLeshuaAlipayMobile();
			break;
		}
	}

	/**
	 * Only command 102, the one started by doChangeLeshuaAlipayMobile, is handled; other ids are
	 * ignored.
	 */
	public void handleCommand(int cmdId, int result) {
		switch (cmdId) {
		case 102:
			this.handleModifyLeShuaAlipayCodeMobile(result);
		}
	}

	/**
	 * Saves the trimmed text when the window is hidden; unlike on confirm, the dashes are kept.
	 */
	public void hideWindow() {
		strInputConfirmMobile=editTextInputConfirmMobile.getText().toString().trim();
	}

	public void initWindow() {
		this.buttonChangeLeshuaAlipayMobile = (Button) mainWindowContainer
				.findViewById(R.id.button_confirm_change_leshua_alipay_mobile);
		this.buttonChangeLeshuaAlipayMobile.setOnClickListener(mainWindowContainer);
		this.editTextInputConfirmMobile =  (EditText) mainWindowContainer
				.findViewById(R.id.edit_text_confirm_input_mobile);
		this.imageViewClearInputConfirmMobile = (ImageView) mainWindowContainer.findViewById(R.id.image_button_confirm_input_mobile_clear);
		this.buttonClearInputConfirmMobile = (Button) mainWindowContainer.findViewById(R.id.button_confirm_input_mobile_clear);
		this.buttonClearInputConfirmMobile.setOnClickListener(mainWindowContainer);
		// The clear controls start hidden, and onTextChanged shows them only while the trimmed
		// text is not empty.
		this.imageViewClearInputConfirmMobile.setVisibility(View.GONE);
		this.buttonClearInputConfirmMobile.setVisibility(View.GONE);
		this.editTextInputConfirmMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String tmp=editTextInputConfirmMobile.getText().toString().trim();
				if(tmp.length()<=0){
					buttonClearInputConfirmMobile.setVisibility(View.GONE);
					imageViewClearInputConfirmMobile.setVisibility(View.GONE);
				}
				else{
					buttonClearInputConfirmMobile.setVisibility(View.VISIBLE);
					imageViewClearInputConfirmMobile.setVisibility(View.VISIBLE);
				}
				//重新排列，手机号码输入框
				if(!Util.IsMobileStringSeparated(tmp, '-'))
					showEditText(editTextInputConfirmMobile, before, count, EDIT_TEXT_TYPE_MOBILE);
			}
		});
		
		// Only the left top-bar button acts, going back through backButton; the two right buttons
		// do nothing.
		TopBar bar=(TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		bar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {}
			
			@Override
			public void rightBtn1Click() {}
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
				
			}

		});
		
	}

}
