/*
 * Runs the change-password tab, with masked fields for the old password, the new password and its
 * confirmation, a show-password checkbox, a clear button per field and a Next button. initWindow
 * binds the views and listeners. doNext checks the input, puts hashes of the old and new passwords
 * on the shared device object, shows a progress dialog and starts a CommunicationThread tagged
 * 107. The outcome comes back through handleCommand(107, errorCode). On success it stores the new
 * hash, logs the user out and clears card bag data. That handler rereads strUserNewPassword, which
 * only doNext assigns, so doNext must have run first.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ModifyUserPassword extends TabContent {

	EditText editTextInputUserOldPassword,editTextInputUserNewPassword,editTextInputConfirmUserNewPassword;
	private Button ButtonNext;
	private CheckBox ckShowpassword;
	Button buttonClearInputUserOldPassword,buttonClearInputUserNewPassword,buttonClearInputConfirmUserNewPassword;
	ImageView imageViewClearInputUserOldPassword,imageViewClearInputUserNewPassword,imageViewClearInputConfirmUserNewPassword;
	/**
	 * Trimmed copies of the three inputs, filled by doNext; strUserNewPassword is read again when
	 * the server result arrives.
	 */
	private String strUserOldPassword,strUserNewPassword,strConfirmUserNewPassword;
	public ModifyUserPassword(Context context, MainWindowContainer mainWindowContainer) {				
		super(context, mainWindowContainer, R.layout.tab_content_input_user_new_password);
	}
	
	@Override
	public void initWindow() 
	{
		doCollectUserClickReoprt(10);
		TopBar bar=(TopBar) mainWindowContainer.findViewById(R.id.topbar);
		// Only the left button does anything here; it returns through the container's back
		// handling, and both right buttons are no-ops.
		bar.setTopBarClickListener(new TopBarClickListener(){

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
		editTextInputUserOldPassword=(EditText)mainWindowContainer.findViewById(R.id.input_user_old_password);
		editTextInputUserNewPassword=(EditText)mainWindowContainer.findViewById(R.id.input_user_new_password);
		editTextInputConfirmUserNewPassword=(EditText)mainWindowContainer.findViewById(R.id.input_confirm_user_new_password);
		ButtonNext=(Button)mainWindowContainer.findViewById(R.id.button_next);
		// Next and the three clear buttons all use mainWindowContainer as their click listener;
		// the ids they carry are the ones dispatched in doClick.
		ButtonNext.setOnClickListener(mainWindowContainer);
	
		buttonClearInputUserOldPassword=(Button)mainWindowContainer.findViewById(R.id.button_clear_input_user_old_password);
		buttonClearInputUserOldPassword.setOnClickListener(mainWindowContainer);
		// Each clear button and its icon start hidden and appear only once the matching field
		// holds non-blank text, as handled by the TextWatchers below.
		buttonClearInputUserOldPassword.setVisibility(View.GONE);
		
		buttonClearInputUserNewPassword=(Button)mainWindowContainer.findViewById(R.id.button_clear_input_user_new_password);
		buttonClearInputUserNewPassword.setOnClickListener(mainWindowContainer);
		buttonClearInputUserNewPassword.setVisibility(View.GONE);
		
		buttonClearInputConfirmUserNewPassword=(Button)mainWindowContainer.findViewById(R.id.button_clear_input_confirm_user_new_password);
		buttonClearInputConfirmUserNewPassword.setOnClickListener(mainWindowContainer);
		buttonClearInputConfirmUserNewPassword.setVisibility(View.GONE);
		
		imageViewClearInputUserOldPassword=(ImageView)mainWindowContainer.findViewById(R.id.imageview_clear_input_user_old_password);
		imageViewClearInputUserNewPassword=(ImageView)mainWindowContainer.findViewById(R.id.imageview_clear_input_user_new_password);
		imageViewClearInputConfirmUserNewPassword=(ImageView)mainWindowContainer.findViewById(R.id.imageview_clear_input_confirm_user_new_password);
		imageViewClearInputConfirmUserNewPassword.setVisibility(View.GONE);
		imageViewClearInputUserOldPassword.setVisibility(View.GONE);
		imageViewClearInputUserNewPassword.setVisibility(View.GONE);
		
		ckShowpassword=(CheckBox)mainWindowContainer.findViewById(R.id.user_password_show);
		// One checkbox drives all three fields together: when checked the text is shown as typed,
		// and when unchecked it is masked again.
		ckShowpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					editTextInputUserOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					editTextInputUserNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					editTextInputConfirmUserNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else{
					editTextInputUserOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					editTextInputUserNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					editTextInputConfirmUserNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		editTextInputUserOldPassword.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {                            
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {  
            	// Visibility follows the trimmed text, so a field holding only spaces, such as "
            	// ", still hides its clear button and icon.
            	if ("".equals(editTextInputUserOldPassword.getText().toString().trim())||editTextInputUserOldPassword.getText().toString().trim().length()<=0)
                {
                	buttonClearInputUserOldPassword.setVisibility(View.GONE);
                	imageViewClearInputUserOldPassword.setVisibility(View.GONE);
                }else
                {
                	buttonClearInputUserOldPassword.setVisibility(View.VISIBLE);
                	imageViewClearInputUserOldPassword.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            	
            }
    });
		
		editTextInputUserNewPassword.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {                            
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {  
            	// Same rule as the old-password field, applied to the new-password field and its
            	// own clear button and icon.
            	if ("".equals(editTextInputUserNewPassword.getText().toString().trim())||editTextInputUserNewPassword.getText().toString().trim().length()<=0)
                {
                	buttonClearInputUserNewPassword.setVisibility(View.GONE);
                	imageViewClearInputUserNewPassword.setVisibility(View.GONE);
                }else
                {
                	buttonClearInputUserNewPassword.setVisibility(View.VISIBLE);
                	imageViewClearInputUserNewPassword.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            	
            }
    });
		
		editTextInputConfirmUserNewPassword.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {                            
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {  
            	// Same rule again for the confirmation field.
            	if ("".equals(editTextInputConfirmUserNewPassword.getText().toString().trim())||editTextInputConfirmUserNewPassword.getText().toString().trim().length()<=0)
                {
                	buttonClearInputConfirmUserNewPassword.setVisibility(View.GONE);
                	imageViewClearInputConfirmUserNewPassword.setVisibility(View.GONE);
                }else
                {
                	buttonClearInputConfirmUserNewPassword.setVisibility(View.VISIBLE);
                	imageViewClearInputConfirmUserNewPassword.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            	
            }
    });		
				
		initLoginView();
	}
 
	private void initLoginView() 
	{
	}	
	private void doNext() 
	{
        // The soft keyboard is hidden only when some view has focus and is attached to a window,
        // so getWindowToken has a token to pass.
        if(mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null)
        {
        	InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        strUserOldPassword=editTextInputUserOldPassword.getText().toString().trim();
        // The checks run in order (old, new, confirm, then match), and the first one that fails
        // alerts and focuses its field, skipping the rest. For example, an old password "abc12" is
        // 5 characters after trimming, so it gets the limit tip and the new fields are never read.
        // The old password uses a different tip string than the two new fields.
        if (strUserOldPassword.length()<6)
        {
        	Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_input_password_limit_tip));
        	editTextInputUserOldPassword.requestFocus();
        }else
        {
        	strUserNewPassword =  editTextInputUserNewPassword.getText().toString().trim();
        	if (strUserNewPassword.length()<6)
            {
            	Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_input_password_hint));
            	editTextInputUserNewPassword.requestFocus();
            }else
            {
            	strConfirmUserNewPassword = editTextInputConfirmUserNewPassword.getText().toString().trim();
            	if (strConfirmUserNewPassword.length()<6)
                {
            		Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_input_password_hint));
                	editTextInputConfirmUserNewPassword.requestFocus();
                }else
                {
                	// Both new values are already at least 6 characters here, so the only
                	// remaining check is an exact, case-sensitive match after trimming.
                	if (!strUserNewPassword.equals(strConfirmUserNewPassword))
                    {
                       Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string. user_confirm_password_mismatch));
                       editTextInputConfirmUserNewPassword.requestFocus();
                    }else
                    {
                    	// The hashes go onto the shared device object, which is handed to the
                    	// CommunicationThread below.
                    	device.strOldPassword = Util.createInputStringMd5(strUserOldPassword);
                    	device.strNewPassword = Util.createInputStringMd5(strUserNewPassword);
                    	// The thread is created with id 107 and the container's handler;
                    	// handleCommand matches that same 107 to route the reply back here.
                    	mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.dialog_title_wait),
    	      	    	mainWindowContainer.getString(R.string.dialog_body_modify_password_ing));	               	
    	      	    	(new CommunicationThread(device, mainWindowContainer.handler, 
    	      	    		107)).start();
                    }
                }                
            }
        }		
	}	
	
	/**
	 * An errorCode of 0 means success; any other value shows the device's error message and tip
	 * joined as one string.
	 */
	private void handleModifyUserPasswordCommand(int errorCode)
	{
        if (errorCode==0)
        {
        	// Each preference is written and committed separately. The stored password becomes the
        	// hash of the new one, the user is marked logged out, and the saved-length and
        	// save-password flags are reset.
        	mainWindowContainer.settingsForNormal.edit().putString("user_password", Util.createInputStringMd5(strUserNewPassword)).commit();
        	mainWindowContainer.settingsForNormal.edit().putBoolean("user_logined", false).commit();
        	mainWindowContainer.settingsForNormal.edit().putInt("user_password_length", 0).commit();
        	mainWindowContainer.settingsForNormal.edit().putBoolean("save_user_password", false).commit();
        	
        	// Clears the in-memory login flag and both card bag data sets, so nothing from the old
        	// session remains after the password change.
        	device.userLogined=false;
        	device.cardBagCardBankData.clearAllData();
        	device.cardBagCardCouponData.clearAllData();
        	
        	// The dialog's handler reacts to any message it receives by returning to saved window
        	// 0; the title and body are fixed text.
        	CommonChooseDialog dialog=new CommonChooseDialog(mainWindowContainer, R.style.dialog, R.layout.dialog_comm_choose, 
        			new Handler()
        			{
        				@Override
        		      	public void handleMessage(Message msg) 
        		      	{
        					 mainWindowContainer.backToGivenSaveWidow(0);
        				}
        			},"提示","更改密码成功！",
        	mainWindowContainer.getResources().getString(R.string.ok_button_text),null);
        	dialog.show();
        }else
        {
    		Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}
	 
	 
	
	/**
	 * Only command 107 is handled; every other id is ignored.
	 */
	@Override
	public void handleCommand(int commandId, int errorCode)
	{
		switch(commandId) 
		{
        case 107: 
             handleModifyUserPasswordCommand(errorCode);
             break;
        default:
             break;
		}
	}

	/**
	 * Each clear button empties its field, and that fires the field's TextWatcher, which hides the
	 * button and icon again.
	 */
	@Override
	public void doClick(int viewId) 
	{
		switch (viewId)
		{
		case R.id.button_next:
			doNext();
			break;
		case R.id.button_clear_input_user_old_password:
			editTextInputUserOldPassword.setText("");
			break;
		case R.id.button_clear_input_user_new_password:
			editTextInputUserNewPassword.setText("");
			break;
		case R.id.button_clear_input_confirm_user_new_password:
			editTextInputConfirmUserNewPassword.setText("");
			break;
		}		
	}

	/**
	 * Hides the soft keyboard under the same focus and token check used in doNext.
	 */
	@Override
	public void hideWindow()
	{
	        if(mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null)
	        {
	        	InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	}
}
