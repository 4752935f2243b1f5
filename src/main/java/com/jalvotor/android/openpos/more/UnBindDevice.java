/*
 * Runs a screen that unbinds the device whose id is in device.unBindDeviceID, after checking an
 * SMS code. initWindow fills the labels from the shared device object and routes both buttons
 * through mainWindowContainer, which hands clicks to doClick. doClick starts a CommunicationThread
 * with command 24 (send the code) or 170 (unbind with the typed code), and handleCommand reports
 * each result. The device object carries state between these steps: request fields are set before
 * a thread starts, and error_msg and error_tip are read after a failure. initWindow must run
 * before doClick or autoFillMobileCode, because both use the views it looks up.
 */
package com.jalvotor.android.openpos.more;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class UnBindDevice extends TabContent{
	
	TextView receiver_card_num_text;
	TextView receiver_phone_num_text;
	TextView input_card_num;
	
	EditText editTextInputCheckCode;
	
	Button mUnBindDevice;
	Button mGetCheckOut;

	/**
	 * Kept as a field so the Handler given to the dialog can dismiss it later; each command 170
	 * result replaces it with a new dialog.
	 */
	CommonChooseDialog mConectDialog;

	public  UnBindDevice (Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.more_unbind_device);
	}
	
	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		// Only the left top-bar button acts, going back one window; both right buttons do nothing.
		topBar.setTopBarClickListener(new TopBarClickListener() {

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
		
		receiver_card_num_text = (TextView)this.mainWindowContainer.findViewById(R.id.receiver_card_num_text);
	
		// The prompt depends on which bound device's id matches unBindDeviceID; when neither
		// matches, the label keeps the text from the layout.
		if (device.bind2_0!=null && device.unBindDeviceID == device.bind2_0.device_id) {
			receiver_card_num_text.setText("请确认您要解绑的乐刷2设备序列号");
		} else if (device.bindLePos!=null && device.unBindDeviceID == device.bindLePos.device_id) {
			receiver_card_num_text.setText("请确认您要解绑的乐刷商务版设备序列号");
		}
		
		input_card_num = (TextView)mainWindowContainer.findViewById(R.id.input_card_num);
		input_card_num.setText(device.unBindDeviceID);
		
		editTextInputCheckCode = (EditText)this.mainWindowContainer.findViewById(R.id.edittext_input_checkout);
		
		mGetCheckOut = (Button)this.mainWindowContainer.findViewById(R.id.button_get_checkout);
		// The container is the click listener for both buttons and is expected to pass the view id
		// on to doClick.
		mGetCheckOut.setOnClickListener(mainWindowContainer);
		
		mUnBindDevice = (Button)this.mainWindowContainer.findViewById(R.id.reset_password_button_next);
		mUnBindDevice.setOnClickListener(mainWindowContainer);
		
		receiver_phone_num_text = (TextView)this.mainWindowContainer.findViewById(R.id.receiver_phone_num_text);
		
		receiver_phone_num_text.setText("请输入短信验证码，将发送至您注册的手机号" + device.userBindMobile);
	}

	@Override
	public void handleCommand(int commandID, int resultCode) {
		switch(commandID) {
		case 24:
			handleCreateMobileCheckCodeCommand(resultCode);
			break;
		case 170:
			if (resultCode == 0) {
				// On success, tapping the dialog dismisses it and leaves this window through
				// backFormWindowState.
				Handler ic = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						mConectDialog.dismiss();
						mainWindowContainer.backFormWindowState();
					}
				};
				mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.TransparentBg,
						R.layout.dialog_info_dialog, ic, null, null, "该设备已解绑成功", null, null,
						null);
				mConectDialog.show();
			} else {
				// The error text joins error_msg and error_tip as the failed command left them;
				// the dialog only dismisses, so the user stays here and can retry.
				String errorText = device.error_msg + device.error_tip;
				Handler ic = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						mConectDialog.dismiss();
					}
				};
				mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.TransparentBg,
						R.layout.dialog_info_dialog, ic, null, null, errorText, null, null,
						null);
				mConectDialog.show();
			}
			break;
		}
	}
	
	private void handleCreateMobileCheckCodeCommand(int resultCode) {
		if(resultCode == 0) {
			Util.alertInfoWithTip(mainWindowContainer, "", "短信发送成功，请注意查收！");
		}else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	
	@Override
	public void doClick(int viewID) {
		switch(viewID) {
		case R.id.button_get_checkout:
			// Sets the number the code is sent to before command 24 runs; the progress dialog is
			// shown before the thread starts.
			device.setCardMobile(device.userBindMobile);
			this.mainWindowContainer.showCancelableProgressDialog(this.mainWindowContainer.getString(R.string.progress_bar_title), this.mainWindowContainer.getString(R.string.progress_bar_message));
			new CommunicationThread(device, mainWindowContainer.handler, 24).start();
			break;
		case R.id.reset_password_button_next:
			String inputCheckCode = editTextInputCheckCode.getText().toString();
			// The code must be exactly 6 characters. For example, "" fails the first check and
			// "12345" fails the second; each failure returns focus to the field and sends nothing.
			if (inputCheckCode.length() == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.alert_checkcode_null));
				editTextInputCheckCode.requestFocus();
				return;
			} else if (inputCheckCode.length() != 6) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.alert_checkcode_error));
				editTextInputCheckCode.requestFocus();
				return;
			}
			
			// Stored on the shared device so command 170 can read it when it runs.
			device.telephoneMsg = inputCheckCode;
			this.mainWindowContainer.showCancelableProgressDialog(
					this.mainWindowContainer.getString(R.string.progress_bar_title),
					this.mainWindowContainer.getString(R.string.progress_bar_message));
			new CommunicationThread(device, mainWindowContainer.handler,
					170).start();
			break; 
		}
	}

	@Override
	public void autoFillMobileCode(String checkCodeString) {
		editTextInputCheckCode.setText(checkCodeString);
	}

}
