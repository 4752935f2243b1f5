/*
 * Screen where the user enters a six-character mobile check code and pays. initWindow binds the
 * views, shows a masked phone number and starts a 60-second CountdownThread; CountdownHandler
 * draws its ticks and uses them to gate the resend button. Clicks arrive through doClick:
 * confirming stores the code on device and sends command 207, and resending sends command 200.
 * handleCommand routes the results of both, either restarting the countdown or moving on to a
 * follow-up window. hideWindow clears the stored code and stops the countdown, and back asks for
 * confirmation through ConfirmDialogHandler.
 */
package com.jalvotor.android.openpos.tftPay;

import com.jalvotor.android.openpos.AppConfig;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OrderDetailWindow2;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class TftInputCheckCodeThenPay extends TabContent {
	
	/**
	 * The current countdown; each restart interrupts the previous one before replacing it.
	 */
	private CountdownThread thread;
	private Button buttonCheckCodeOK;
	/**
	 * The package-private views and the handler in this group are read directly by
	 * CheckCodeTextWatcher, CountdownHandler and CountdownThread.
	 */
	EditText editTextInputCheckCode;
	private View tableLayoutRecreateCheckCode;
	TextView textviewPayCenterCount;
	TextView textviewPayCenterReCreateCheckCode;
	Button buttonCheckCodeFail;
	private TextView textviewPayCenterToMobile;
	private String strtextviewToMobile;
	Handler changeUIHandler;
	Button buttonClearInputCheckCode;
	ImageView imageViewClearInputCheckCode;

	/**
	 * Trimmed input as last read by doCheckCodeOK or hideWindow.
	 */
	private String strCheckCode;

	public TftInputCheckCodeThenPay(Context context, MainWindowContainer mainwindow_container){
		super(context, mainwindow_container, 2130903381);
	}
	
	@Override
	public void initWindow(){
		subContentIndex = 1;
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(new TopBarBackListener(this));
		
		// Masks the card phone as its first three and last four characters around ****, for
		// example 13812345678 becomes 138****5678. Null, or three or fewer characters, gets a
		// fully masked placeholder. With five characters, 12345 gives 123****2345, because the two
		// parts overlap.
		String cardMobile = device.getCardMobile();
		if(cardMobile != null && cardMobile.length() > 3){
			strtextviewToMobile = new StringBuilder("    ").append("\u6211\u4eec\u5df2\u53d1\u9001\u4e00\u6761\u77ed\u4fe1\u9a8c\u8bc1\u7801\u81f3\u60a8\u7684\u94f6\u884c\u5361\u5f00\u5361\u624b\u673a")
					.append(cardMobile.substring(0, 3))
					.append("****")
					.append(cardMobile.substring(cardMobile.length() - 4, cardMobile.length()))
					.append("\u3002")
					.toString();
		}
		else{
			strtextviewToMobile = new StringBuilder("    ").append("\u6211\u4eec\u5df2\u53d1\u9001\u4e00\u6761\u77ed\u4fe1\u9a8c\u8bc1\u7801\u81f3\u60a8\u7684\u94f6\u884c\u5361\u5f00\u5361\u624b\u673a")
					.append("***********")
					.append("\u3002")
					.toString();
		}
		
		doCollectUserClickReoprt(23);
		editTextInputCheckCode = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
		buttonCheckCodeOK = (Button) mainWindowContainer.findViewById(R.id.button_checkcode_ok);
		textviewPayCenterToMobile = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterToMobile);
		tableLayoutRecreateCheckCode = mainWindowContainer.findViewById(R.id.tableLayout_Recreate_Check_Code);
		buttonCheckCodeOK.setOnClickListener(mainWindowContainer);
		tableLayoutRecreateCheckCode.setVisibility(View.GONE);
		tableLayoutRecreateCheckCode.setVisibility(View.VISIBLE);
		buttonCheckCodeFail = (Button) mainWindowContainer.findViewById(R.id.button_checkcode_fail);
		textviewPayCenterCount = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterCount);
		textviewPayCenterReCreateCheckCode = (TextView) mainWindowContainer.findViewById(R.id.textviewPayCenterReCreateCheckCode);
		buttonCheckCodeFail.setOnClickListener(mainWindowContainer);
		// Resend stays disabled until CountdownHandler receives 0, and the label shows 60 at once
		// rather than waiting for the first tick.
		buttonCheckCodeFail.setEnabled(false);
		textviewPayCenterReCreateCheckCode.setTextColor(mainWindowContainer.getResources().getColor(2130838638));
		textviewPayCenterCount.setText(Html.fromHtml(new StringBuilder()
		.append("<font color=\"#FF0000\">")
		.append(60)
		.append("</font>")
		.append("\u79d2\u540e\uff1a")
		.toString()));			
		// The handler must exist before the thread starts, because CountdownThread reads
		// changeUIHandler on its first step; created here, it delivers ticks on this method's
		// thread.
		changeUIHandler = new CountdownHandler(this);
		if(thread != null){
			thread.interrupt();
		}
		thread = new CountdownThread(this);
		thread.start();
		
		textviewPayCenterToMobile.setText(strtextviewToMobile);
		
		buttonClearInputCheckCode = (Button)mainWindowContainer.findViewById(R.id.tft_clear_input_check_code_btn);
		buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
		// The clear controls start hidden; CheckCodeTextWatcher shows them once the field has
		// non-blank text.
		buttonClearInputCheckCode.setVisibility(View.GONE);
		
		imageViewClearInputCheckCode = (ImageView)mainWindowContainer.findViewById(R.id.tft_clear_input_check_code_icon);
		imageViewClearInputCheckCode.setVisibility(View.GONE);
		
		editTextInputCheckCode.addTextChangedListener(new CheckCodeTextWatcher(this));
		
	}
	
	/**
	 * Handles the ids of the three views that initWindow registers with the container as click
	 * listener; other ids are ignored. Clearing the text makes the watcher hide the clear controls
	 * again.
	 */
	public void doClick(final int click_id){
		switch(click_id){
		case R.id.button_checkcode_ok:
			doCheckCodeOK();
			break;
		case R.id.tft_clear_input_check_code_btn:
			editTextInputCheckCode.setText("");
			break;
		case R.id.button_checkcode_fail:
			doCheckCodeFail();
			break;
		}
	}

	private void doCheckCodeFail() {
		// 重新获取验证码
		buttonCheckCodeFail.setEnabled(false);
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer
				.getString(2131296298), mainWindowContainer.getString(2131296299));
		new CommunicationThread(device, mainWindowContainer.handler, 200).start();
	}

	private void doCheckCodeOK() {		
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		// Only the trimmed length is checked, so 12345 is rejected with an alert and focus returns
		// to the field, while any six characters go ahead.
		if(strCheckCode.length() != 6){			
			Util.alertInfo(mainWindowContainer, mainWindowContainer
					.getString(2131296420));
			editTextInputCheckCode.requestFocus();
		}
		else{
			// 点击验证码输入后，无论成功失败，都认为输入了验证码
			device.strInputCheckCode = strCheckCode;
			device.setHaveCheckCode(true);
			device.setCheckCode(strCheckCode);

			mainWindowContainer.showCancelablePlayProgressDialog(mainWindowContainer
					.getString(2131296285), mainWindowContainer.getString(2131296286));
			// The payment result comes back as command 207 in handleCommand.
			new CommunicationThread(device, mainWindowContainer.handler, 207).start();
		}
	}
	
	public void hideWindow(){
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		// Resets the device's check code flag and value and stops the countdown when the screen is
		// hidden.
		device.setHaveCheckCode(false);
		device.setCheckCode("");
		if (thread != null)
			thread.interrupt();
	}
	
	/**
	 * 自动填充传递过来的验证码
	 */
	public void autoFillMobileCode(String str){
		// The field is null until initWindow has bound it, so an early call does nothing. Setting
		// text fires the watcher, which shows the clear controls for a non-blank code.
		if(editTextInputCheckCode != null){
			editTextInputCheckCode.setText(str);
		}
	}
	
	@Override
	public void handleCommand(int command_type, int return_value){
		switch(command_type){
		case 200:
			handleCreateMobileCheckCodeCommand(return_value);
			break;
		case 207:
		{
			// On failure the user stays on this screen with the device's error message and tip,
			// and may try again.
			if(return_value != 0){
				Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
						+ device.error_tip);
				break;
			}
			
			// On success the saved windows are cleared and the next window depends on the store
			// application id. 407 also sets the more-view URL and title, while 1000013 and 1000015
			// set OrderDetailWindow2's static fromType and prompt flag. Any other id goes to
			// window 26.
			mainWindowContainer.clearAllByFirstSaveWindow();
			
			if (device.getStoreApplicationID().equals("407"))
			{
				device.moreViewUrl = AppConfig.SERVER_URL + "/web/credit/paysuccess.do";					
				device.moreViewTitle = "\u8d37\u6b3e\u7533\u8bf7\u6210\u529f";
				mainWindowContainer.changeToWindowState(
						118, false);			
			}
			else if (device.getStoreApplicationID().equals("408"))
			{
				mainWindowContainer.changeToWindowState(
						190, false);			
			}
			else if (device.getStoreApplicationID().equals("1000013")||
					device.getStoreApplicationID().equals("1000015"))
			{
				OrderDetailWindow2.fromType = 1;
				OrderDetailWindow2.cardBagPromptEnabled = false;
				mainWindowContainer.clearAllByFirstSaveWindow();
				mainWindowContainer.changeToWindowState(224, false);
			}
			else
			{
				mainWindowContainer.changeToWindowState(
						26, false);	
			}
		}
			break;
		default:
			break;
		}
	}
	
	@Override
    public void doSubContentBack(){
		showConfirmDialog();
    }

	/**
	 * The dialog's result goes to ConfirmDialogHandler, which navigates back only for message code
	 * 1.
	 */
	private void showConfirmDialog() {
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, 2131361798, 
				2130903119, 
				new ConfirmDialogHandler(this),
				"\u63d0\u793a", 
				"\u662f\u5426\u653e\u5f03\u672c\u6b21\u652f\u4ed8?", 
				"\u786e\u5b9a", 
				"\u53d6\u6d88");
		dialog.show();
		
	}
	
	/**
	 * 创建手机验证码返回处理
	 */
	private void handleCreateMobileCheckCodeCommand(int return_value){
		// Success interrupts any running countdown and starts a fresh 60-second one, keeping
		// resend disabled until it reaches 0. Failure re-enables resend immediately and shows the
		// device's error.
		if(return_value == 0){
			
			if(thread != null){
				thread.interrupt();
			}
			thread = new CountdownThread(this);
			thread.start();			
		}
		else{
			buttonCheckCodeFail.setEnabled(true);
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}


}
