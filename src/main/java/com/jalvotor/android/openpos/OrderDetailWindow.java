/*
 * Displays one net order taken from device.userNetPreordainOrderItem. initWindow binds the views
 * and then calls fillOrderDetail, which copies the item's fields into them and formats amounts
 * through formatFenAsYuan. As a side effect it writes device.leshuaPayOrderId. It shows the bitmap
 * in device.graphSign when one is set and switches rows by store application id. Nothing is filled
 * when the item is null.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

import java.io.UnsupportedEncodingException;

public class OrderDetailWindow extends BaseWindow{
	
	/**
	 * Visible only while device.graphSign holds a bitmap; hidden otherwise.
	 */
	private RelativeLayout signLayout;
	private ImageView signImage;
	
	private TextView orderIdText;
	private TextView goodsNameText;
	private TextView amountText;
	private TextView feeAmountText;
	private TextView payAmountText;
	private TextView goodsDetailText;
	private TextView goodsProviderText;
	private TextView createTimeText;
	private TextView statusText;
	private TextView lineText;
	private ImageView payOkImage;

	private LinearLayout goodsNameLayout;
	private LinearLayout goodsDetailLayout;
    private LinearLayout goodsProviderLayout;
	
	public OrderDetailWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.order_center_order_detail);
	}
	
	public void initWindow() {
		signLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.relayoutSign);
		signImage = (ImageView) mainWindowContainer.findViewById(R.id.ivSignature);

		orderIdText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
		goodsNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsName);
		amountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmAmount);
		feeAmountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmFeeAmount);
		payAmountText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmPayAmount);
		goodsDetailText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsDetail);
        goodsProviderText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmGoodsProvider);
		createTimeText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCreateTime);
		statusText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmOrderStatue);
		lineText = (TextView) mainWindowContainer.findViewById(R.id.textViewLine);
		payOkImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewPayOk);

		goodsNameLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutConfirmGoodsName);
		goodsDetailLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutConfirmGoodsDetail);
        goodsProviderLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutConfirmGoodsProvider);
		
		TopBar topbar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topbar.setTopBarClickListener(new OrderDetailTopBarListener(this));

		fillOrderDetail();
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
			// Store "500001" shows the provider row in place of the goods name and detail rows;
			// every other store does the reverse.
			if(u.storeApplicationID.equalsIgnoreCase("500001")){
				goodsNameLayout.setVisibility(View.GONE);
				goodsDetailLayout.setVisibility(View.GONE);
                goodsProviderLayout.setVisibility(View.VISIBLE);
			}else{
				goodsNameLayout.setVisibility(View.VISIBLE);
				goodsDetailLayout.setVisibility(View.VISIBLE);
                goodsProviderLayout.setVisibility(View.GONE);
			}
			
			// Old orders show machOrderId as the order id; others show payOrderId. The same value
			// is left in device.leshuaPayOrderId for later windows.
			if(!u.isOldOrder){
				device.leshuaPayOrderId = u.payOrderId;
			}else{
				device.leshuaPayOrderId = u.machOrderId;	
			}
			
			goodsName = u.goodsName;
			
			// If GBK is unsupported, len stays 0 and the name is shown untruncated.
			int len = 0;
			try {
				len = goodsName.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
			}
			
			// limit the goods name to 22 GBK bytes
			if(len > 22)
				goodsName = CommonUtils.substringByGbkBytes(goodsName, 0, 22);
				
			String tempValue;
			tempValue = u.amount;
			// A bad amount skips the pay-amount parse as well: amount "abc" with payAmount "500"
			// leaves both at 0.
			try{
				amount = Integer.parseInt(tempValue);
				// the pay amount is only read when the amount is valid
				tempValue = u.payAmount;
				try{				
					payAmount = Integer.parseInt(tempValue);
				}catch(Exception ex){
					payAmount = 0;
				}
			}catch(Exception ex){
				amount = 0;
			}
			
			
			createTimeText.setText(u.createTime);
			goodsDetailText.setText(u.goodsDetail);
            goodsProviderText.setText(u.goodsProvider);
			goodsNameText.setText(goodsName);		
			
			orderIdText.setText(device.leshuaPayOrderId);
			
			// For stores "2", "10011" and "10012" the amounts come from the device getters, not
			// the parsed item, and the smaller of pay amount and amount is shown.
			if("2".equals(device.getStoreApplicationID()) || "10011".equals(device.getStoreApplicationID()) 
					|| "10012".equals(device.getStoreApplicationID())){
				if(device.getPayAmount() < device.getAmount()){
					amountText.setText(device.getPayAmountString() + yuan);
				}else{
					amountText.setText(device.getAmountString() + yuan);
				}
			}else{
				amountText.setText(CommonUtils.formatFenAsYuan(amount) + yuan);
			}
			
			// For those stores the fee is 0.00 when the pay amount is below the amount, else the
			// difference; amount 10000 and pay 10060 format 60. Other stores use payAmount -
			// amount unclamped, so it can be negative.
			if("2".equals(device.getStoreApplicationID()) || "10011".equals(device.getStoreApplicationID())
					|| "10012".equals(device.getStoreApplicationID())){
				if(device.getPayAmount() < device.getAmount()){
					feeAmountText.setText("0.00" + yuan);
				}else{
					feeAmountText.setText(CommonUtils.formatFenAsYuan(device.getPayAmount() - device.getAmount()) + yuan);
				}
			}else{
				feeAmountText.setText(CommonUtils.formatFenAsYuan(payAmount - amount) + yuan);
			}
			payAmountText.setText(CommonUtils.formatFenAsYuan(payAmount));
			if(device.graphSign!=null){
				signLayout.setVisibility(View.VISIBLE);
				signImage.setImageBitmap(device.graphSign);
			}else{
				signLayout.setVisibility(View.GONE);
			}
			
			if(u.step.equals(String.valueOf(7))){
				statusText.setText("已退款");
				lineText.setText("已退款成功！");
			}
			// The status text ends up as getStatus(u.step) in every case, so for step "7" only the
			// line text keeps the refund message.
			statusText.setText(UserNetPreordainOrderItem.getStatus(u.step));
			
			// Step "5" hides the pay-OK image and shows the in-progress line text.
			if(u.step.equals(String.valueOf(5))){
				payOkImage.setVisibility(View.GONE);
				lineText.setText("付款中");
			}
			
			
			
		}
	}
}
