/*
 * Collects the cardholder details for a card payment and submits them. initWindow binds the layout
 * views, hides each row whose key is missing from the required-field string, and attaches the text
 * watchers and help dialogs. The container is the click listener, and doClick switches on the
 * clicked view id. On Next, submitCardInfo checks each visible row, copies the values into the
 * shared device object, shows a loading dialog and starts command 200. Its result comes back
 * through handleCommand, which either moves to window 187 or shows the device's error text.
 */
package com.jalvotor.android.openpos.cardinput;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class CardInfoWindow extends BaseWindow {
	private RelativeLayout nameRow;
	private RelativeLayout validDateRow;
	private RelativeLayout cvvRow;
	private RelativeLayout cardIdRow;
	private RelativeLayout mobileRow;
	
	private Button validDateTipButton;
	private Button cvvTipButton;
	
	private Button nextButton;
	
	/**
	 * Package-visible, like the other inputs and clear controls below, so the watcher classes
	 * created in initWindow can reach them.
	 */
	EditText nameInput;
	private EditText validDateInput;
	private EditText cvvInput;
	EditText cardIdInput;
	EditText mobileInput;
	
	ImageView clearNameIcon;
	ImageView clearCardIdIcon;
	ImageView clearMobileIcon;
	
	Button clearNameButton;
	Button clearCardIdButton;
	Button clearMobileButton;
	
	private CommonChooseDialog validDateDialog;
	private CommonChooseDialog cvvDialog;
	
	private String placeholderText = "";
	
	/**
	 * Holds the trimmed ID-card input from the last submit that passed validation.
	 */
	private String cardId = "";

	public CardInfoWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.tft_input_inspect_info);
	}
	
	@Override
	public void initWindow() {
		((TopBar)mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new CardInfoTopBarListener(this));
		
		// The field keys are matched by substring search below, so any key missing from this
		// string hides its row.
		String infoStrString = getRequiredFields(device.cardType, device.card_bank_code);
		
		nameRow = (RelativeLayout)mainWindowContainer.findViewById(R.id.rlyName);
		validDateRow = (RelativeLayout)mainWindowContainer.findViewById(R.id.rlyValidDate);
		cvvRow = (RelativeLayout)mainWindowContainer.findViewById(R.id.rlyCVV);
		cardIdRow = (RelativeLayout)mainWindowContainer.findViewById(R.id.rlyCardID);
		mobileRow = (RelativeLayout)mainWindowContainer.findViewById(R.id.rlyMobile);
		
		validDateTipButton = (Button)mainWindowContainer.findViewById(R.id.buttonValidDateTip);
		// The container handles these clicks; doClick below receives them by view id.
		validDateTipButton.setOnClickListener(mainWindowContainer);
		cvvTipButton = (Button)mainWindowContainer.findViewById(R.id.buttonCVVTip);
		cvvTipButton.setOnClickListener(mainWindowContainer);
		
		clearNameIcon = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputName);
		clearCardIdIcon = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputCardID);
		clearMobileIcon = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputMobile);
		
		clearNameButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputName);
		clearNameButton.setOnClickListener(mainWindowContainer);
		clearCardIdButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputCardID);
		clearCardIdButton.setOnClickListener(mainWindowContainer);
		clearMobileButton = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputMobile);
		clearMobileButton.setOnClickListener(mainWindowContainer);
		
		nameInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputName);
		validDateInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputValidDate);
		cvvInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputCVV);
		cardIdInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputCardId);
		mobileInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputMobile);
		
		nextButton = (Button)mainWindowContainer.findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(mainWindowContainer);
		
		// A row set to GONE here is also skipped by the isShown checks in submitCardInfo, so
		// hidden fields are never required.
		if (infoStrString.indexOf("name") < 0) {
			nameRow.setVisibility(View.GONE);
		}
		if (infoStrString.indexOf("cvv") < 0) {
			cvvRow.setVisibility(View.GONE);
		}
		if (infoStrString.indexOf("date") < 0) {
			validDateRow.setVisibility(View.GONE);
		}
		if (infoStrString.indexOf("cre_id") < 0) {
			cardIdRow.setVisibility(View.GONE);
		}
		if (infoStrString.indexOf("phone") < 0) {
			mobileRow.setVisibility(View.GONE);
		}
		
		nameInput.addTextChangedListener(new FirstFieldWatcher(this));
		cardIdInput.addTextChangedListener(new SecondFieldWatcher(this));
		mobileInput.addTextChangedListener(new ThirdFieldWatcher(this));
		
		// Help dialogs for the expiry and CVV tip buttons; they are built once here and only shown
		// from doClick.
		validDateDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, 
				R.layout.valid_date_explan, new FirstFieldHandler(this));
		cvvDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, 
				R.layout.cvv_explan, new SecondFieldHandler(this));
	}
	
	/**
	 * Ignores both arguments and returns every key, so all five rows stay visible.
	 */
	private String getRequiredFields(int cardType, String bankCode) {
		return "name|cvv|date|cre_id|phone";
	}
	
	@Override
	public void handleCommand(int cmd, int result) {
		switch (cmd) {
			// Command 200 is the card-info submit started in submitCardInfo; result 0 moves to
			// window 187 with the flag true, and any other result shows the device's error message
			// and tip joined.
			case 200: {
				if (result == 0) {
					mainWindowContainer.changeWindow(187, true);
				} else {
					CommonUtils.showCommonDialog(mainWindowContainer, "",
							device.error_msg + device.error_tip);
				}
				
				break;
			}
		}
	}
	
	@Override
	public void doClick(int viewID) {
		switch (viewID) {
			case R.id.buttonNext: {
				submitCardInfo();
				break;
			}
			case R.id.buttonValidDateTip: {
				validDateDialog.show();
				break;
			}
			case R.id.buttonCVVTip: {
				cvvDialog.show();
				break;
			}
			case R.id.buttonClearInputMobile: {
				mobileInput.setText("");
				break;
			}
			case R.id.buttonClearInputCardID: {
				cardIdInput.setText("");
				break;
			}
			case R.id.buttonClearInputName: {
				nameInput.setText("");
				break;
			}			
		}
	}
	
	private void submitCardInfo() {
		// The checks run in row order and stop at the first failure, which shows a single prompt;
		// only visible rows are checked, using trimmed text, and the expiry must be exactly four
		// characters.
		if (nameRow.isShown() && nameInput.getText().toString().trim().length() <= 0) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入持卡人姓名");
		} else if (validDateRow.isShown() && validDateInput.getText().toString().trim().length() != 4) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入正确的有效期");
		} else if (cvvRow.isShown() && cvvInput.getText().toString().trim().length() <= 0) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入CVV");
		} else if (cardIdRow.isShown() && cardIdInput.getText().toString().trim().length() <= 0) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入身份证号码");
		} else if (mobileRow.isShown() && mobileInput.getText().toString().trim().length() <= 0) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入银行预留的电话号码");
		} else {
			// Hidden rows are still read here, so their text, possibly empty, is stored on the
			// device too.
			String nameStr = nameInput.getText().toString().trim();
			String mobileStr = mobileInput.getText().toString().trim();
			String cvvStr = cvvInput.getText().toString().trim();
			String validDateStr = validDateInput.getText().toString().trim();
			cardId = cardIdInput.getText().toString().trim();
			
			String realValidDateStr = "";
			String realMonthDateStr = "";
			String realYearDateStr = "";
			
			// A three-character expiry is left-padded with 0, e.g. "125" becomes "0125"; this can
			// only happen when the expiry row is hidden, since a visible row must already hold
			// four characters.
			if (validDateStr.length() == 3) {
				validDateStr = ("0" + validDateStr);
			}
			if (validDateStr.length() == 3) {
				validDateStr = ("0" + validDateStr);
			}
			
			// The input is read as MMYY: "1225" gives month "12" and year "25", stored below as
			// "2512". Any other length leaves both parts empty, so an empty expiry is stored.
			if (validDateStr.length() == 4) {
				realMonthDateStr = validDateStr.substring(0, 2);
				realYearDateStr = validDateStr.substring(2, 4);
			}
			
			realValidDateStr = realYearDateStr + realMonthDateStr;
			
			device.setCardValidDate(realValidDateStr);
			device.setCardCVV(cvvStr);
			device.setCardIdentity(cardId);
			device.setCardName(nameStr);
			device.setCardMobile(mobileStr);
			
			mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer
					.getString(R.string.commit_title), 
					mainWindowContainer.getString(R.string.commit_content));
			// Started with the device, the container's task handler and command id 200; its result
			// is handled by case 200 in handleCommand.
			new CommandTask(device, mainWindowContainer.taskHandler, 
					200).start();
		}
	}
	
}
