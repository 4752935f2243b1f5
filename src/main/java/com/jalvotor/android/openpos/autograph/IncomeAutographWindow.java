/*
 * Captures the cardholder's signature on an AutographView in landscape and passes a checked bitmap
 * on through device.graphSign. A tip text is hidden when it is touched or when HideTipHandler gets
 * a message from the view. The tip is shown again after Clear or after a signature rejected as too
 * simple. Transform crops the drawing and rejects an empty result or one with coordinate length 30
 * or less; otherwise it stores the bitmap and changes to window 184. The top bar's left button
 * exits the trade at once, while back from the sub content first asks for confirmation and then
 * routes by store application ID.
 */
package com.jalvotor.android.openpos.autograph;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.AutographView;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class IncomeAutographWindow extends BaseWindow {
	private Button transformButton;
	private Button clearButton;
	private TextView amountText;
	private TextView cardText;
	private Handler touchHandler;
	/**
	 * Package-private, like autographView, so the handler and listener classes can hide or show
	 * the tip and clear the drawing.
	 */
	TextView confirmText;
	AutographView autographView;

	private static final String TAG = "IncomeInputAutographActivity";
	private TopBar topBar;

	public IncomeAutographWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.income_input_autograph);
	}

	@Override
	public void initWindow() {
		subContentIndex = 1;

		mainWindowContainer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setRightButton1Text("¥ " + device.getAmountString() + "元   ");
		topBar.setRight1ButtonTextColor(Color.RED);
		topBar.setRightButton1TextSize(16);
		topBar.setTopBarClickListener(new IncomeTopBarListener(this));

		findViews();
		bindListeners();
		// Created after findViews, because autographView must already be found before the handler
		// can be attached to it.
		touchHandler = new HideTipHandler(this);
		autographView.setTouchMsgHandler(touchHandler);
	}

	public void findViews() {
		confirmText = (TextView) mainWindowContainer.findViewById(R.id.tvConfirmText);
		clearButton = (Button) mainWindowContainer.findViewById(R.id.btnClear);

		transformButton = (Button) mainWindowContainer.findViewById(R.id.btnTransform);

		autographView = (AutographView) mainWindowContainer.findViewById(R.id.autographView);

		amountText = (TextView) mainWindowContainer.findViewById(R.id.tvAmount);
		cardText = (TextView) mainWindowContainer.findViewById(R.id.tvCard);
	}

	public void bindListeners() {
		transformButton.setOnClickListener(mainWindowContainer);
		clearButton.setOnClickListener(mainWindowContainer);

		// The drawing surface is sized to the full screen in pixels and then cleared, so each
		// visit starts with an empty signature.
		DisplayMetrics dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Touching the tip hides it; TouchHideListener returns false, so the touch is not
		// consumed.
		confirmText.setOnTouchListener(new TouchHideListener(this));
		autographView.init(dm.widthPixels, dm.heightPixels);
		autographView.clear();
	}

	@Override
	public void doClick(int viewID) {
		switch (viewID) {

		case R.id.btnClear:
			autographView.clear();
			// Clear empties the drawing and shows the tip again.
			confirmText.setVisibility(View.VISIBLE);
			break;
		case R.id.btnTransform:
			// A null cut shows the empty-signature prompt. A coordinate length of 30 or less (for
			// example 30) counts as too simple, and the retry dialog's handler clears the view; 31
			// or more is accepted.
			Bitmap cutBitmap = autographView.cut();
			if (cutBitmap == null)
				CommonUtils.showServerBusyDialog(mainWindowContainer, "签名为空，请您重签！");
			else if (autographView.getCoordinateLength() <= 30)
				CommonUtils.showOneButtonDialog(mainWindowContainer, "签名过于简单，请您重签！", new SignatureRetryHandler(this));
			else {
				// The accepted bitmap is stored on the shared device before the window change;
				// ConfirmAutographWindow reads it from there.
				device.graphSign = cutBitmap;
				mainWindowContainer.changeWindow(184, true);
			}

			break;
		}

	}

	@Override
	public void doSubContentBack() {
		// Back asks for confirmation, and the answer is handled by PageRouteHandler.
		showCancelDialog();
	}

	private void showCancelDialog() {
		// Only message 0 from this dialog routes onward; other codes leave the signing screen
		// open.
		CommonChooseDialog chooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialog, new PageRouteHandler(this), "提示", "请确认取消此笔交易", "返回", "确定");
		chooseDialog.show();
	}

	// 按商店应用编号跳转到对应窗口
	final void routeByErrorCode(String errorCode) {
		// Same mapping as ConfirmAutographWindow.routeByErrorCode: clears the tab stack, opens the
		// window listed for the code, picks 38 or 10 for "3" by isQBStore, and exits the trade for
		// any unlisted code.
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
