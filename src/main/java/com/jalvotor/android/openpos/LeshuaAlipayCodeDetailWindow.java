/*
 * Shows the order held in device.userNetPreordainOrderItem: its id, date, amount, code and mobile,
 * plus the signature bitmap if one is present. initWindow looks up the views, hides the
 * change-mobile button and then calls fillOrderDetail, which must come after the lookups because
 * it writes to those views. fillOrderDetail also writes the chosen order id and the merchant order
 * id back into the device state. A tap on the change-mobile button reaches doClick through the
 * container and opens window 89.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

public class LeshuaAlipayCodeDetailWindow extends BaseWindow {

	private TextView orderIdView;
	private TextView rechargeDateView;
	private TextView rechargeAmountView;
	private TextView alipayCodeView;
	private TextView mobileView;
	private Button changeMobileButton;
	private TextView changeMobileTipView;
	private RelativeLayout signLayout;
	private ImageView signImage;

	public LeshuaAlipayCodeDetailWindow(Context context,
			MainWindowContainer aContainer) {
		super(context, aContainer, R.layout.leshua_alipay_code_store_record_detail);
	}

	@Override
	public void initWindow() {
		signLayout = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.relayoutSign);
		signImage = (ImageView) mainWindowContainer
				.findViewById(R.id.ivSignature);
		changeMobileTipView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewChangeAlipayCodeMobileTip);
		orderIdView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmMachOrderId);
		rechargeDateView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmRechargeDate);
		rechargeAmountView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmRechargeAmount);
		alipayCodeView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmAlipayCode);
		mobileView = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmMobile);
		changeMobileButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonChangeAlipayCodeMobile);
		changeMobileButton.setOnClickListener(mainWindowContainer);
		// Hidden by default; fillOrderDetail shows it again when the parsed code differs from the
		// literal 未发送.
		changeMobileButton.setVisibility(View.GONE);
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new AlipayCodeDetailTopBarListener(this));
		
		// 订单详细数据
		fillOrderDetail();

	}

	@Override
	public void doClick(int id) {
		switch (id) {
			case R.id.buttonChangeAlipayCodeMobile: {
				// 修改支付宝二维码手机号
				startMobileChange();
			}
			break;
			
			default:
			break;
		}
	}

	private void fillOrderDetail() {
		UserNetPreordainOrderItem orderItem = device.userNetPreordainOrderItem;
		// With no order item nothing is filled, and the views keep what the layout gives them.
		if (orderItem != null) {
			// New orders use payOrderId and old ones use machOrderId; the chosen id goes into
			// device.leshuaPayOrderId and is displayed from there.
			if (!orderItem.isOldOrder) {
				device.leshuaPayOrderId = orderItem.payOrderId;
			} else {
				device.leshuaPayOrderId = orderItem.machOrderId;
			}

			mainWindowContainer.getString(R.string.yuan_text);
			String code = "";
			String goodsName = "";
			// A missing part, a non-number or a null goodsName or goodsDetail throws, and the rest
			// of the block is skipped with code still empty. The id, date and signature below are
			// still filled.
			try {
				// Only store application "8" is parsed. In goodsName, split on underscores, the
				// fifth part is the amount in fen: a fifth part of 1500 is shown as 15.0.
				// goodsDetail is split on | into the code and the mobile.
				if ("8".equals(orderItem.storeApplicationID)) {
					goodsName = orderItem.goodsName;
					String[] temps = goodsName.split("\\_");

					int goodsAmount = Integer.parseInt(temps[4]);
					rechargeAmountView.setText(goodsAmount / 100.0 + "");
					String date = temps[3];

					String infoStr = orderItem.goodsDetail;
					String[] infos = infoStr.split("\\|");
					code = infos[0];
					String mobile = infos[1];
					device.modifyLeShuaAliPayCodeMachOrderId = orderItem.machOrderId;

					// The tip and change button appear only when the code is not the literal 未发送.
					if (!code.equals("未发送")) {
						changeMobileTipView.setVisibility(View.VISIBLE);
						changeMobileButton.setVisibility(View.VISIBLE);
					} else {
						changeMobileTipView.setVisibility(View.GONE);
						changeMobileButton.setVisibility(View.GONE);
						alipayCodeView.setText(code);
					}

					mobileView.setText(mobile);
				} else if ("12".equals(orderItem.storeApplicationID)) {

				}

			} catch (Exception e) {
				// malformed order data is ignored
			}

			// The code view always ends up with the code grouped in fours with dashes by
			// groupDigitsBy4, which replaces any text set in the block above; the code is empty
			// when parsing failed or the store application is not "8".
			orderIdView.setText(device.leshuaPayOrderId);
			alipayCodeView.setText(CommonUtils.groupDigitsBy4(code, '-'));
			rechargeDateView.setText(orderItem.deliveryTime);
			
			// The signature area is shown only when device.graphSign holds a bitmap.
			if (device.graphSign != null) {
				signLayout.setVisibility(View.VISIBLE);
				signImage.setImageBitmap(device.graphSign);
			} else {
				signLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * fillOrderDetail stores the merchant order id in device.modifyLeShuaAliPayCodeMachOrderId
	 * before it makes this button visible.
	 */
	private void startMobileChange() {
		mainWindowContainer.changeWindow(89, true);
	}
}
