/*
 * Fills a repayment record detail screen from device.userNetPreordainOrderItem. initWindow looks
 * up the views and wires the back button, then calls initShowView, which writes the order id,
 * amount, status, date, bank, masked card number and cardholder name, and shows the signature
 * image when one exists. The displayed order id is also stored in device.leshuaPayOrderId.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class CreditCardRepaymentRecordDetail  extends TabContent {
	public CreditCardRepaymentRecordDetail(Context context,MainWindowContainer rContainer){
		super(context,rContainer,2130903155);
	}
	private TextView textViewConfirmMachOrderId;
	private TextView textViewConfirmRepaymentDate;
	private TextView textViewConfirmRepaymentAmount;
	private TextView textViewConfirmRepaymentStatue;
	private TextView textViewConfirmRepaymentBankName;
	private TextView textViewConfirmRepaymentCardNo;
	private TextView textViewConfirmRepaymentCardName;
	private RelativeLayout relayoutSign;
	private ImageView ivSignature;
	/**
	 * Does nothing when no order item is set, leaving the views as laid out.
	 */
	private void initShowView() {
		mainWindowContainer.getString(2131296319);
		UserNetPreordainOrderItem userNetPreordainOrderItem = device.userNetPreordainOrderItem;
		if (userNetPreordainOrderItem != null) {
			// Old orders are identified by machOrderId and newer ones by payOrderId; the chosen id
			// is both shown and kept in device.leshuaPayOrderId.
			if(userNetPreordainOrderItem.isOldOrder){
				device.leshuaPayOrderId = userNetPreordainOrderItem.machOrderId;
			}else{
				device.leshuaPayOrderId = userNetPreordainOrderItem.payOrderId;
			}	
			textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);   
			// amount must be an integer string in fen; CommonUtils.formatFenAsYuan turns it into
			// yuan for display.
			textViewConfirmRepaymentAmount.setText(CommonUtils.formatFenAsYuan(Integer.parseInt(userNetPreordainOrderItem.amount)));
			textViewConfirmRepaymentStatue.setText(UserNetPreordainOrderItem.getStatus(userNetPreordainOrderItem.step));
			String bankName = "";
			String cardNo = "";
			String cardNoFour = "";
			String cardName = "";
			if(userNetPreordainOrderItem.product_args != null && !"".equals(userNetPreordainOrderItem.product_args)){  //拆分信用卡号和姓名信息
				try{
					// product_args is split on underscores: part 0 holds the card number, part 1
					// the bank name and part 3 the cardholder name. For 12345678_BankA_x_NameB the
					// card shows as **** **** **** 5678. With only three parts, bankName is set,
					// reading part 3 throws and is caught, so the card number and name stay empty.
					String[] array  = userNetPreordainOrderItem.product_args.split("\\_");
					bankName = array[1];
					cardName = array[3];
					cardNoFour  = array[0];
					if(cardNoFour.length() > 4){
						cardNoFour = cardNoFour.substring(cardNoFour.length()-4, cardNoFour.length());
					}
					cardNo = "**** **** **** "+cardNoFour;
				}catch(Exception e){
				}
			}
			textViewConfirmRepaymentBankName.setText(bankName);
			textViewConfirmRepaymentDate.setText(userNetPreordainOrderItem.deliveryTime);
			textViewConfirmRepaymentCardNo.setText(cardNo);
			textViewConfirmRepaymentCardName.setText(cardName);
			
			// The signature block is shown only when device.graphSign holds a bitmap, otherwise it
			// is removed from the layout.
			if(device.graphSign != null){
				relayoutSign.setVisibility(View.VISIBLE);
				ivSignature.setImageBitmap(device.graphSign);
			}else{ 
				relayoutSign.setVisibility(View.GONE);
			}
		}
	}
	

    @Override
	public void initWindow() {
    	relayoutSign = (RelativeLayout)mainWindowContainer.findViewById(R.id.relayoutSign);
        ivSignature = (ImageView)mainWindowContainer.findViewById(R.id.ivSignature);
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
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
		 
		textViewConfirmMachOrderId = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmMachOrderId);
		textViewConfirmRepaymentDate = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentDate);	
		textViewConfirmRepaymentAmount = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentAmount);	
		textViewConfirmRepaymentStatue = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentStatue);	
		textViewConfirmRepaymentBankName = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentBankName);	
		textViewConfirmRepaymentCardNo = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentCardNo);		
		textViewConfirmRepaymentCardName = (TextView)mainWindowContainer.findViewById(R.id.textViewConfirmRepaymentCardName);	
		
		// Runs last because it writes to the views looked up above.
		initShowView(); 
	}
}
