/*
 * Shows a short O2o payment success screen with the order number and pay amount from the shared
 * device object. initWindow finds the views, wires the top bar and both buttons to the container,
 * then fills the text. doClick sends the user either to tab 0 or to the order details window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class O2oPaySuccessWindow extends BaseWindow{
	
	private TextView orderIdText;
	private TextView payAmountText;
	private Button orderDetailButton;
	private Button reBuyButton;

	public O2oPaySuccessWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.pay_o2o_succces);
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(28);
		orderIdText = (TextView) mainWindowContainer.findViewById(R.id.textViewOrderId);
		payAmountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
		orderDetailButton = (Button) mainWindowContainer.findViewById(R.id.buttonToOrderDetail);
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new O2oPaySuccessTopBarListener(this));
		orderDetailButton.setOnClickListener(mainWindowContainer);
		reBuyButton = (Button) mainWindowContainer.findViewById(R.id.buttonReBuy);
		reBuyButton.setOnClickListener(mainWindowContainer);
		fillData();
	}
	
	private void fillData() {
		orderIdText.setText("订单号："+device.leshuaPayOrderId);
		// Unlike the card windows, the pay amount is formatted directly from getPayAmount by
		// formatFenAsYuan, with no yuan suffix.
		payAmountText.setText(CommonUtils.formatFenAsYuan(device.getPayAmount()));
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonReBuy:
			reBuy();
			break;
		case R.id.buttonToOrderDetail:
			goToOrderDetail();
			break;
	
		default:
			break;
		}
	}

	private void goToOrderDetail(){
		// fromType is a static field on OrderDetailWindow2, so it is set before the window change
		// rather than passed through changeWindow; the tab stack is then cleared and the details
		// window opened with false.
		OrderDetailWindow2.fromType = 1;
		mainWindowContainer.clearTabStack();
		mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_ORDER_DETAILS, false);
	}
	private void reBuy(){
		mainWindowContainer.switchTab(0, true);
	}
	
}
