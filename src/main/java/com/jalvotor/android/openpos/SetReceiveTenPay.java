/*
 * Lets the user enter an account ID for receiving payments and submits it together with the
 * registered real name stored on `device`. `initWindow` must run first: it binds the views,
 * registers `mainWindowContainer` as click listener for the confirm and clear buttons, and calls
 * `initData`. `doConfirm` validates the input, writes the ID and name onto `device`, and starts a
 * `CommunicationThread` with command 11. The result comes back through `handleCommand`, which
 * either keeps the values and leaves the screen, or clears them and shows the device's error text.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class SetReceiveTenPay extends TabContent
{
	/**
	 * Shows `device.registerRealName`; `doConfirm` takes the name from `device.registerRealName`,
	 * not from this field's text.
	 */
	private EditText editName;
	private TextView titleText;
	private Button btnConfirm;

	EditText editTextInputTenPayId;
	ImageButton buttonClearInputTenPayId;

	public SetReceiveTenPay(Context context, MainWindowContainer mainWindowContainer)
	{
		super(context, mainWindowContainer, R.layout.setreceivetenpay);
	}

	// 确认
	private void doConfirm()
	{
		// The keyboard is hidden only when a focused view with a window token exists, so neither
		// call chain can hit null.
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The input is trimmed, so an entry of only spaces counts as empty: the user gets an
		// alert, focus returns to the field, and nothing is sent.
		String strTenpayID = editTextInputTenPayId.getText().toString().trim();
		if (strTenpayID.length() == 0)
		{
			Util.alertInfo(mainWindowContainer, "请先输入财付通账号");
			editTextInputTenPayId.requestFocus();
			return;
		}

		// A missing or empty registered name also aborts before `device` is changed.
		String strTenpayName = device.registerRealName;
		if (strTenpayName == null || strTenpayName.equals(""))
		{
			Util.alertInfo(mainWindowContainer, "姓名出现异常。");
			return;
		}

		try
		{
			// Report 39 marks the submit; the result handler later reports 40 on success or 41 on
			// failure.
			doCollectUserClickReoprt(39);

			// Both the setters and the public fields are filled before the thread starts, and the
			// same `device` object is passed to it.
			device.setStoreApplicationUserID(strTenpayID);
			device.setStoreApplicationUserName(strTenpayName);

			device.strTenpayID = strTenpayID;
			device.strTenpayName = strTenpayName;

			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.receivetenpay_name_tip),
					mainWindowContainer.getString(R.string.on_commit_tips));

			// Command id 11 must match the case in `handleCommand` that receives the result.
			CommunicationThread commThread = new CommunicationThread(device, mainWindowContainer.handler,
					11);
			commThread.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void handleCommand(int commandID, int nResult)
	{
		switch (commandID)
		{
		case 11:
			handleCheckTenpayIDAndNameCommand(nResult);
			break;
		default:
			break;
		}
	}

	private void handleCheckTenpayIDAndNameCommand(int nResult)
	{
		// A nonzero result is a failure: the ID and name set in `doConfirm` are cleared so a
		// rejected account is not left on `device`.
		if (0 != nResult)
		{
			doCollectUserClickReoprt(41);

			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
			device.strTenpayID = null;
			device.strTenpayName = null;
		}
		else
		{
			doCollectUserClickReoprt(40);

			// On success the receive account type is set to 0 and the screen closes.
			PerfectReceiveMoney.receiveAccountType = 0;
			mainWindowContainer.backButton();
		}
	}

	private void initData()
	{
		String s = "请填写财付通账户信息，要求姓名与您填写的身份证一致；使用财付通账户收款，资金实时到账。";
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		try
		{
			String foresText = "资金实时到账";
			// If the phrase is not found, `indexOf` gives -1 and no span is applied; any exception
			// is printed and the text is still shown unstyled.
			int foresSatrt = s.indexOf(foresText);
			int foresEnd = foresSatrt + foresText.length();
			if (s != null && foresSatrt >= 0)
			{
				style.setSpan(new ForegroundColorSpan(-14907666), foresSatrt, foresEnd, 0x22);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		titleText.setText(style);

		// Any ID left from an earlier visit is cleared each time the window is built.
		device.strTenpayID = null;

		String realName = device.registerRealName;
		if (realName != null)
		{
			editName.setText(realName);
		}
	}

	@Override
	public void initWindow()
	{
		editTextInputTenPayId = (EditText) mainWindowContainer.findViewById(R.id.editTextInputTenPayId);
		buttonClearInputTenPayId = (ImageButton) mainWindowContainer.findViewById(R.id.buttonClearInputTenPayId);
		buttonClearInputTenPayId.setOnClickListener(mainWindowContainer);

		btnConfirm = (Button) mainWindowContainer.findViewById(R.id.setReceiveTenPayCertain);
		btnConfirm.setOnClickListener(mainWindowContainer);

		editName = (EditText) mainWindowContainer.findViewById(R.id.name);

		titleText = (TextView) mainWindowContainer.findViewById(R.id.titleText);

		// The clear button is visible only while the trimmed text is non-empty; for example,
		// typing "  " hides it.
		editTextInputTenPayId.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String strPayID = editTextInputTenPayId.getText().toString().trim();
				if (strPayID.length() <= 0)
				{
					buttonClearInputTenPayId.setVisibility(View.GONE);
				}
				else
				{
					buttonClearInputTenPayId.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener()
		{

			@Override
			public void rightBtn2Click()
			{
			}

			@Override
			public void rightBtn1Click()
			{
			}

			@Override
			public void leftBtnClick()
			{
				mainWindowContainer.backButton();
			}
		});

		initData();
	}

	@Override
	public void doClick(int nButton)
	{
		switch (nButton)
		{
		case R.id.setReceiveTenPayCertain:
			doConfirm();
			break;

		case R.id.buttonClearInputTenPayId:
			// Emptying the field fires the watcher above, which hides the clear button.
			editTextInputTenPayId.setText("");
			break;

		default:
			break;
		}
	}
}
