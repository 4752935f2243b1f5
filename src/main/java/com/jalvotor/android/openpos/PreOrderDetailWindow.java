/*
 * Shows an unpaid net pre-order and lets the user pay for it or cancel it. fillOrderDetail copies
 * the item from device.userNetPreordainOrderItem into the views and also onto the shared device
 * (ids, goods, amounts, pay way), and confirmPay relies on those device fields. Clicks arrive
 * through mainWindowContainer into doClick. handleCommand with id 63 passes a result code to
 * onCancelResult, where 0 means success.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class PreOrderDetailWindow extends BaseWindow{

	
	private TextView orderIdText;
	private TextView goodsNameText;
	private TextView amountText;
	private TextView feeAmountText;
	private TextView payAmountText;
	private TextView goodsDetailText;
	private TextView statusText;
	private Button confirmPayButton;
	private Button deletePreOrderButton;
	/**
	 * Shown for orders that are neither expired nor old; deletePreOrderLongButton replaces it for
	 * expired ones.
	 */
	private LinearLayout notExpiredLayout;
	private Button deletePreOrderLongButton;
	
	
	public PreOrderDetailWindow(Context context, MainWindowContainer mainWindowContainer)
	{
		super(context,mainWindowContainer,R.layout.order_center_pre_order_detail);
	}
	

	
	public void initWindow()
	{
		TopBar topbar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topbar.setTopBarClickListener(new MainTopBarListener2(this));
		
		orderIdText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
		goodsNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsName);
		amountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmAmount);		
		feeAmountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmFeeAmount);
		payAmountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
		goodsDetailText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
		statusText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmOrderStatue);
		confirmPayButton = (Button) mainWindowContainer.findViewById(R.id.buttonConfirmPay);
		deletePreOrderButton = (Button) mainWindowContainer.findViewById(R.id.buttonDeletePreOrder);
		deletePreOrderButton.setOnClickListener(mainWindowContainer);
		confirmPayButton.setOnClickListener(mainWindowContainer);

		notExpiredLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.linearLayoutNotExpried);
		deletePreOrderLongButton = (Button) mainWindowContainer.findViewById(R.id.buttonDeletePreOrderLong);
		deletePreOrderLongButton.setOnClickListener(mainWindowContainer);
		
		fillOrderDetail();
	}
	

	
	
	/**
	 * Both delete buttons lead to the same cancel confirmation.
	 */
	public void doClick(int id) 
	{
		switch (id) {
		case R.id.buttonDeletePreOrderLong:
			confirmCancelOrder();
			break;
		case R.id.buttonDeletePreOrder:
			confirmCancelOrder();
			break;
		case R.id.buttonConfirmPay:
			confirmPay();
			break;
		default:
			break;
		}
	}
	
	/**
	 * For id 63 the second argument is the cancel result code, not an amount; other ids are
	 * ignored.
	 */
	public void handleCommand(int id, int amount) {
		
		switch(id)
		{		
			case 63:
				onCancelResult(amount);
				break;
			default:
				break;
		}
	}
	

	
	private void fillOrderDetail()
	{
	
		int amount = 0;
		int payAmount = 0;
		String goodsName = "";
		
		String yuan = mainWindowContainer.getString(R.string.yuan_text);
		
		UserNetPreordainOrderItem u = device.userNetPreordainOrderItem;
		if(u != null) 
		{
			
			// Expired orders get only the long delete button and a fixed expired status; the rest
			// get the pay and delete layout with a status from getStatus(u.step).
			if(u.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED)){
				deletePreOrderLongButton.setVisibility(View.VISIBLE);
				notExpiredLayout.setVisibility(View.GONE);
				statusText.setTextColor(mainWindowContainer.getResources().getColor(R.color.order_expired));
				statusText.setText("已过期");
			}else{
				deletePreOrderLongButton.setVisibility(View.GONE);
				notExpiredLayout.setVisibility(View.VISIBLE);
				statusText.setTextColor(mainWindowContainer.getResources().getColor(R.color.orange2));
				statusText.setText(UserNetPreordainOrderItem.getStatus(u.step));
			}
			
			// Runs after the expiry branch and overrides it, so an old order hides both button
			// areas and shows closed whether or not it is expired.
			if(u.isOldOrder){
				deletePreOrderLongButton.setVisibility(View.GONE);
				notExpiredLayout.setVisibility(View.GONE);
				statusText.setTextColor(mainWindowContainer.getResources().getColor(R.color.order_expired));
				statusText.setText("已关闭");
			}
			
			if(!u.isOldOrder){
				device.leshuaPayOrderId = u.payOrderId;
			}else{
				device.leshuaPayOrderId = u.machOrderId;	
			}

			device.machId = u.machId;
			device.machOrderId = u.machOrderId;
			
			device.setStoreApplicationID(u.storeApplicationID);
			device.setGoodsName(u.goodsName);
			device.setGoodsDetail(u.goodsDetail);
            device.setGoodsProvider(u.goodsProvider);
			
			// device.isOldOrder comes from from_old, not from the u.isOldOrder flag used above.
			device.isOldOrder = u.from_old.equals(UserNetPreordainOrderItem.IS_OLE_ORDER);

			goodsName = u.goodsName;
			
			
			goodsNameText.setText(goodsName);
			goodsDetailText.setText(u.goodsDetail);
					
			String tempValue;
			// One try covers all three parses, so a bad payAmount leaves payAmount at 0 and
			// device.nPayWay unchanged; pay is then made unclickable and an error dialog shown.
			try{
				tempValue = u.amount;
				amount = Integer.parseInt(tempValue);
				tempValue = u.payAmount;
				payAmount = Integer.parseInt(tempValue);
				tempValue = u.payWay;
				device.nPayWay = Integer.parseInt(tempValue);
			}catch(Exception ex){
				confirmPayButton.setClickable(false);
				CommonChooseDialog commonChooseDialog
				= new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, 
						R.layout.choose_dialig_with_title_of_one_button, 
						new MainRefreshHandler2(this), 
						"提示", 
						"该笔订单信息解析错误，请重新下单！",
						mainWindowContainer.getResources().getString(R.string.ok_text), 
						null);
				commonChooseDialog.show();
			}

			// Written even after a parse error, so a field that failed to parse is stored as 0.
			device.setAmount(amount);
			device.setAmountString(CommonUtils.formatFenAsYuan(amount));
			device.setPayAmount(payAmount);
			device.setPayAmountString(CommonUtils.formatFenAsYuan(payAmount));
			
			orderIdText.setText(device.leshuaPayOrderId);
			
			// Clamped at zero: amount 10000 and payAmount 9800 give a shown fee of 0.
			int offset = payAmount - amount;
			if(offset<0){
				offset = 0;
			}
			// Stores "2", "10011" and "10012" show the smaller of pay amount and amount; the fee
			// below is then 0.00 or the positive difference.
			if("2".equals(device.getStoreApplicationID()) || "10011".equals(device.getStoreApplicationID())
					|| "10012".equals(device.getStoreApplicationID())){
				if(device.getPayAmount() < device.getAmount()){
					amountText.setText(device.getPayAmountString() + yuan);
				}else{
					amountText.setText(device.getAmountString() + yuan);
				}
			}else{
				amountText.setText(device.getAmountString() + yuan);
			}
			if("2".equals(device.getStoreApplicationID()) || "10011".equals(device.getStoreApplicationID())
					|| "10012".equals(device.getStoreApplicationID())){
				if(device.getPayAmount() < device.getAmount()){
					feeAmountText.setText("0.00" + yuan);
				}else{
					feeAmountText.setText(CommonUtils.formatFenAsYuan(device.getPayAmount() - device.getAmount()) + yuan);
				}
			}else{
				feeAmountText.setText(CommonUtils.formatFenAsYuan(offset) + yuan);
			}
			payAmountText.setText(device.getPayAmountString() + yuan);
			
			// For store "6", product_args is split on "_" and the third part decides: "a_b_999"
			// turns bCanUseCardReader150 off and any other value turns it on. Fewer than three
			// parts throws inside the try and leaves the flag as it was.
			if(device.getStoreApplicationID().equals("6")){
				if(u.product_args!=null && !"".equals(u.product_args)){
					try{
					String[] temp = u.product_args.split("\\_");
					String needCopyTag = temp[2];
					if(needCopyTag.equals("999")){
						device.bCanUseCardReader150 = false;
					}else{
						device.bCanUseCardReader150 = true;
					}
					}catch(Exception ex){
						
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Store "5" pays with payType 3 and uses machOrderId as the store user id; the others use
	 * payType 0. Without a login, window 18 opens with the net pre-order window set as pending.
	 */
	private void confirmPay() {
		
		doCollectUserClickReoprt(36);
		
		if(device.getStoreApplicationID().equals("5")){
			device.payType = 3;
			device.bNeedCreateUserNetPreordainOrder = false;
			device.setStoreApplicationUserID(device.machOrderId);
			if(!device.userLogined) {
				mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				mainWindowContainer.changeWindow(18, true);
			} else {
				mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
			}
		}else{
			device.payType = 0;
			device.bNeedCreateUserNetPreordainOrder = false;
			if(!device.userLogined) {
				mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				mainWindowContainer.changeWindow(18, true);
			} else {
				device.isQueryOraderTab = true;
				mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
			}
		}
			
		
	}	
	
	
	/**
	 * Only shows the confirmation; the yes or no choice is handled by PreOrderDeleteHandler.
	 */
	private void confirmCancelOrder() {
		PreOrderDeleteHandler deleteHandler = new PreOrderDeleteHandler(this);
		CommonChooseDialog deleteDialog
			= new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, 
					R.layout.choose_dialig_with_title, 
					deleteHandler, 
					"确认", 
					"", 
					"确认撤销该订单么？", 
					"",
					"确认", 
					"取消");
		deleteDialog.show();
	}
	
	/**
	 * Result 0 shows a success dialog driven by MainStartupHandler; any other code shows a retry
	 * message.
	 */
	private void onCancelResult(int result){
	
		if (result == 0) {
			CommonChooseDialog commonChooseDialog
				= new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, 
						R.layout.choose_dialig_with_title_of_one_button, 
						new MainStartupHandler(this), 
						"提示", 
						"撤销订单成功！",
						mainWindowContainer.getResources().getString(R.string.ok_text), 
						null);
			commonChooseDialog.show();	
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "", "撤销订单失败！请重试。");
		}

	}
	
}
