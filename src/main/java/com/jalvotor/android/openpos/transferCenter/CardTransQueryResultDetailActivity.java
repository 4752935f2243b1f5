/*
 * Shows the details of one card-transfer order, using values already held by app: the transfer
 * order, the pay record and the order query. onCreate sets the top bar and then calls bindDetails
 * once, which reads those values and fills the text views; there is no network call.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MyActivity;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.topBar.TopBar;

public class CardTransQueryResultDetailActivity extends MyActivity{
	private TopBar topBar;
	private TextView textViewStatue;
	private TextView textViewCardTransBankName;
	private TextView textViewCardTransBankCardNo;
	private TextView textViewCardTransBankCardName;
	private TextView textViewCardTransBankRevcieMobile;
	private TextView textViewAmount;
	private TextView textViewTransactionTime;
    private TextView textViewOrderQueryNo;
	
    private ScrollView scrollView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.card_trans_order_query_result_detail);
		  topBar=(TopBar)findViewById(R.id.topBar);
	        topBar.setTopBarClickListener(new ResultActivityBarListener(this));
	        bindDetails();
	}
	
	
	public void bindDetails(){
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		textViewStatue = (TextView)findViewById(R.id.textViewCardTransStatue);
		textViewCardTransBankName = (TextView)findViewById(R.id.textViewCardTransBankName);
		textViewOrderQueryNo = (TextView)findViewById(R.id.textViewOrderQueryNo);
		textViewCardTransBankCardName = (TextView)findViewById(R.id.textViewCardTransBankCardName);
		textViewCardTransBankCardNo = (TextView)findViewById(R.id.textViewCardTransBankCardNo);
		textViewCardTransBankRevcieMobile = (TextView)findViewById(R.id.textViewCardTransBankRevcieMobile);
		textViewTransactionTime = (TextView)findViewById(R.id.textViewTransactionTime);
		textViewAmount = (TextView)findViewById(R.id.textViewAmount);
		
		// getTransferOrder() and its transfer_info must be non-null here, since split runs outside
		// the try block.
		String info = app.getTransferOrder().getTransfer_info();
		// transfer_info holds card number, card holder and receiving mobile, split on "_". Fields
		// are read in order, the card number masked before the others. With fewer than three, the
		// exception is caught and the fields not yet read stay empty.
		String[] cardInfos = info.split("\\_");
	    String cardNo = "";
		String cardUser = "";
		String revieMobile = "";
		try {
			cardNo = cardInfos[0];
			if(cardNo.length()>4){
				
				cardNo = cardNo.substring(cardNo.length()-4, cardNo.length());
			}
			// Example: "6222001234567890" becomes "**** **** **** 7890", and "123" becomes "****
			// **** **** 123", as only numbers longer than four characters are cut.
			cardNo = "**** **** **** "+cardNo;
			cardUser = cardInfos[1];
			revieMobile = cardInfos[2];
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		String des = app.getTransferOrder().getDeliver_desc();
		// A null or empty delivery description is shown as the default "处理中".
		if(des==null || des.equals("")){
			des="处理中";
		}
		textViewStatue.setText(des);
		// The bank name label takes the pay record's goods detail, not a field of the transfer
		// order.
		textViewCardTransBankName.setText(app.getPayRecord().getGoods_detail());
		textViewOrderQueryNo.setText(app.getOrderQuery().getOrderQueryNo());
		textViewCardTransBankCardName.setText(cardUser);
		textViewCardTransBankCardNo.setText(cardNo);
		textViewCardTransBankRevcieMobile.setText(revieMobile);
		 textViewTransactionTime.setText(app.getTransferOrder().getTime());
		// The amount is parsed as an int outside any try block, so a non-numeric amount throws
		// NumberFormatException out of onCreate.
		textViewAmount.setText(CommonUtils.formatFenAsYuan(Integer.parseInt(app.getTransferOrder().getAmount()))+"元");
		    
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleResult(ResultModel resultModel) {
	}

}
