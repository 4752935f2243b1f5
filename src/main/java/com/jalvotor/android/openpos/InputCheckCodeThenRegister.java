/*
 * Runs the screen where a user types the SMS verification code that finishes registration, then
 * signs in with the new account. initWindow looks up the views, masks the phone number in the hint
 * and restores any saved code. doNext and hideWindow read those views, so initWindow must run
 * before them. Next sends the code to the shared device object and starts request 205.
 * handleCommand receives the replies: a success for 205 saves the credentials and shows a dialog
 * that starts request 21, and the reply to 21 finishes the sign-in.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class InputCheckCodeThenRegister extends TabContent{

	EditText editTextInputCheckCode;
	Button buttonClearInputCheckCode;
	ImageView imageViewClearInputCheckCode;
	private Button ButtonNext;
	/**
	 * Holds the trimmed code between hideWindow and the next initWindow, so the field comes back
	 * filled when the screen is shown again.
	 */
	private String strCheckCode;
	CommonChooseDialog dialog;
	
	//短信验证提示
	private TextView textViewSendToMobile;
	
	public InputCheckCodeThenRegister(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.input_check_code_then_register_activity);
	}
	
	@Override
	public void doClick(int viewId) {
		switch (viewId) {
		case R.id.input_check_code_then_register_button_clear_input_check_code_image:
			editTextInputCheckCode.setText("");
			break;
		case R.id.input_check_code_then_register_button_next:
			doNext();
			break;
		default:
			break;
		}
	}
	private void doNext() {
		// The keyboard is hidden only when a focused view with a window token exists; without this
		// check the calls below could hit a null focus.
		if(mainWindowContainer.getCurrentFocus()!=null && mainWindowContainer.getCurrentFocus().getWindowToken()!=null){
		    InputMethodManager manager = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
		    manager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
		    		InputMethodManager.HIDE_NOT_ALWAYS);
		}
		this.strCheckCode = editTextInputCheckCode.getText().toString().trim();
		// Whitespace-only input trims to empty and counts as missing, so nothing is sent and focus
		// goes back to the field.
		if(strCheckCode.length()==0){
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.please_input_check_code));
			editTextInputCheckCode.requestFocus();
		}
		else{
			//提交验证码完成注册

			device.strInputCheckCode=strCheckCode;
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.login),mainWindowContainer.getString(R.string.logining));
		    // The thread reports back through the container's handler, which then calls
		    // handleCommand with id 205 and its result code.
		    new CommunicationThread(device, mainWindowContainer.handler,
	        		205).start();
		}
	}
	@Override
	public void handleCommand(int command_id, int ret) {
		// Ids other than 21 and 205 are ignored, including the 235 request that
		// checkBatchCollectMerchant starts.
		switch (command_id) {
		case 21:
			handleUserLoginCommand(ret);
			break;
		case 205:
			handleInputCheckCodeThenRegisterCommand(ret);
			break;
		default:
			break;
		}
	}
	
	private void handleUserLoginCommand(int ret){
		// A zero result means success: it sets the logged-in and bFluse flags, loads the history
		// and cart, and may start the nearby-shop request before leaving this screen.
		if (ret == 0) {
			device.userLogined = true;
			mainWindowContainer.initSearchHistory();
			mainWindowContainer.initShoppingCart();
			device.bFluse = true;
			checkBatchCollectMerchant();
			mainWindowContainer.backToGivenSaveWidow(18);
			this.mainWindowContainer.backFormWindowState();
		} else {
			mainWindowContainer.backToGivenSaveWidow(0);
		}
	}
	private void handleInputCheckCodeThenRegisterCommand(int ret) {
		// Clears RegisterUser's static fields so the registration form starts empty next time.
		if(ret == 0){
			//提示注册成功，确认后登录
			RegisterUser.strUserName = "";
			RegisterUser.strUserPassword = "";
			RegisterUser.strConfirmUserPassword = "";
			RegisterUser.strUserMobile ="";
			doCollectUserClickReoprt(13);
			// Each value goes in its own commit, so every write is saved at once, in this order.
			mainWindowContainer.settingsForNormal.edit().putBoolean("user_logined",true).commit();
			mainWindowContainer.settingsForNormal.edit().putString("user_name",device.strRegisterUserName).commit();
			mainWindowContainer.settingsForNormal.edit().putString("user_password",device.strRegisterUserPassword).commit();
			mainWindowContainer.settingsForNormal.edit().putBoolean("save_user_password",true).commit();
			mainWindowContainer.settingsForNormal.edit().putInt("user_password_length", device.strRegisterUserPasswordLength).commit();
			
			// When this handler gets a message, it closes the dialog, copies the registration name
			// and password into the device and starts request 21, whose reply goes to
			// handleUserLoginCommand.
			dialog = new CommonChooseDialog(mainWindowContainer,
					R.style.customDialog,
					R.layout.ischo_alert_dialog_leftalign, new Handler(){
				public void handleMessage(Message msg){
					if (dialog!=null){
						dialog.dismiss();
					}
					device.setUserName(device.strRegisterUserName);
					device.setUserPassword(device.strRegisterUserPassword);
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296386),mainWindowContainer.getString(2131296387));
					new CommunicationThread(device, mainWindowContainer.handler,
							21).start();

				}
			},
			"提示","注册成功！",
			mainWindowContainer.getResources().getString(
					R.string.back_to_login), null);

			dialog.show();
		}
		else {
			// On failure the device's error message and tip are joined into one alert, and the
			// user stays on this screen.
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}
	
	/**
	 * 附近商户列表不为空时，连接网络
	 */
	private void checkBatchCollectMerchant()
	{
		// Request 235 starts only when the nearby-shop list exists and has at least one entry; a
		// null or empty list skips it.
		if(device.nearbyShopDBList!=null&&device.nearbyShopDBList.size()>0)
		{
			new CommunicationThread(device, mainWindowContainer.handler,
					235 ).start();
		}
	}
	
	private void initLoginView(){
		editTextInputCheckCode.setText(strCheckCode);
	}
	@Override
	public void autoFillMobileCode(String mobilecode) {
		if(editTextInputCheckCode!=null){
			editTextInputCheckCode.setText(mobilecode);
		}
	}
	@Override
	public void hideWindow() {
		if(mainWindowContainer.getCurrentFocus()!=null && mainWindowContainer.getCurrentFocus().getWindowToken()!=null){
		    InputMethodManager manager = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
		    manager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
		    		InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Keeps what was typed but clears the device's check-code state, so a code left on the
		// device is not reused.
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		device.setHaveCheckCode(false);
		device.setCheckCode("");
	}
	@Override
	public void initWindow() {
		TopBar topbar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar_container) ;
		topbar.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void rightBtn2Click() {
			}
			
		});
		editTextInputCheckCode = (EditText)mainWindowContainer.findViewById(R.id.input_check_code_then_register_edittext_input_check_code);
		
		ButtonNext=(Button)mainWindowContainer.findViewById(R.id.input_check_code_then_register_button_next);
		ButtonNext.setOnClickListener(mainWindowContainer);
		
		buttonClearInputCheckCode = (Button)mainWindowContainer.findViewById(R.id.input_check_code_then_register_button_clear_input_check_code_image);
		buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
		buttonClearInputCheckCode.setVisibility(View.GONE);
		
		imageViewClearInputCheckCode = (ImageView)mainWindowContainer.findViewById(R.id.input_check_code_then_register_clear_input_check_code_image);
		imageViewClearInputCheckCode.setVisibility(View.GONE);
		
		textViewSendToMobile = (TextView)mainWindowContainer.findViewById(R.id.input_check_code_then_register_instruction_tip);
		// Shows the first three and last four digits of the registered mobile, so 13800001234
		// becomes 138****1234. The number must have at least four characters, or substring throws.
		textViewSendToMobile.setText(
				" 本次注册需要短信验证。验证码已发送至手机"
				+device.strRegisterUserMobile.substring(0, 3)+"****"+device.strRegisterUserMobile.substring(device.strRegisterUserMobile.length()-4, device.strRegisterUserMobile.length())+"，按提示操作。");
		editTextInputCheckCode.addTextChangedListener(new android.text.TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both clear controls show only while the trimmed text is non-empty, so typing
				// spaces alone keeps them hidden.
				if (editTextInputCheckCode.getText().toString().trim().length()<=0)
				{
					buttonClearInputCheckCode.setVisibility(View.GONE);
					imageViewClearInputCheckCode.setVisibility(View.GONE);
					
				}
				else
				{
					buttonClearInputCheckCode.setVisibility(View.VISIBLE);
					imageViewClearInputCheckCode.setVisibility(View.VISIBLE);
				}
			}
		});
		// Puts back the code saved by hideWindow. On first display strCheckCode is still null, and
		// the field is set to that null.
		initLoginView();
	}
}
