/*
 * Shows a net order looked up for the current store user and, once confirmed, moves on to the
 * preorder window. initWindow configures the shared device, wires the views, then either starts
 * the lookup or redraws from values already stored on device. The lookup runs as device command 35
 * on a DeviceCallThread. Its result comes back through handleCommand, which parses the reply into
 * device fields and calls fillOrderInfo. After one successful lookup needQuery stays false, so
 * later shows of the window reuse the stored order without querying again.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmTenpayNetOrderWindow extends BaseWindow {
	private TextView shortNoView;
	private TextView createTimeView;
	private TextView goodsDetailView;
	private TextView amountView;
	private TextView feeAmountView;
	private TextView payAmountView;
	private Button confirmButton;
	
	/**
	 * Cleared only after a successful lookup; while it is true, every initWindow starts a new
	 * query.
	 */
	private boolean needQuery = true;
	
	public ConfirmTenpayNetOrderWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.confirm_tenpay_net_order);
	}

	@Override
	public void initWindow() {
		// These device settings are written on every show, before queryOrder can start the device
		// call.
		device.callType = 0;
		device.setStoreApplicationID("5");
		device.payType = 3;
		
		shortNoView = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmShortNo);
		createTimeView = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmOrderCreateTime);
		goodsDetailView = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
		amountView = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
		feeAmountView = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmFeeAmount);
		payAmountView = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
		confirmButton = (Button)mainWindowContainer.findViewById(R.id.buttonConfirmTenpayNetOrder);
		// The container receives the button click; doClick then handles the confirm button's id.
		confirmButton.setOnClickListener(mainWindowContainer);
		
		((TopBar)mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new ConfirmTopBarListener2(this));

		// Lookup on first show; afterwards the order is redrawn from the device fields set by
		// handleQueryResult.
		if(needQuery)
		{
			queryOrder();
		}
		else
		{
			fillOrderInfo();
		}
	}

	@Override
	public void doClick(int id) {
		switch(id)
		{
		case R.id.buttonConfirmTenpayNetOrder:
			onConfirmClick();
			break;
		}
	}
	
	@Override
	public void handleCommand(int command_id, int result_code)
	{
		// Only the query command is handled; results of any other command are ignored by this
		// window.
		switch (command_id) {
			case 35: // query tenpay net order
				handleQueryResult(result_code);
				break;
		}
	}
	
	/**
	 * Reads only device fields, so it can redraw the order without a new query; the amount strings
	 * are the ones stored by handleQueryResult.
	 */
	private void fillOrderInfo()
	{
		String yuanString = mainWindowContainer.getString(R.string.yuan_text);
		shortNoView.setText(device.strTenapyNetOrderPayShortNo);
		String goodsDetail = device.getGoodsDetail();
		goodsDetailView.setText(goodsDetail);
		amountView.setText(device.getAmountString() + yuanString);
		// The fee is pay amount minus amount, for example 1006 minus 1000 gives 6, which is passed
		// to CommonUtils.formatAmount.
		feeAmountView.setText(CommonUtils.formatAmount(device.getPayAmount() - device.getAmount()) + yuanString);
		payAmountView.setText(device.getPayAmountString() + yuanString);
		
		SimpleDateFormat createTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// This current time stays as the fallback when the stored create time does not parse as
		// yyyyMMddHHmmss, because the catch below is empty.
		Date createTimeValue = new Date();
		
		try {
			createTimeValue = createTimeFormat.parse(device.strTenapyNetOrderCreateTime);
		} catch (ParseException e) {
			
		}
		
		SimpleDateFormat createTimeShowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String createTimeShow = createTimeShowFormat.format(createTimeValue);
		
		createTimeView.setText(createTimeShow);
	}
	
	private void onConfirmClick() {
		if (!device.userLogined)
		{
			// When not logged in, the preorder window is recorded as pending and window 18 is
			// shown first; when logged in, the preorder window opens directly.
			mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeWindow(18, true);
		} 
		else 
		{
			mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
	}
	
	private void queryOrder() {
		String userID = device.getStoreApplicationUserID();
		
		// With no user ID, no query starts, no loading dialog appears and the views are not
		// filled.
		if(userID == null || userID.equals("") )
		{
			return;
		}
		
		device.setQueryTenpayNetOrderID(userID);
		
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_tenpay_net_order_title), mainWindowContainer.getString(R.string.query_tenpay_net_order_content));
		// The reply is read later in handleCommand under command 35, through taskHandler.
		new DeviceCallThread(device, mainWindowContainer.taskHandler, 35).start();
	}
	
	private void handleQueryResult(int result_code) {
		if ((result_code == 0))
		{
			// A null reply becomes empty so split does not throw; an empty reply still yields a
			// single item.
			if(device.queryTenpayNetOrderResult == null)
			{
				device.queryTenpayNetOrderResult = "";
			}
			
			// The pipe is escaped because split takes a regex. Nine fields are read, so the reply
			// needs at least nine, and fields 5 to 7 must be integers or parseInt throws.
			String[] items = device.queryTenpayNetOrderResult.split("\\|");
			
			//pos短名称|交易id|商品名称|描述|供应商|转账金额|金额（分）|实付金额(分)|创建时间
			device.strTenapyNetOrderPayShortNo = items[0];
			device.strTenpayNetOrderPayTransactionID = items[1];
			device.setGoodsName(items[2]);
			device.setGoodsDetail(items[3]);
			device.setGoodsProvider(items[4]);
			
			int iValue = Integer.parseInt(items[5]);
			device.setTransferAmount(iValue);
			// The deep amount is ten times the transfer amount; for example, 250 stores 2500.
			device.setTransferDeepAmount(iValue*10);
			iValue = Integer.parseInt(items[6]);
			device.setAmount(iValue);
			// The int amount and its formatted string are stored together; fillOrderInfo shows the
			// string.
			device.setAmountString(CommonUtils.formatAmount(iValue));
			
			iValue = Integer.parseInt(items[7]);
			device.setPayAmount(iValue);
			device.setPayAmountString(CommonUtils.formatAmount(iValue));
			
			
			device.strTenapyNetOrderCreateTime = items[8];
			
			// The merchant id is cleared and the order's short number serves as the merchant order
			// id.
			device.machId = "";
			device.machOrderId = device.strTenapyNetOrderPayShortNo;
			
			//隐藏输入法
			if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) 
			{
				// The keyboard is hidden only when a focused view with a window token exists.
				InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
			fillOrderInfo();
			// This is set after all fields are filled, so an exception while parsing leaves
			// needQuery true and the next show queries again.
			needQuery = false;

		}else {
			
			// The error dialog text is error_msg followed directly by error_tip.
			CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
		
	}

}
