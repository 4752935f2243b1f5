/*
 * Collects the Tenpay account id that money is received into. initWindow wires the views, the text
 * watcher and the top bar, then fillDefaults sets the notice text and the name. On confirm, submit
 * checks the id, stores it on the device with the name from the real_name preference, shows a
 * loading dialog and starts command 11. handleCommand sends the result of command 11 to
 * onPayResult. There, 0 reports click 40, sets PerfectReceiveMoneyWindow.receiveAccountType to 0
 * and goes back. Any other value reports 41, shows the device's error text and clears the stored
 * Tenpay id and name.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;

public class ReceiveTenpayWindow extends BaseWindow {
	EditText tenpayIdInput;
	ImageButton clearButton;
	private EditText nameInput;
	private Button confirmButton;
	private TextView titleText;

	public ReceiveTenpayWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.set_receive_tenpay);
	}

	@Override
	public void initWindow() {
		tenpayIdInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputTenPayId);
		clearButton = (ImageButton) mainWindowContainer.findViewById(R.id.buttonClearInputTenPayId);
		clearButton.setOnClickListener(mainWindowContainer);
		
		confirmButton = (Button)mainWindowContainer.findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(mainWindowContainer);
		
		nameInput = (EditText)mainWindowContainer.findViewById(R.id.editName);
		titleText = (TextView)mainWindowContainer.findViewById(R.id.titleText);
		tenpayIdInput.addTextChangedListener(new SearchTextWatcher(this));

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);

		topBar.setTopBarClickListener(new SearchTopBarListener(this));
		
		fillDefaults();
	}

	@Override
	public void doClick(int buttonId) {
		switch (buttonId) {
			case R.id.buttonClearInputTenPayId:
				tenpayIdInput.setText("");
				break;
			case R.id.btnConfirm:
				submit();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void handleCommand(int command, int commandResult){
		switch (command) {
	        case 11:
	            onPayResult(commandResult);
	            break;
	        default:
	            break;
		} 
	}
	
    private void onPayResult(int paramInt)
    {
      // Only 0 counts as success; every other result code takes the failure branch.
      if (paramInt == 0)
      {
        doCollectUserClickReoprt(40);
        PerfectReceiveMoneyWindow.receiveAccountType = 0;
        mainWindowContainer.handleBackKey();
      }
      else
      {
        doCollectUserClickReoprt(41);

        String str1 = "";
        // The dialog has an empty title, and its body is error_msg followed directly by error_tip.
        String str2 = this.device.error_msg + this.device.error_tip;
        CommonUtils.showCommonDialog(mainWindowContainer, str1, str2);
        // Clears both values so a rejected account is not left on the device.
        this.device.strTenpayID = null;
        this.device.strTenpayName = null;
      }
    }
	    
	private void fillDefaults(){
		String str1 = "请填写财付通账户信息，要求姓名与您填写的身份证一致；使用财付通账户收款，资金实时到账。";
        SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(str1);
        try {
	        String str2 = "资金实时到账";
	        // The phrase is 6 characters long, so a match at i colours i up to i+6. A missing
	        // phrase (i = -1) leaves the text uncoloured.
	        int i = localSpannableStringBuilder.toString().indexOf(str2);
	        int j = str2.length() + i;
	        if ((str1 != null) && (i >= 0)) {
	          localSpannableStringBuilder.setSpan(
	        		  new ForegroundColorSpan(0xff1c86ee), i, j, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	        }
        }catch (Exception localException){
        	localException.printStackTrace();
        }
        titleText.setText(localSpannableStringBuilder);
        
        // The Tenpay id on the device is cleared each time the window opens. The name field is
        // filled only when the real_name preference returns non-null.
        device.strTenpayID = null;
        String name = UserInfoPreferences.getString("real_name", mainWindowContainer);
        if(name != null)
        	nameInput.setText(name);
	}
	
	private void submit(){
	    // The keyboard is hidden only if a focused view has a window token.
	    if ((this.mainWindowContainer.getCurrentFocus() != null) && (this.mainWindowContainer.getCurrentFocus().getWindowToken() != null)) {
	      ((InputMethodManager)this.mainWindowContainer.getSystemService("input_method")).hideSoftInputFromWindow(this.mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	    
	    // Trimming makes an all-space id count as empty, which shows a prompt and moves focus back
	    // to the id field.
	    String strId = this.tenpayIdInput.getText().toString().trim();
	    if (strId.length() == 0){
	      CommonUtils.showServerBusyDialogQuiet(this.mainWindowContainer, "请先输入财付通账号");
	      this.tenpayIdInput.requestFocus();
	    }else{
	    	// The name submitted comes from the stored real_name preference, not from nameInput. A
	    	// null or empty value stops the submit with a dialog.
	    	String strName = UserInfoPreferences.getString("real_name", mainWindowContainer);
	    	if ((strName == null) || (strName.equals("")))
	    		CommonUtils.showServerBusyDialogQuiet(this.mainWindowContainer, "姓名出现异常。");
	      	else{
	      		try{
	      			doCollectUserClickReoprt(39);
	      			// Both pairs of device fields are set before the task starts. A failure result
	      			// clears strTenpayID and strTenpayName again.
	      			device.setStoreApplicationUserID(strId);
	      			device.setStoreApplicationUserName(strName);
	      			device.strTenpayID = strId;
	      			device.strTenpayName = strName;
	      			
	      			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.user_idname_check_title),
	      		            mainWindowContainer.getString(R.string.user_idname_check_content));
	      			// Starts command 11 with the container's taskHandler; handleCommand matches
	      			// its result by the same number.
	      			new CommandTask(device, this.mainWindowContainer.taskHandler, 11).start();
	      		}catch(Exception localException){
	      			localException.printStackTrace();
	        	}
	    	}
	    }
	}
}
