/*
 * Runs a screen that binds a new mobile number to the user and then sends them into the card-bag
 * flow. A code request sends command 197 and a bind request sends command 206, each on a
 * CommunicationThread that reads its inputs from the shared device object. Results come back
 * through handleCommand, routed by those same numbers. After a code is sent, an UpdateUIThread
 * counts down through changeUIHandler, which relabels the request button and turns it back on at
 * zero. Typed text is saved in hideWindow and put back by initWindow, so the views and the handler
 * exist only after initWindow has run.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

/**
 * Works as one tab content inside MainWindowContainer, which owns the views, the progress dialogs
 * and the handler that carries background results.
 */
public class CardBagPayBindUserMobile extends TabContent {
	
	private TextView textViewBindTip;
	private Button ButtonNext;
	EditText editTextInputUserNewBindMobile;
	EditText editTextInputCheckCode;
	Button buttonClearInputUserNewBindMobile;
	Button buttonClearInputCheckCode;
	ImageView imageViewClearInputUserNewBindMobile;
	ImageView imageViewClearInputCheckCode;
	Button buttonCreateCheckCode;
	
	/**
	 * Keep the last typed number and code across hideWindow and initWindow, and are read back
	 * after a successful bind.
	 */
	private String strUserNewBindMobile, strCheckCode;
	/**
	 * The countdown in progress, if any; it is replaced each time a code is sent successfully.
	 */
	private UpdateUIThread thread;
	/**
	 * Created in initWindow; UpdateUIThread posts through it, so a countdown must not start before
	 * initWindow.
	 */
	Handler changeUIHandler;

	public CardBagPayBindUserMobile(Context context, MainWindowContainer c) {
		super(context, c, R.layout.card_bag_pay_bind_user_mobile);
	}
	
	@Override
	public void doClick(int id) {
		// Ids not listed here are ignored; the two clear ids empty their own field, and the text
		// watchers then hide the clear views again.
		switch (id) {
			case R.id.buttonNext:
				doNext();
				break;
			case R.id.buttonCreateCheckCode:
				doButtonCreateCheckCode();
				break;
			case R.id.imageViewClearInputCheckCode:
				editTextInputCheckCode.setText("");
				break;
			case R.id.imageViewClearInputUserNewBindMobile:
				editTextInputUserNewBindMobile.setText("");
				break;
		}
	}
	

	private void doButtonCreateCheckCode() {
		strUserNewBindMobile = editTextInputUserNewBindMobile.getText().toString().trim();
		// Only the number is checked here; a blank or all-space entry stops the request and puts
		// focus back on the field.
		if (strUserNewBindMobile.length() == 0) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.please_input_new_bind_mobile));
			editTextInputUserNewBindMobile.requestFocus();
			return;
		}
		
		// Stored on device before the thread starts, because CommunicationThread takes device and
		// reads its inputs from it.
		device.strRegisterUserMobile = strUserNewBindMobile;
		
		device.setCardMobile(strUserNewBindMobile);
		
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.card_bag_createPremarkWaitTitle),
				mainWindowContainer.getString(R.string.card_bag_waitTextCommon));
		// The reply comes back to handleCommand as command 197 through the container's handler.
		CommunicationThread theard = new CommunicationThread(device, mainWindowContainer.handler, 197);
		theard.start();
		
	}

	private void doNext() {
		// The keyboard is hidden only when some view has focus and is attached to a window.
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {   
		    InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);   
		    imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);   
		}
		
		strUserNewBindMobile = editTextInputUserNewBindMobile.getText().toString().trim();
		if (strUserNewBindMobile.length() == 0) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.please_input_new_bind_mobile));
			editTextInputUserNewBindMobile.requestFocus();
			return;
		}
		
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		// Both fields must be non-blank, checked number first, so an empty number is reported even
		// when the code is empty too.
		if (strCheckCode.length() == 0) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.pleaseInputCardPayValidateCode));
			editTextInputCheckCode.requestFocus();
			return;
		}
		
		// Handed to device for command 206, whose result goes to
		// handleInputMobileAndCheckCodeThenBindUserMobileCommand.
		device.strNewBindMobile = strUserNewBindMobile;
		device.strInputCheckCode = strCheckCode;
		
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.mobileOtherBindTitle),
				mainWindowContainer.getString(R.string.bindPhoneWaitTextMessage));
		CommunicationThread theard = new CommunicationThread(device, mainWindowContainer.handler, 206);
		theard.start();
		
	}
	
	@Override
	public void handleCommand(int command, int result) {
		// Any other command number is ignored.
		switch(command) {
		case 197:
			handleCreateMobileCheckCodeCommand(result);
			break;
		case 206:
			handleInputMobileAndCheckCodeThenBindUserMobileCommand(result);
			break;
		}
	}
	

	private void handleCreateMobileCheckCodeCommand(int result) {
		
		// A result of 0 means success; any other value shows device.error_msg followed by
		// device.error_tip.
		if (result == 0) {
			
			Util.alertInfoWithTip(mainWindowContainer, "", "短信发送成功，请注意查收！");
			
			// Stays off until changeUIHandler receives a count of 0.
			buttonCreateCheckCode.setEnabled(false);
			
			// Stops an earlier countdown, so that two threads do not relabel the same button.
			if (thread != null) {
				thread.interrupt();
			}
			thread = new UpdateUIThread();  
			thread.start();

		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
			
		}
	}

	private void handleInputMobileAndCheckCodeThenBindUserMobileCommand(int result) {
		if (result == 0) {
			
			// Takes the number saved by doNext, not the field's current text.
			device.userBindMobile = strUserNewBindMobile;
			device.isUserMobileBindOK = true;

			// Any message to this handler, meaning the dialog's single choice, goes on to the
			// card-bag flow.
			new CommonChooseDialog(mainWindowContainer, R.style.CommonConfirmDialogTheme, R.layout.my_wallet_common_one_choose_dialog,
					new Handler() {
						public void handleMessage(Message msg) {
							//change to add card to card bag
							doCardBagPay();
						}
					}, "提示", "绑定手机号成功！", mainWindowContainer.getResources()
							.getString(R.string.Idolme), null).show();
			
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
			
		}
	}
	
	/**
	 * Sets static routing flags on MainWindowContainer and then picks the next window. With no
	 * card-bag password and two unbound banks it goes to state 133; with none unbound it sets
	 * editMode and goes to 131. With a password set and one bound bank it goes to 170; with a null
	 * or empty bound list it goes to 161.
	 */
	final void doCardBagPay() {
		MainWindowContainer.cardBagUsage = 1;
		MainWindowContainer.cardBagPasswordSetFrom = 2;
		MainWindowContainer.bNeedSetCardBagPassword = false;
		
		ArrayList<BankInfoItem> boundBankList = device.cardBagCardBankData.getBindBankList();
		//card bag password not set yet, set it before adding a card
		if (!device.isUserCardBagPasswordSeted) {
			MainWindowContainer.bNeedSetCardBagPassword = true;
			CardBagSet.bNeedShowPasswordNotSameText = false;
			// Sets the forward tab before any state change in this branch.
			mainWindowContainer.setTabContentToFoward(132);
			if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
				mainWindowContainer.changeToWindowState(133, false);
			} else {
				CardBagInutNewCardInfo.editMode = true;
				mainWindowContainer.changeToWindowState(131, false);
			}
			
		//password has been set, login and add card
		} else {
			// Read by CardBagWindow, telling it to load the bank list.
			CardBagWindow.pendingAction = CardBagWindow.ACTION_LOAD_BANK_LIST;
			if (boundBankList != null && boundBankList.size() != 0) {//has boundedBankList, set option
				mainWindowContainer.changeToWindowState(170, false);
			} else {//has no boundedBankList, direct add card
				mainWindowContainer.changeToWindowState(161, false);
			}		
		}
	}

	@Override
	public void autoFillMobileCode(String code) {
		// The field exists only after initWindow, so a code that arrives earlier is dropped.
		if (editTextInputCheckCode != null) {
			editTextInputCheckCode.setText(code);
		}
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBarView);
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
		
		editTextInputUserNewBindMobile = (EditText) mainWindowContainer.findViewById(R.id.editTextInputUserNewBindMobile);
		editTextInputCheckCode = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCheckCode);
		
		ButtonNext = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		ButtonNext.setOnClickListener(mainWindowContainer);
		
		buttonCreateCheckCode = (Button) mainWindowContainer.findViewById(R.id.buttonCreateCheckCode);
		buttonCreateCheckCode.setOnClickListener(mainWindowContainer);
		
		// These views answer to the same ids that doClick uses for clearing, with
		// mainWindowContainer as their click listener.
		buttonClearInputUserNewBindMobile = (Button) mainWindowContainer.findViewById(R.id.imageViewClearInputUserNewBindMobile);
		buttonClearInputUserNewBindMobile.setOnClickListener(mainWindowContainer);
		// Clear views start hidden; the text watchers below show them once a field holds non-space
		// text.
		buttonClearInputUserNewBindMobile.setVisibility(View.GONE);
		
		buttonClearInputCheckCode = (Button) mainWindowContainer.findViewById(R.id.imageViewClearInputCheckCode);
		buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
		buttonClearInputCheckCode.setVisibility(View.GONE);
		
		imageViewClearInputUserNewBindMobile = (ImageView) mainWindowContainer.findViewById(2131165440);
		imageViewClearInputCheckCode = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInput);
		imageViewClearInputUserNewBindMobile.setVisibility(View.GONE);
		imageViewClearInputCheckCode.setVisibility(View.GONE);
		
		textViewBindTip = (TextView) mainWindowContainer.findViewById(R.id.textViewBindTip);
		
		editTextInputUserNewBindMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
		        // Visibility follows the trimmed text, so a field holding only "  " counts as
		        // empty and keeps its clear views hidden.
		        CharSequence username = editTextInputUserNewBindMobile.getText().toString().trim();
		        if (username.length() <= 0) {
		        	buttonClearInputUserNewBindMobile.setVisibility(View.GONE);
		        	imageViewClearInputUserNewBindMobile.setVisibility(View.GONE);
		        } else {
		        	buttonClearInputUserNewBindMobile.setVisibility(View.VISIBLE);
		        	imageViewClearInputUserNewBindMobile.setVisibility(View.VISIBLE);
		        }
			}
		});
		
		editTextInputCheckCode.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) { }
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
			        CharSequence username = editTextInputCheckCode.getText().toString().trim();
			        if (username.length() <= 0) {
			        	buttonClearInputCheckCode.setVisibility(View.GONE);
			        	imageViewClearInputCheckCode.setVisibility(View.GONE);
			        } else {
			        	buttonClearInputCheckCode.setVisibility(View.VISIBLE);
			        	imageViewClearInputCheckCode.setVisibility(View.VISIBLE);
			        }
				}
		});
		
		// Runs after the watchers are attached, so restoring a non-empty number or code triggers
		// onTextChanged and shows its clear views.
		initLoginView();
		
		changeUIHandler = new Handler() {
			public void handleMessage(Message msg) {
				// msg.obj is the Integer posted by UpdateUIThread. At 0 the button is turned on
				// and its label reset; at 42 it shows a colored "42" followed by the seconds
				// suffix.
				int countDown = (Integer) msg.obj;
				if (countDown == 0) {
					buttonCreateCheckCode.setEnabled(true);
					buttonCreateCheckCode.setText("点击获取");
				} else {
					buttonCreateCheckCode.setText(Html.fromHtml("<font color=\"#288ce4\">" + countDown + "</font>" + "秒"));
					
				}
			}
		};

	}

	private void initLoginView() {
		editTextInputUserNewBindMobile.setText(strUserNewBindMobile);
		editTextInputCheckCode.setText(strCheckCode);
	}
	@Override
	public void hideWindow() {
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {   
		    InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);   
		    imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);   
		}
		
		// Saved here so that initLoginView can put the text back when the window is shown again.
		strUserNewBindMobile = editTextInputUserNewBindMobile.getText().toString().trim();
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		
		// Clears the check code held on device whenever this window is left.
		device.setHaveCheckCode(false);
		device.setCheckCode("");
		
	}
	
	// Counts down from 60 seconds, posting each value to changeUIHandler
	class UpdateUIThread extends Thread {

		@Override
		public void run() {
			// Posts 60, 59, … 0, which is 61 messages one second apart, so the 0 that turns the
			// button back on arrives after about 60 seconds.
			int sum = 60;
			// The interrupt flag covers an interrupt that lands between sleeps; the catch below
			// covers one that lands during a sleep.
			while (sum >= 0 && !Thread.currentThread().isInterrupted()) {
				Message msg = changeUIHandler.obtainMessage();
				msg.obj = sum;
				changeUIHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
					// Decremented only after a full sleep, so every count except 0 stays on the
					// button for about one second.
					sum--;
				} catch (InterruptedException e) {
					break;
				}
			}
		}

	}

}
