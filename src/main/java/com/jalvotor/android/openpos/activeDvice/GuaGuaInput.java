/*
 * Screen where the user enters an activation code and sends it for checking. Building the screen
 * shows an explanatory dialog at once, and the same dialog comes back through the "what is"
 * button. doNext strips the typed code, stores it on the shared device, shows a cancelable
 * progress dialog and starts a CommunicationThread with command 70. handleCommand routes command
 * 70 to handleValidGuaGuaComand. On success, that method saves the activated and logged-in flags
 * to preferences and to the device, then shows a dialog whose handler moves the window states.
 */
package com.jalvotor.android.openpos.activeDvice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class GuaGuaInput extends TabContent{

	private Button buttonWhatIsActiveCode, buttonHaveNoActiveCode, buttonNext;
	EditText editTextGuaGuaCode;
	ImageView imageViewClearInputGuaGuaCode;
	Button buttonClearInputGuaGuaCode;

	/**
	 * Built once per screen and reused by both the constructor and the buttonWhatIsActiveCode
	 * case. Its handler adds nothing beyond the default message handling.
	 */
	private CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.CustomProgressDialog,
			R.layout.activedevice_what_isguagua_code_layout, new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	});
	
	public GuaGuaInput(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.activedevice_guagua_input);
		
		// Runs on every construction, so the explanation appears before the user types anything.
		dialog.show();
	}
	
	@Override
	public void initWindow() {
		// The version 150 is written both to the field directly and through the setter.
		device.nLeShuaDeviceVersion = 150;
		device.setLeShuaDeviceVerion(150);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {
				
			}
			
			@Override
			public void rightBtn1Click() {
				
			}
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
		buttonWhatIsActiveCode = (Button) mainWindowContainer.findViewById(R.id.buttonWhatIsActiveCode);
		buttonWhatIsActiveCode.setOnClickListener(mainWindowContainer);
		
		buttonHaveNoActiveCode = (Button) mainWindowContainer.findViewById(R.id.buttonHaveNoActiveCode);
		buttonHaveNoActiveCode.setOnClickListener(mainWindowContainer);
		
		editTextGuaGuaCode = (EditText) mainWindowContainer.findViewById(R.id.editTextGuaGuaCode);
		
		buttonNext = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(mainWindowContainer);
		
		imageViewClearInputGuaGuaCode = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputGuaGuaCode);
		buttonClearInputGuaGuaCode = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputGuaGuaCode);
		buttonClearInputGuaGuaCode.setOnClickListener(mainWindowContainer);
		editTextGuaGuaCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the trimmed length, so input made only of whitespace still hides the clear
				// button and its icon.
				if(editTextGuaGuaCode.getText().toString().trim().length() > 0){
					buttonClearInputGuaGuaCode.setVisibility(View.VISIBLE);
					imageViewClearInputGuaGuaCode.setVisibility(View.VISIBLE);
				}else{
					buttonClearInputGuaGuaCode.setVisibility(View.GONE);
					imageViewClearInputGuaGuaCode.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void doHaveNoActiveCode(){
		mainWindowContainer.changeToWindowState(57, true);
	}
	
	private void doNext(){
		// After trimming, every hyphen and space inside is removed. For example, " 1234-5678 90 "
		// becomes "1234567890".
		String guaGuaCode = editTextGuaGuaCode.getText().toString().trim().replace("-", "").replace(" ", "");
		// If nothing is left after cleanup, the user gets an alert and the field gets focus again.
		// No request is sent and the device code is left unchanged.
		if(guaGuaCode.length() == 0){
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.please_input_guagua_code));
			editTextGuaGuaCode.requestFocus();
		}else{
			device.guaGuaCode = guaGuaCode;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.active_user), mainWindowContainer.getString(R.string.checkInputGuaCode));
			// Command number 70 is the same one matched in handleCommand, where the reply for this
			// request is handled.
			new CommunicationThread(device, mainWindowContainer.handler, 70).start();
		}
	}

	private void handleValidGuaGuaComand(int responseCode){  //这个是刮刮码激活
		// Only responseCode 0 counts as success. Any other code shows the device's error_msg and
		// error_tip joined with no separator.
		if(responseCode == 0){
			// Each flag is written through its own editor and commit. Both are stored before the
			// in-memory device flags are set.
			mainWindowContainer.settingsForNormal.edit().putBoolean("gua_gua_activated", true).commit();
			mainWindowContainer.settingsForNormal.edit().putBoolean("user_logined", true).commit();
			device.userGuaGuaActivated = true;
			device.userLogined = true;
			CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.CustomProgressDialog,
					R.layout.alert_common_layout, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// When the success dialog's handler runs, a pending bNeedBackOnce is cleared
					// and costs one extra back step. Then the window steps back once and forward
					// once.
					if(device.bNeedBackOnce){
						device.bNeedBackOnce = false;
						mainWindowContainer.backFormWindowState();
					}
					mainWindowContainer.backFormWindowState();
					mainWindowContainer.forwardFormWindowState();
				}
			}, "\u63d0\u793a", 
			"\u6fc0\u6d3b\u6210\u529f\uff01", mainWindowContainer.getResources().getString(R.string.iKnow), null);
		dialog.show();

		 }else{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	
	@Override
	public void doClick(int nId) {
		switch(nId){
		case R.id.buttonWhatIsActiveCode:
			dialog.show();
			break;
			
		case R.id.buttonHaveNoActiveCode:
			doHaveNoActiveCode();
			break;
			
		case R.id.buttonNext:
			doNext();
			break;
			
		case R.id.buttonClearInputGuaGuaCode:
			// Emptying the text fires onTextChanged, which hides the clear button and icon again.
			editTextGuaGuaCode.setText("");
			break;
		}
	}

	@Override
	public void handleCommand(int cmd, int responseCode) {
		// Only command 70 is handled. Replies to other commands are ignored on this screen.
		switch(cmd){
		case 70:
			handleValidGuaGuaComand(responseCode);
			break;
		}
	}

}
