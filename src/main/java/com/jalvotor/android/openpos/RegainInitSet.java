/*
 * Drives a screen that takes a check code and then sends a request to clear the user card bag bank
 * info. The request button sends command 43. When that succeeds, an UpdateUIThread counts 60
 * seconds down and posts each value to changeUIHandler, which keeps the button disabled and shows
 * the seconds left until 0 enables it again. The Next button sends the entered code as command
 * 186. handleCommand routes each response code back by the same numbers. initWindow binds the
 * views and creates the handler, so it has to run before clicks or responses arrive.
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

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class RegainInitSet extends TabContent
{
	EditText editTextInputCheckCode;
	
	Button buttonCreateCheckCode;

	Button buttonClearInputCheckCode;

	ImageView imageViewClearInputCheckCode;
	
	
	/**
	 * Trimmed code that hideWindow saves and initLoginView writes back into the field, so typed
	 * text survives leaving and reopening this screen on the same instance.
	 */
	private String strCheckCode;
	
	private Button ButtonNext;

	/**
	 * Current countdown, kept so that a new successful request can interrupt it; otherwise the old
	 * thread would keep posting its own seconds to the same button.
	 */
	private UpdateUIThread thread;

	/**
	 * Only posts numbers from a background thread; every view change happens in changeUIHandler.
	 */
	class UpdateUIThread extends Thread
	{
		@Override
		public void run()
		{
			// Counts down from 60 seconds, posting each remaining value to the UI handler
			for (int i = 60; i >= 0; i--)
			{
				Message message = changeUIHandler.obtainMessage();
				message.obj = i;
				changeUIHandler.sendMessage(message);
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					// An interrupt during sleep ends the countdown early, so this thread never
					// sends the 0 that enables the button again.
					return;
				}
			}
		}
	}

	/**
	 * Created in initWindow with the no-argument constructor, which binds it to the Looper of the
	 * thread running initWindow; UpdateUIThread needs it to be set before it starts.
	 */
	Handler changeUIHandler;
	public RegainInitSet(Context context, MainWindowContainer mainWindowContainer)
	{
		super(context, mainWindowContainer, R.layout.regain_init_set);
	}
	
	@Override
	public void initWindow()
	{
		((TopBar) mainWindowContainer.findViewById(R.id.top_bar))
				.setTopBarClickListener(new TopBarClickListener()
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
		editTextInputCheckCode = (EditText) mainWindowContainer.findViewById(R.id.EditTextInputCheckCode);
		
		ButtonNext = (Button) mainWindowContainer.findViewById(R.id.ButtonNext);
		ButtonNext.setOnClickListener(mainWindowContainer);

		buttonCreateCheckCode = (Button) mainWindowContainer.findViewById(R.id.ButtonCreateCheckCode);
		buttonCreateCheckCode.setOnClickListener(mainWindowContainer);

		buttonClearInputCheckCode = (Button) mainWindowContainer.findViewById(R.id.ButtonClearInputCheckCode);
		buttonClearInputCheckCode.setOnClickListener(mainWindowContainer);
		// The clear controls start hidden, and only the watcher below shows them.
		buttonClearInputCheckCode.setVisibility(View.GONE);
		imageViewClearInputCheckCode = (ImageView) mainWindowContainer.findViewById(R.id.ImageViewClearInputCheckCode);
		imageViewClearInputCheckCode.setVisibility(View.GONE);

		editTextInputCheckCode.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Whitespace-only input counts as empty, so "  " hides the clear controls.
				if (editTextInputCheckCode.getText().toString().trim().length() <= 0)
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

		changeUIHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int second = (Integer) msg.obj;
				// 0 is the last value of a full countdown and enables the button with its idle
				// label. Any other value keeps it disabled and shows the seconds left, so 42 gives
				// a label that starts with 42.
				if (second == 0)
				{
					buttonCreateCheckCode.setEnabled(true);
					buttonCreateCheckCode.setBackgroundResource(R.drawable.btn_middle_red);
					buttonCreateCheckCode.setText("获取验证码");
				}
				else
				{
					buttonCreateCheckCode.setEnabled(false);
					buttonCreateCheckCode.setBackgroundResource(R.drawable.bg_check_code);
					buttonCreateCheckCode.setText(Html.fromHtml(second + "秒后重新获取"));
				}
			}
		};
		// Runs after the watcher is attached, so the restored text also sets the visibility of the
		// clear controls.
		initLoginView();
	}
	private void initLoginView()
	{	
		
		editTextInputCheckCode.setText(strCheckCode);
	}
	@Override
	public void hideWindow()
	{
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Saves the code for the next initWindow, then resets the device's check code state to
		// flag false and an empty code.
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		device.setHaveCheckCode(false);
		device.setCheckCode("");
	}
	private void doNext()
	{
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		strCheckCode = editTextInputCheckCode.getText().toString().trim();
		// An empty or whitespace-only entry stops here with an alert, and no request is sent.
		if (strCheckCode.length() == 0)
		{
			Util.alertInfo(mainWindowContainer,mainWindowContainer.getString(R.string.inputCheckCodeError));
			editTextInputCheckCode.requestFocus();
		}
		else
		{
			
			// The code is put on the device both as a field and through setCheckCode before the
			// thread starts, because CommunicationThread is given only the device, the handler and
			// the command number.
			device.strInputCheckCode = strCheckCode;
			device.setCheckCode(strCheckCode);
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.waittingForClearUserCardPassword),
					mainWindowContainer.getString(R.string.waittingForClearUserCardPasswordTip));

			// 186: clear user card bag bank info
			CommunicationThread turnoutCommuncitionThread = new CommunicationThread(device, mainWindowContainer.handler,
					186);
			turnoutCommuncitionThread.start();
		}
	}
	private void doButtonCreateCheckCode()
	{
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.waittingForCreateCheckCode),
				mainWindowContainer.getString(R.string.waittingForCreateCheckCodeTip));
		// 43: create check code by user name
		CommunicationThread communicationThread = new CommunicationThread(device, mainWindowContainer.handler,
				43);
		communicationThread.start();
	}
	@Override
	public void autoFillMobileCode(String strCode)
	{
		// The field is bound in initWindow, so a code that arrives before then is dropped.
		if (editTextInputCheckCode != null)
			editTextInputCheckCode.setText(strCode);
	}
	private void handleClearUserCardBagBankInfoCommand(int responseCode)
	{
		// 0 means success: the device's password flag is cleared and a dialog opens whose handler
		// calls backToGivenSaveWidow(163) on any message. Any other code shows device.error_msg
		// followed by device.error_tip.
		if (responseCode == 0)
		{
			
			
			device.isUserCardBagPasswordSeted = false;
			
			CommonChooseDialog commonChooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.common_dialog,
					R.layout.common_alert_dialog, new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							mainWindowContainer.backToGivenSaveWidow(163);
						}
					}, "提示", "初始化成功！", "确定", null);
			commonChooseDialog.show();
		}
		else
		{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}

	}

	@Override
	public void doClick(int iButtonId)
	{
			switch (iButtonId)
			{
			case R.id.ButtonClearInputCheckCode:
				// Setting empty text fires the watcher, which hides the clear controls again.
				editTextInputCheckCode.setText("");
				break;
			case R.id.ButtonCreateCheckCode:
				doButtonCreateCheckCode();
				break;
			case R.id.ButtonNext:
				doNext();
				break;
			default:
				break;
			}

	}
	private void handleCreateCheckCodeByUserNameCommand(int responseCode)
	{
		if (responseCode == 0)
		{
			// Interrupting the old countdown first stops two threads from posting different
			// seconds to one button. A failed request leaves any running countdown as it is.
			if (thread != null)
				thread.interrupt();
			thread = new UpdateUIThread();
			thread.start();
		}
		else
		{
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	@Override
	public void handleCommand(int handleType, int responseCode)
	{
		// Dispatches on the same numbers that doNext and doButtonCreateCheckCode pass to
		// CommunicationThread; other types are ignored.
		switch (handleType)
		{
			case 186:
				handleClearUserCardBagBankInfoCommand(responseCode);
				break;
			case 43:
				handleCreateCheckCodeByUserNameCommand(responseCode);
				break;
			default:
				break;
		}
	}
}
