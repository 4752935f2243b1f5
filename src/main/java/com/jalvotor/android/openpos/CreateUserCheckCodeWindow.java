/*
 * Collects either an account name or a mobile number, depending on which of two flipper pages is
 * shown, and starts a background device call to request a check code for it. initWindow wires
 * every button to the container, which sends clicks back into doClick; doClick switches pages,
 * clears an input or calls submit. submit checks the active input, copies it into device, shows a
 * cancelable loading dialog and starts a DeviceCallThread with a command code that depends on the
 * mode. The result comes back through handleCommand into onCheckCodeResult. The two text watchers
 * read the input fields and clear controls directly, which is why those fields are
 * package-visible.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.jalvotor.android.widget.topBar.TopBar;

public class CreateUserCheckCodeWindow extends BaseWindow {

	EditText userNameInput ,telephoneInput;
	public String userName;
	private String telephone;
	private Button submitButton;
	private Button  submitButton2;
	Button clearUserNameButton,clearUserNameButton2;
	ImageView clearUserNameImage,clearUserNameImage2;
	private Button selectAccountButton;
	private Button selectTelephoneButton;
	private ViewFlipper viewFlipper;
	/**
	 * True while the account page (flipper child 0) is shown and false for the telephone page
	 * (child 1); submit and doClick both branch on it, so it must stay in step with the flipper's
	 * displayed child.
	 */
	private boolean accountMode=true;
	/**
	 * Passed as the last argument of showEditText by TelephoneWatcher; because it is static, every
	 * instance shares it.
	 */
	public static int inputType = 1;
		
	public CreateUserCheckCodeWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.input_user_name_then_create_check_code);
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(14);

		TopBar mTopBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		mTopBar.setTopBarClickListener(new CreateUserTopBarListener(this));
		userNameInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputUserName);
		submitButton = (Button)mainWindowContainer.findViewById(R.id.buttonSubmitToCreateCheckCode);
		submitButton.setOnClickListener(mainWindowContainer);
	
		selectAccountButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectAccount);
		selectAccountButton.setOnClickListener(mainWindowContainer);
		
		selectTelephoneButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectTelephone);
		selectTelephoneButton.setOnClickListener(mainWindowContainer);
		
		viewFlipper = (ViewFlipper) mainWindowContainer.findViewById(R.id.viewFlipper);
		// The mode field keeps its value when initWindow runs again on the same instance, so the
		// flipper is reset to the page that matches it.
		viewFlipper.setDisplayedChild(accountMode ? 0 : 1);
		telephoneInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputTelephoneName);
		submitButton2 = (Button)mainWindowContainer.findViewById(R.id.buttonSubmitToCreateCheckCode2);
		submitButton2.setOnClickListener(mainWindowContainer);
		
		clearUserNameButton =(Button)mainWindowContainer.findViewById(R.id.buttonClearInputUserName);
		clearUserNameButton.setOnClickListener(mainWindowContainer);
		// Clear controls start hidden; the watchers show them once their field holds non-blank
		// text.
		clearUserNameButton.setVisibility(View.GONE);
		clearUserNameImage =(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputUserName);
		clearUserNameImage.setVisibility(View.GONE);
		clearUserNameButton2 =(Button)mainWindowContainer.findViewById(R.id.buttonClearInputUserName2);
		clearUserNameButton2.setOnClickListener(mainWindowContainer);
		clearUserNameButton2.setVisibility(View.GONE);
		clearUserNameImage2 =(ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputUserName2);
		clearUserNameImage2.setVisibility(View.GONE);	
		
		userNameInput.addTextChangedListener(new UserNameWatcher(this));
		telephoneInput.addTextChangedListener(new TelephoneWatcher(this));

	}



	@Override
	public void handleCommand(int message,int actionId){
		// Both codes carry the check-code result in actionId and match the two codes that submit
		// passes to DeviceCallThread, 43 for account mode and 197 for telephone mode.
		switch(message){
		case 43:
			onCheckCodeResult(actionId);
			break;
		case 197:
			onCheckCodeResult(actionId);
			break;
		}
	}
	@Override
	public void hideWindow(){		
		// Keeps the trimmed inputs in fields when the window is hidden.
		userName = userNameInput.getText().toString().trim();
		telephone = telephoneInput.getText().toString().trim();
	}
	
	
	@Override
	public void doClick(int id){
		switch(id){
		case R.id.buttonSubmitToCreateCheckCode:
		case R.id.buttonSubmitToCreateCheckCode2:
			submit();
			break;
		case R.id.buttonClearInputUserName:
			userNameInput.setText("");
			break;
		case R.id.buttonSelectAccount:
			// With only two children, showPrevious and showNext simply toggle the page, so without
			// these mode guards a second tap on the same button would switch to the wrong page.
			if(!accountMode){
				accountMode = true;
				viewFlipper.showPrevious();
			}
			break;
		case R.id.buttonSelectTelephone:
			if(accountMode){
				accountMode = false;
				viewFlipper.showNext();
			}
			break;	
		case R.id.buttonClearInputUserName2:
			telephoneInput.setText("");
			break;
		}
	}
	
	private void submit(){
		if(!accountMode){
			// Dashes are removed before the length check, so "138-1234-5678" counts as 11
			// characters and passes. Any other length, including an empty field, shows an error
			// and puts focus back on the input.
			telephone = telephoneInput.getText().toString().trim().replace("-", "");
			if (telephone.length()!=11) {
				CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.mobile_not_right));
				telephoneInput.requestFocus();
					return;
				}else {
					
				// Both device fields are set before the thread is started.
				device.strRegisterUserMobile = telephone;
				device.setUserName(telephone);
				
				mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_check_code_title),
							mainWindowContainer.getString(R.string.create_user_check_code_content));
					
					DeviceCallThread thread = new DeviceCallThread(device, 
							mainWindowContainer.commandHandler, 
						197);						
						thread.start();
				}
			
		}else{
			userName = userNameInput.getText().toString().trim();
			// Only emptiness is checked after trimming, so a name made only of spaces is rejected.
			if(userName.length() == 0){
				CommonUtils.showServerBusyDialog(mainWindowContainer,  
						mainWindowContainer.getResources().getString(R.string.id_not_right));
				userNameInput.requestFocus();
				return;
			}
			
			device.strRegisterUserName = userName;
			device.setUserName(userName);
			
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_check_code_title),
						mainWindowContainer.getString(R.string.create_user_check_code_content));
				
				DeviceCallThread thread = new DeviceCallThread(device, 
						mainWindowContainer.commandHandler, 
					43);						
					thread.start();
		}
	}

	/**
	 * Zero switches to window 25. Any other value shows device's error message followed by its
	 * tip.
	 */
	private void onCheckCodeResult(int checkCodeResult){
		if (checkCodeResult == 0) {
			mainWindowContainer.changeWindow(25, false);
		} else {
			if(accountMode){
				CommonUtils.showCommonDialog(mainWindowContainer,
						"",
						device.error_msg
								+ device.error_tip);
			}else{
				CommonUtils.showCommonDialog(mainWindowContainer,
						"",
						device.error_msg
								+ device.error_tip);
			}
					
		}
	}
	
}
