/*
 * Shows the confirmation screen for a net order. On first entry it starts CommunicationThread
 * command 35 to query the order. When that result reaches handleCommand, it splits the
 * pipe-separated reply into fields on the shared device and fills the text views from them. Later
 * entries skip the query and redraw from the stored device fields. The confirm button leads to the
 * preordain-order window, and passes through window 18 first when the device has no logged-in
 * user.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmTenpayNetOrder extends TabContent{
	
	private TextView textViewConfirmShortNo;
	private TextView textViewConfirmOrderCreateTime;
	private TextView textViewConfirmGoodsDetail;
	private TextView textViewConfirmAmount;
	private TextView textViewConfirmFeeAmount;
	private TextView textViewConfirmPayAmount;
	private Button buttonConfirmTenpayNetOrder;
	
	/**
	 * Stays true until a query succeeds, so a failed query is retried the next time the window is
	 * entered.
	 */
	private boolean isFirstIn=true;


	public ConfirmTenpayNetOrder(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.confirm_tenpay_net_order);
	}

	@Override
	public void doClick(int what) {
		
		switch (what) {
		case R.id.buttonConfirmTenpayNetOrder:
			doConfirmTenpayNetOrder();
			break;

		}
		
	}
	
	private void doConfirmTenpayNetOrder(){
		if(!device.userLogined){
			// show the login window first, then continue to the pay window
			mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeToWindowState(18, true);
		}
		else{
			mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
	}

	@Override
	public void handleCommand(int commandId, int result) {
		switch (commandId) {
		case 35:
			handleQueryTenpayNetOrderCommand(result);
			break;

		}
	}
	private void handleQueryTenpayNetOrderCommand(int result){
		// 0 is the success code for command 35; any other value, including -999 from a thrown
		// exception, shows the error alert.
		if(result==0){
			// A null reply becomes an empty string so split is not called on null.
			if(device.queryTenpayNetOrderResult==null){
				device.queryTenpayNetOrderResult="";
			}
			
			// Fields 0 to 8 are: short number, transaction id, goods name, goods detail, provider,
			// transfer amount, amount, pay amount and creation time. The pipe is escaped because
			// split takes a regular expression.
			String[] str=device.queryTenpayNetOrderResult.split("\\|");
			device.strTenapyNetOrderPayShortNo=str[0];
			device.strTenpayNetOrderPayTransactionID=str[1];
			
			device.setGoodsName(str[2]);
			device.setGoodsDetail(str[3]);
			device.setGoodsProvider(str[4]);
			
			int p=Integer.parseInt(str[5]);
			device.setTransferAmount(p);
			// The deep amount is the transfer amount times ten; for example, field 5 "150" stores
			// 150 and 1500. parseInt throws on non-numeric fields.
			device.setTransferDeepAmount(p*10);
			int k1=Integer.parseInt(str[6]);
			device.setAmount(k1);
			device.setAmountString(Util.amountToString(k1));
			int k2=Integer.parseInt(str[7]);
			device.setPayAmount(k2);
			device.setPayAmountString(Util.amountToString(k2));
			device.strTenapyNetOrderCreateTime=str[8];
			// The order's short number is also used as machOrderId, and machId is emptied.
			device.machId="";
			device.machOrderId=device.strTenapyNetOrderPayShortNo;
			// The keyboard is hidden only when there is a focused view with a window token, which
			// avoids calling hideSoftInputFromWindow with nothing to act on.
			if(mainWindowContainer.getCurrentFocus()!=null&&mainWindowContainer.getCurrentFocus().getWindowToken()!=null){
				((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE))
	            .hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
	                    InputMethodManager.HIDE_NOT_ALWAYS);
				}
			initConfirmTenpayNetOrder();
			// Cleared only here, after the views are filled, so later entries reuse the stored
			// fields.
			isFirstIn=false;
		}
		else{
			// The alert shows the device's error message and tip joined without a separator.
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg+device.error_tip);
		}
	}
	
	private void initConfirmTenpayNetOrder(){
		String yuanString=mainWindowContainer.getString(R.string.yuan);
		textViewConfirmShortNo.setText(device.strTenapyNetOrderPayShortNo);
		String goodsDetail=device.getGoodsDetail();
		textViewConfirmGoodsDetail.setText(goodsDetail);
		textViewConfirmAmount.setText(device.getAmountString()+yuanString);
		// The fee is derived as pay amount minus amount; for example, amounts 1000 and 1025 give
		// 25, which is passed to Util.amountToString.
		textViewConfirmFeeAmount.setText(Util.amountToString(device.getPayAmount()-device.getAmount())+yuanString);
		textViewConfirmPayAmount.setText(device.getPayAmountString()+yuanString);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date createTime=new Date();
		// The creation time is expected as yyyyMMddHHmmss; if it does not parse, the current time
		// is shown instead.
		try {
			createTime=dateFormat.parse(device.strTenapyNetOrderCreateTime);
		} catch (ParseException e) {
		}
	    String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createTime);
		textViewConfirmOrderCreateTime.setText(dateStr);
	}

	@Override
	public void initWindow() {
		// These device settings are reset on every entry, before the views are bound and before
		// any query.
		device.callType=0;
		device.setStoreApplicationID("5");
		device.payType=3;
		textViewConfirmShortNo=(TextView)mainWindowContainer.findViewById(R.id.textViewConfirmShortNo);
		textViewConfirmOrderCreateTime=(TextView)mainWindowContainer.findViewById(R.id.textViewConfirmOrderCreateTime);
		textViewConfirmGoodsDetail=(TextView)mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
		textViewConfirmAmount=(TextView)mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
		textViewConfirmFeeAmount=(TextView)mainWindowContainer.findViewById(R.id.textViewConfirmFeeAmount);
		textViewConfirmPayAmount=(TextView)mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
		buttonConfirmTenpayNetOrder=(Button)mainWindowContainer.findViewById(R.id.buttonConfirmTenpayNetOrder);
		buttonConfirmTenpayNetOrder.setOnClickListener(mainWindowContainer);
		
		TopBar topbar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		topbar.setTopBarClickListener(new TopBarClickListener() {
			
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
		
		if(isFirstIn){
			getDataFromServer();
		}
		else{
			initConfirmTenpayNetOrder();
		}
		
		
	}
	
	private void getDataFromServer(){
		// With a null or empty id, no query starts and no progress dialog appears, so the views
		// stay blank.
		String transactionId=device.getStoreApplicationUserID();
		if(transactionId!=null&&!transactionId.equals("")){
			device.setQueryTenpayNetOrderID(transactionId);
			// The progress dialog is shown before the thread starts, so it is already up when the
			// reply arrives.
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.wait_progress_info_query_order), mainWindowContainer.getString(R.string.wait_progress_wait));
			int flag=35;
			CommunicationThread communicationThread=new CommunicationThread(device, mainWindowContainer.handler, flag);
	        communicationThread.start();
		}
	}
	
}
