/*
 * Shows one transfer order taken from the device's userNetPreordainOrderItem. initWindow first
 * sets the top bar back handler and then calls loadOrderDetail. That method chooses the order
 * number to show and parses the underscore-separated product_args into card, bank, holder and
 * mobile fields. It then fills the text views and shows a signature bitmap when the device holds
 * one. When the device has no order, the views are left untouched.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.UserNetPreordainOrderItem;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.widget.topBar.TopBar;

/**
 * 记录详情查看的窗口
 */
public class OrderDetailView extends BaseWindow {
    /**
     * These three views are looked up in loadOrderDetail, not the constructor, so they stay null
     * until the window is initialised.
     */
    private RelativeLayout signLayout;
    private ImageView signImage;
    private ScrollView scrollView;
    
	public OrderDetailView(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.card_trans_order_query_result_detail);
	}
	
	@Override
	public void initWindow() {
	    // 初始化TopBar
	    TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
	    topBar.setTopBarClickListener(new DetailBarListener(this));
	    
	    // Loading runs after the listener is set, each time the window is initialised.
	    this.loadOrderDetail();
	}
	
	public void loadOrderDetail() {
	    this.signLayout = (RelativeLayout)mainWindowContainer.findViewById(R.id.relayoutSign);
	    this.signImage = (ImageView)mainWindowContainer.findViewById(R.id.ivSignature);
	    this.scrollView = (ScrollView)mainWindowContainer.findViewById(R.id.scrollView);
	    
	    TextView statusView = (TextView)mainWindowContainer.findViewById(R.id.textViewCardTransStatue);
	    TextView bankNameView = (TextView)mainWindowContainer.findViewById(R.id.textViewCardTransBankName);
	    TextView orderNoView = (TextView)mainWindowContainer.findViewById(R.id.textViewOrderQueryNo);
	    TextView cardHolderView = (TextView)mainWindowContainer.findViewById(R.id.textViewCardTransBankCardName);
	    TextView cardNoView = (TextView)mainWindowContainer.findViewById(R.id.textViewCardTransBankCardNo);
	    TextView mobileView = (TextView)mainWindowContainer.findViewById(R.id.textViewCardTransBankRevcieMobile);
	    TextView timeView = (TextView)mainWindowContainer.findViewById(R.id.textViewTransactionTime);
	    TextView amountView = (TextView)mainWindowContainer.findViewById(R.id.textViewAmount);
	    
	    UserNetPreordainOrderItem order = device.userNetPreordainOrderItem;
	    if (order != null) {
		// New orders show payOrderId and old orders show machOrderId. The chosen id is written to
		// the device field and later displayed as the order number.
		if (!order.isOldOrder) {
		    device.leshuaPayOrderId = order.payOrderId;
		} else {
		    device.leshuaPayOrderId =  order.machOrderId;
		}
		
		// All four fields stay empty when product_args is null or empty. If parsing fails partway,
		// for example with only two fields so that item[3] is out of range, the fields read before
		// the failure keep their values.
		String cardNo = "", bankName = "", holderName = "", mobileNo = "";
		
		if (order.product_args != null && !"".equals(order.product_args)) {
		    try {
			// cardInfo is '_' separated: field 0 is the card number, 1 the bank name and 3 the
			// holder name. The mobile number, field 7, is read only when there are at least 8
			// fields. The card number is masked before the others are read.
			String[] item = order.product_args.split("\\_");
			
			cardNo = item[0];
			
			// Only the last four characters are kept, so 1234567890123456 is shown as "**** ****
			// **** 3456". A number of four or fewer characters is kept whole behind the mask.
			if (cardNo.length() > 4) {
			    cardNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
			}
			cardNo = "**** **** **** " + cardNo;
			bankName = item[1];
			holderName = item[3];
			if (item.length >= 8) {
			    mobileNo = item[7];
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
		
		statusView.setText(UserNetPreordainOrderItem.getStatus(order.step));
		bankNameView.setText(bankName);
		orderNoView.setText(device.leshuaPayOrderId);
		cardHolderView.setText(holderName);
		cardNoView.setText(cardNo);
		mobileView.setText(mobileNo);
		timeView.setText(order.createTime);
		// The amount string must parse as an integer before CommonUtils.formatFenAsYuan formats
		// it.
		amountView.setText(CommonUtils.formatFenAsYuan(Integer.parseInt(order.amount)));
		
		// 若存在签名, 显示
		if (device.graphSign != null) {
		    this.signLayout.setVisibility(View.VISIBLE);
		    this.signImage.setImageBitmap(device.graphSign);
		} else {
		    this.signLayout.setVisibility(View.GONE);
		}
	    }
	}
}
