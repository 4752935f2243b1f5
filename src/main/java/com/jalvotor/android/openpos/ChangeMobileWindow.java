/*
 * Screen for changing a mobile number. initWindow binds the input, the clear controls, the submit
 * button and the top bar. Clicks reach doClick through the container, and submitChange checks the
 * number, stores it on the device and starts CommandTask 102 on a background thread. The result
 * comes back through handleCommand, where showChangeResult shows a success dialog or the device
 * error text.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeMobileWindow extends BaseWindow{

	/**
	 * Holds the trimmed text; hideWindow keeps the hyphens, while submitChange removes them.
	 */
	public String mobileNumber;
	EditText mobileInput;
	ImageView clearIcon;
	Button clearButton;
	private Button changeButton;
	
	public ChangeMobileWindow(Context context, MainWindowContainer mainWindowContainer) 
	{
		super(context, mainWindowContainer, R.layout.change_leshua_alipay_code_mobile);
	}
	
	@Override
	public void initWindow()
	{
		changeButton = (Button) mainWindowContainer.findViewById(R.id.buttonChangeLeshuaAlipayMobile);
		changeButton.setOnClickListener(mainWindowContainer);
		
		mobileInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputConfirmMobile);
		clearIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputConfirmMobile);
		clearButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputConfirmMobile);
		clearButton.setOnClickListener(mainWindowContainer);
		// The clear controls start hidden; the text watcher added below reveals them once text is
		// entered.
		clearIcon.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		
		mobileInput.addTextChangedListener(new ChangeMobileTextWatcher(this));
		
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ChangeMobileClickListener(this));
	}
	
	@Override
	public void hideWindow()
	{
		// Keeps what was typed so it is still available after the window is hidden.
		mobileNumber = mobileInput.getText().toString().trim();
	}
	
	@Override
	public void handleCommand(int nCommand, int nCommandResult)
	{
		switch(nCommand)
		{
			// 102 is the same command number that submitChange starts, so only that task's result
			// is handled here.
			case 102:
				showChangeResult(nCommandResult);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void doClick(int nId)
	{
		switch(nId)
		{
			case R.id.buttonClearInputConfirmMobile:
				clearInput();
				break;
			case R.id.buttonChangeLeshuaAlipayMobile:
				submitChange();
				break;
			default:
				break;
		}
	}
	
	private void submitChange()
	{
		// The keyboard is hidden only when a focused view with a window token exists, which avoids
		// a null token.
		if(mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null)  
        {  
            ((InputMethodManager)mainWindowContainer.getSystemService(MainWindowContainer.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),  
            		InputMethodManager.HIDE_NOT_ALWAYS); 
        }
		
		// 11-digit mobile number starting with 13x..18x
		Pattern mPattern = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
		
		mobileNumber = mobileInput.getText().toString().trim();
		// Hyphens from the 3-4-4 display grouping are removed, so "139-1234-5678" becomes the
		// 11-character "13912345678" before checking.
		mobileNumber = mobileNumber.replace("-", "");
		// The length check gives the same error as the pattern check and stops early for any input
		// that is not 11 characters after removing hyphens.
		if(mobileNumber.length() != 11)
		{
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.confirm_mobile_not_right));
			mobileInput.requestFocus();
			return;
		}
		Matcher mMatcher = mPattern.matcher(mobileNumber);
		if(!mMatcher.matches())
		{
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.confirm_mobile_not_right));
			mobileInput.requestFocus();
			return;
		}
		
		// The number is stored on the device before the task starts, because the command reads it
		// from there.
		device.modifyLeShuaAliPayCodeMobile = mobileNumber;
		
		// The loading dialog stays up until the task reports back and handleCommand runs.
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 102).start();
	}
	
	private void clearInput()
	{
		mobileInput.setText("");
	}
	
	private void showChangeResult(int nCommandResult)
	{
		// A result of 0 means success; any other value shows device.error_msg followed by
		// device.error_tip in one message.
		if(nCommandResult == 0)
		{
			CommonChooseDialog dialog 
	        = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
	                R.layout.choose_dialig_with_title_of_one_button, new ChangeMobileHandler(this), "提示",
	                "修改手机号码成功！", mainWindowContainer.getResources().getString(R.string.ok_text), null);	
			dialog.show();	
		}
		else
		{
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, device.error_msg + device.error_tip);
		}
	}

}
