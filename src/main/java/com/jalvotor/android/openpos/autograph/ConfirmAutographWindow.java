/*
 * Shows the signature already stored in device.graphSign, in landscape. On confirm it uploads the
 * signature, then submits the payment and routes by the outcome. Confirm Base64-encodes the bitmap
 * into device.strCardHolderSign and starts command 195. handleCommand passes tag 195 to
 * handleSubmitResult, which on result 0 starts command 232 when defaultPayDeviceID is 240 and
 * command 196 otherwise. Tags 196 and 232 both end in handleResult, which picks the next window by
 * store application ID or shows an error dialog that exits the trade. All shared state goes
 * through the device object and the container.
 */
package com.jalvotor.android.openpos.autograph;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OrderDetailWindow2;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.BitmapUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

public class ConfirmAutographWindow extends BaseWindow {
	private Button returnButton;
	private Button confirmButton;
	private TextView amountText;
	private TextView cardText;
	private ImageView signView;

	private static final String TAG = "IncomeInputAutographActivity";
	private ComonProgressDialog progressDialog;
	
	private TopBar topBar;
	/**
	 * Package-private so ConfirmDialogHandler can dismiss it; only handleResult assigns it, so it
	 * holds the payment-failure dialog that the handler closes.
	 */
	CommonChooseDialog chooseDialog;
	

	public ConfirmAutographWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.confirm_autograph);
	}

	@Override
	public void initWindow() {
		subContentIndex = 1;
		mainWindowContainer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		// The amount is shown in red on the top bar's first right button, and the bar's clicks go
		// to ConfirmTopBarListener.
		topBar.setRightButton1Text("¥ " + device.getAmountString() + "元   ");
		topBar.setRight1ButtonTextColor(Color.RED);
		topBar.setRightButton1TextSize(16);
		topBar.setTopBarClickListener(new ConfirmTopBarListener(this));

		findViews();
		bindListeners();
	}

	@Override
	public void handleCommand(int commandTag, final int handleResult) {
		// Dispatches finished commands by tag: 196 and 232 are the two payment commands started by
		// handleSubmitResult and share one result handler, while 195 is the signature upload.
		switch (commandTag) {
		case 196:
			handleResult(handleResult);
			break;
		case 232:
			handleResult(handleResult);
			break;
		case 195:
			handleSubmitResult(handleResult);
			break;
		}
	}

	// 处理交易提交结果
	private void handleResult(int handleResult) {
		// Closes the loading dialog left open by handleSubmitResult before any routing or error
		// dialog.
		mainWindowContainer.dismissLoading();
		// Result 0 clears the tab stack and picks the next window by store application ID: 407
		// also sets the more-view URL and title before window 118, 408 goes to 190, 1000013 and
		// 1000015 go to 224, and any other ID goes to 147.
		if (handleResult == 0) {
			mainWindowContainer.clearTabStack();
			if (device.getStoreApplicationID().equals("407")) {
				device.moreViewUrl = Device.LESHUA_MICROFINANCE_PAY_SUCCESS_URL;
				device.moreViewTitle = "贷款申请成功";
				mainWindowContainer.changeWindow(118, false);
			}
			else if (device.getStoreApplicationID().equals("408")) {
				mainWindowContainer.changeWindow(190, false);
			}
			else if (device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")) {
				// The static flags on OrderDetailWindow2 are set before changeWindow runs, not
				// after it.
				OrderDetailWindow2.fromType = 1;
				OrderDetailWindow2.cardBagPromptEnabled = false;
				mainWindowContainer.clearTabStack();
				mainWindowContainer.changeWindow(224, false);
			}
			else {
				mainWindowContainer.changeWindow(147, false);
			}
		} else {
			String errorMsg = device.error_msg;
			// On any nonzero result the one-button dialog shows device.error_msg and is kept in
			// the field so ConfirmDialogHandler can dismiss it and exit the trade.
			chooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new ConfirmDialogHandler(this), "支付失败", null, errorMsg, null, null, null);
			chooseDialog.show();
		}
	}

	// 处理上传签名的情况
	private void handleSubmitResult(int handleResult) {
		// Upload result 0 keeps a loading dialog up and chooses the payment command: 232 when
		// defaultPayDeviceID is 240, 196 for any other value; both return through handleCommand to
		// handleResult.
		if (handleResult == 0) {
			mainWindowContainer.showLoadingDialog("", "正在提交");
			if (device.defaultPayDeviceID == 240) {
				CommandTask commandTask = new CommandTask(device, mainWindowContainer.taskHandler, 232);
				commandTask.start();
			} else {
				CommandTask commandTask = new CommandTask(device, mainWindowContainer.taskHandler, 196);
				commandTask.start();
			}
		} else {
			// A failed upload shows error_msg followed directly by error_tip in one busy dialog
			// and starts no payment command.
			String error_msg = device.error_msg;
			CommonUtils.showServerBusyDialog(mainWindowContainer, error_msg + device.error_tip);
		}

	}

	// 提交签名
	private void submitSignature() {
		int size = 0;
		// Converts device.graphSign, set by IncomeAutographWindow, to bytes and Base64-encodes the
		// full length into strCardHolderSign before command 195 starts, so the encoded value is
		// already on the device object the task receives.
		byte[] bt = BitmapUtil.bitmapToBytes(device.graphSign);
		size = bt.length;
		device.strCardHolderSign = Base64.encode(bt, 0, size);
		mainWindowContainer.showLoadingDialog("", "正在提交");
		CommandTask commandTask = new CommandTask(device, mainWindowContainer.taskHandler, 195);
		commandTask.start();
	}

	public void findViews() {
		returnButton = (Button) mainWindowContainer.findViewById(R.id.btnReturn);

		confirmButton = (Button) mainWindowContainer.findViewById(R.id.btnConfirm);

		signView = (ImageView) mainWindowContainer.findViewById(R.id.autographView);

		amountText = (TextView) mainWindowContainer.findViewById(R.id.tvAmount);
		cardText = (TextView) mainWindowContainer.findViewById(R.id.tvCard);

	}

	public void bindListeners() {
		confirmButton.setOnClickListener(mainWindowContainer);
		returnButton.setOnClickListener(mainWindowContainer);

		// The image is set only when a signature exists; with a null graphSign the view keeps
		// whatever the layout gives it.
		Bitmap sign = device.graphSign;
		if (sign != null) {
			signView.setImageBitmap(sign);
		}

		DisplayMetrics dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public void doClick(int viewID) {
		switch (viewID) {
		// Return goes back one tab and then runs the base-class back hook; Confirm starts the
		// upload chain.
		case R.id.btnReturn:
			mainWindowContainer.goBackTab();
			doSomethingOnlyAtBackNotHideWindow();
			break;
		case R.id.btnConfirm:
			submitSignature();
			break;
		}

	}

	@Override
	public void doSubContentBack() {
		// Back from the sub content asks for confirmation instead of leaving at once.
		showCancelDialog();
	}

	private void showCancelDialog() {
		// The dialog's result goes to ConfirmResultHandler, which acts only on message 1.
		CommonChooseDialog chooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new ConfirmResultHandler(this), "提示", "请确认取消此笔交易", "确定", "返回");
		chooseDialog.show();
	}

	// 按商店应用编号跳转到对应窗口
	void routeByErrorCode(String errorCode) {
		// Clears the tab stack, then maps the given code to a window. Codes that share a window
		// are grouped: for example "2", "10011" and "10012" all open 3, and "3" opens 38 for QB
		// stores and 10 otherwise. Any unlisted code exits the trade with exitTrade(0, true).
		mainWindowContainer.clearTabStack();
		if ("43".equals(errorCode)) {
			mainWindowContainer.changeWindow(165, false);
		} else if ("5".equals(errorCode)) {
			mainWindowContainer.changeWindow(21, false);
		} else if ("4".equals(errorCode)) {
			mainWindowContainer.changeWindow(1, false);
		} else if ("9".equals(errorCode)) {
			mainWindowContainer.changeWindow(71, false);
		} else if ("8".equals(errorCode) || "12".equals(errorCode)) {
			mainWindowContainer.changeWindow(67, false);
		} else if ("2".equals(errorCode) || "10011".equals(errorCode) || "10012".equals(errorCode)) {
			mainWindowContainer.changeWindow(3, false);
		} else if ("6".equals(errorCode)) {
			mainWindowContainer.changeWindow(58, false);
		} else if ("30".equals(errorCode)) {
			mainWindowContainer.changeWindow(140, false);
		} else if ("10034".equals(errorCode)) {
			mainWindowContainer.changeWindow(63, false);
		} else if ("100010".equals(errorCode) || "100080".equals(errorCode)) {
			mainWindowContainer.changeWindow(85, false);
		} else if ("10010".equals(errorCode)) {
			mainWindowContainer.changeWindow(76, false);
		} else if ("3".equals(errorCode)) {
			if (device.isQBStore)
				mainWindowContainer.changeWindow(38, false);
			else
				mainWindowContainer.changeWindow(10, false);
		} else {
			mainWindowContainer.exitTrade(0, true);
		}
	}
}
