/*
 * Input screen for an activation code, with device version 150. The tip dialog opens as soon as
 * the window is built and again from its button. submitCode strips the code, stores it on the
 * device and starts command 70; handleCommand passes that command's result to onActivateResult,
 * which saves the activated and logged-in flags and shows a success dialog handled by
 * GuaGuaActivateHandler.
 */
package com.jalvotor.android.openpos.activation;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class GuaGuaInputWindow extends BaseWindow {

	/**
	 * Built in the field initializer with GuaGuaTipHandler, which ignores its messages.
	 */
	private CommonChooseDialog tipDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.gua_gua_active_code_tip,new GuaGuaTipHandler(this));
	
	private Button whatIsActiveCodeButton, noActiveCodeButton, nextButton;
	
    EditText codeEditText;
    
    ImageView clearInputImage;
    
    Button clearInputButton;
	
	public GuaGuaInputWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.gua_gua_input);
		// The tip shows each time this window is constructed, before initWindow runs.
		tipDialog.show();
	}

	@Override
	public void initWindow() {
		
		device.nLeShuaDeviceVersion = 150;
        device.setLeShuaDeviceVerion(150);
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new GuaGuaTopBarListener(this));
		
		whatIsActiveCodeButton = (Button) mainWindowContainer.findViewById(R.id.buttonWhatIsActiveCode);
		// The container is the click listener for these buttons; doClick below handles their ids.
		whatIsActiveCodeButton.setOnClickListener(mainWindowContainer);
		
		noActiveCodeButton = (Button) mainWindowContainer.findViewById(R.id.buttonHaveNoActiveCode);
		noActiveCodeButton.setOnClickListener(mainWindowContainer);
		
		codeEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextGuaGuaCode);
		
		nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(mainWindowContainer);
        
        clearInputImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputGuaGuaCode);
        clearInputButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputGuaGuaCode);
        clearInputButton.setOnClickListener(mainWindowContainer);
        // Keeps the clear controls in step with the field's text.
        codeEditText.addTextChangedListener(new GuaGuaCodeWatcher(this));
	}
	
	@Override
	public void handleCommand(int cmd, int result) {
		// 70 is the command that submitCode starts; other commands are ignored.
		if (70 == cmd) {
			onActivateResult(result);
		}
	}
	
	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonWhatIsActiveCode:
			tipDialog.show();
			break;
		case R.id.buttonHaveNoActiveCode:
			onNoActiveCode();
			break;
		case R.id.buttonNext:
			submitCode();
			break;
		case R.id.buttonClearInputGuaGuaCode:
			codeEditText.setText("");
			break;
		}
	}

	/**
	 * Trims, then removes every "-" and space, e.g. " 1234-5678 90 " becomes "1234567890"; a code
	 * that ends up empty shows an error dialog and focuses the field instead of submitting.
	 */
	private void submitCode() {
		String code = codeEditText.getText().toString().trim();
		code = code.replace("-", "");
		code = code.replace(" ", "");
		if (code.length() == 0) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.gua_gua_input_no_is_null));
			codeEditText.requestFocus();
		} else {
			// The code goes to the device through guaGuaCode, where command 70 can read it.
			device.guaGuaCode = code;
			// The cancelable loading view stays up while command 70 runs.
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.gua_gua_valid_title), mainWindowContainer.getString(R.string.gua_gua_valid_content));
			CommandTask task = new CommandTask(device, mainWindowContainer.taskHandler, 70);
			task.start();
		}
	}
	
	/**
	 * Result 0 saves the activated and logged-in flags, both in userPrefs and through
	 * UserInfoPreferences, and marks the device logged in before showing the success dialog.
	 */
	private void onActivateResult(int result) {
		if (0 == result) {
			// Each commit() writes to storage synchronously on this thread.
			mainWindowContainer.userPrefs.edit().putBoolean("gua_gua_activated", true).commit();
			mainWindowContainer.userPrefs.edit().putBoolean("user_logined", true).commit();
			UserInfoPreferences.putBoolean2("is_gua_gua_activiated",true,mainWindowContainer);
			device.userLogined = true;
			CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button,new GuaGuaActivateHandler(this), "提示", "激活成功！",
					mainWindowContainer.getResources().getString(R.string.ok_text), null);
			dialog.show();
		} else {
			// Any non-zero result shows error_msg followed directly by error_tip, with no
			// separator.
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	
	private void onNoActiveCode() {
		// Opens window 57, passing true to changeWindow.
		mainWindowContainer.changeWindow(57, true);
	}
}
