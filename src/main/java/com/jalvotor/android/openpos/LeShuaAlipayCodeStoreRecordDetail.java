/*
 * Detail screen for a stored purchase record, filled from device.userNetPreordainOrderItem when
 * the window is initialised. initWindow binds the views and top bar, then calls initShowView.
 * initShowView picks the order id and parses the product and delivery strings when the store
 * application id is "8". It also shows the signature bitmap if device holds one. The change-mobile
 * button appears only when the delivery status differs from the not-sent marker, and it leads to
 * window state 89 through doClick.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class LeShuaAlipayCodeStoreRecordDetail extends TabContent{
	/**
	 * 产品相关信息显示区域
	 */
	private TextView textViewConfirmMachOrderId,textViewConfirmMobile,
	textViewConfirmRechargeAmount,textViewConfirmRechargeDate,
	textViewConfirmAlipayCode,textViewChangeAlipayCodeMobileTip;
	/**
	 * 修改接收手机号按钮
	 */
	private Button buttonChangeAlipayCodeMobile;
	/**
	 * 签名
	 */
	private ImageView ivSignature;
	/**
	 * 签字区域
	 */
	private RelativeLayout relayoutSign;
	public LeShuaAlipayCodeStoreRecordDetail(Context c, MainWindowContainer e) {
		super(c, e, R.layout.leshua_alipaycode_store_record_detail);
	}
	
	private void doChangeAlipayCodeMobile() {
		mainWindowContainer.changeToWindowState(89, true);
	}
	
	@Override
	public void initWindow() {
		relayoutSign = (RelativeLayout)mainWindowContainer.findViewById(R.id.relayout_dialog_sign);
		ivSignature = (ImageView)mainWindowContainer.findViewById(R.id.user_sign);
		textViewChangeAlipayCodeMobileTip = (TextView)mainWindowContainer.findViewById(R.id.textjieshou);
		
		textViewConfirmMachOrderId = (TextView)mainWindowContainer.findViewById(R.id.confirm_machorderid);
		textViewConfirmRechargeDate = (TextView)mainWindowContainer.findViewById(R.id.confirm_recharge_date);
		textViewConfirmRechargeAmount = (TextView)mainWindowContainer.findViewById(R.id.confirm_recharge_amount);
		textViewConfirmAlipayCode = (TextView)mainWindowContainer.findViewById(R.id.confirm_alipaycode);
		textViewConfirmMobile = (TextView)mainWindowContainer.findViewById(R.id.confirm_mobile);
		buttonChangeAlipayCodeMobile = (Button)mainWindowContainer.findViewById(R.id.button_change_alipaycode_mobile);
		buttonChangeAlipayCodeMobile.setOnClickListener(mainWindowContainer);
		// Stays hidden unless initShowView finds a delivery status other than the not-sent marker.
		buttonChangeAlipayCodeMobile.setVisibility(View.GONE);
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
		
		initShowView();
		
	}

	private void initShowView() {
		// If device holds no item, every field keeps its layout value and leshuaPayOrderId is left
		// unchanged.
		UserNetPreordainOrderItem item = device.userNetPreordainOrderItem;
		if(item != null){
			
			// New orders are identified by payOrderId and old ones by machOrderId; the chosen id
			// is stored on device and shown as the order id below.
			if(!item.isOldOrder) {
				device.leshuaPayOrderId = item.payOrderId;
			} else {
				device.leshuaPayOrderId = item.machOrderId;
			}
			String str_status = mainWindowContainer.getString(R.string.query_status_processing);
			String deliveryStatus = "";
			try {
				String s[] = null;
				if("8".equals(item.storeApplicationID)) {
					String productInfo = item.product_args;
					// product_args is split on underscores and field 4 is read as an int in
					// hundredths, so a fifth field of 1050 is shown as 10.5.
					s = productInfo.split("\\_");
					int iRechargeAmount = Integer.parseInt(s[4]); 
					textViewConfirmRechargeAmount.setText(iRechargeAmount / 100d +"");
					String alipayPaychannelID = s[3];
					String not_send = "\u672a\u53d1\u9001";
					// deliveryInfo is split on '|' into a status (field 0) and a receiving mobile
					// (field 1).
					String[] delivery = item.deliveryInfo.split("\\|");
					deliveryStatus = delivery[0];
					String deliveryMobile = delivery[1];
					device.modifyLeShuaAliPayCodeMachOrderId = item.machOrderId;
					// Any status other than the not-sent marker shows the change-mobile tip and
					// button; the not-sent status itself is written into the code field.
					if(!deliveryStatus.equals(not_send)) {
						textViewChangeAlipayCodeMobileTip.setVisibility(View.VISIBLE);
						buttonChangeAlipayCodeMobile.setVisibility(View.VISIBLE);
					} else {
						textViewChangeAlipayCodeMobileTip.setVisibility(View.GONE);
						buttonChangeAlipayCodeMobile.setVisibility(View.GONE);
						textViewConfirmAlipayCode.setText(deliveryStatus);
					}
					textViewConfirmMobile.setText(deliveryMobile);
				} else if("12".equals(item.storeApplicationID)) {
					
				}
				
			}catch(Exception e) {
				
			}
			
			// These lines run after the try, so a short split, a missing delivery field or a
			// non-numeric amount skips the rest of the parse, but the order id, delivery status
			// (possibly still empty) and delivery time are still shown.
			textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
			textViewConfirmAlipayCode.setText(Util.separateString(deliveryStatus, '-'));
			textViewConfirmRechargeDate.setText(item.deliveryTime);
			if(device.graphSign != null) {
				relayoutSign.setVisibility(View.VISIBLE);
				ivSignature.setImageBitmap(device.graphSign);
			} else {
				relayoutSign.setVisibility(View.GONE);
			}
			
			
		}
		
		
    }

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.button_change_alipaycode_mobile:
			doChangeAlipayCodeMobile();
			break;

		default:
			break;
		}
	}

}
