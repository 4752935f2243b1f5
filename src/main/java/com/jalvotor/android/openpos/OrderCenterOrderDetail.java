/*
 * Shows a read-only detail page for the order held in device.userNetPreordainOrderItem. The layout
 * goes to TabContent's constructor. initWindow then looks up the views, wires the top bar and
 * calls initConfirmPay, which fills the views from that item and from device state. The page also
 * writes device.leshuaPayOrderId, so it shares state with other windows through the device object.
 * When no item is selected, no view is touched.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.UnsupportedEncodingException;

public class OrderCenterOrderDetail extends TabContent {
	/**
	 * Value fields filled once by initConfirmPay; textViewLine carries the refund or in-progress
	 * message for steps 7 and 5.
	 */
	private TextView textViewConfirmMachOrderId, textViewConfirmGoodsName,
			textViewConfirmAmount, textViewConfirmFeeAmount,
			textViewConfirmPayAmount, textViewConfirmGoodsDetail,
			textViewConfirmGoodsProvider, textViewConfirmCreateTime,
			textViewConfirmOrderStatue, textViewLine;

	private ImageView imageViewPayOk, ivSignature;
	
	private RelativeLayout relayoutSign;

	/**
	 * Rows switched between goods name/detail and goods provider by the item's storeApplicationID.
	 */
	private LinearLayout layoutConfirmGoodsName, layoutConfirmGoodsDetail,
			layoutConfirmGoodsProvider;

	public OrderCenterOrderDetail(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.order_center_order_detail);
	}

	/**
	 * Every lookup must finish before initConfirmPay runs at the end, since it writes into these
	 * views; only the left top-bar button acts, returning to the previous window.
	 */
	@Override
	public void initWindow() {
		relayoutSign = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.relayout_sign);
		ivSignature = (ImageView) mainWindowContainer
				.findViewById(R.id.ivSignature);
		textViewConfirmMachOrderId = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmOrderId);
		textViewConfirmGoodsName = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmGoodsName);
		textViewConfirmAmount = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmAmount);
		textViewConfirmFeeAmount = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmFeeAmount);
		textViewConfirmPayAmount = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmPayAmount);
		textViewConfirmGoodsDetail = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmGoodsDetail);
		textViewConfirmGoodsProvider = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmGoodsProvider);
		textViewConfirmCreateTime = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmCreateTime);
		textViewConfirmOrderStatue = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmOrderStatue);
		textViewLine = (TextView) mainWindowContainer
				.findViewById(R.id.textViewLine);
		imageViewPayOk = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewPayOk);
		layoutConfirmGoodsName = (LinearLayout) mainWindowContainer
				.findViewById(R.id.layoutPreOrderDetailPayComfirmGoodsName);
		layoutConfirmGoodsDetail = (LinearLayout) mainWindowContainer
				.findViewById(R.id.layoutPreOrderDetailPayComfirmGoodsDetail);
		layoutConfirmGoodsProvider = (LinearLayout) mainWindowContainer
				.findViewById(R.id.layoutPreOrderDetailPayComfirmGoodsProvider);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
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
		initConfirmPay();
	}

	private void initConfirmPay() {
		String strApp = mainWindowContainer.getString(R.string.app_discount);
		UserNetPreordainOrderItem item = device.userNetPreordainOrderItem;
		if (item != null) {
			// For ID "500001" the provider row replaces the goods name and detail rows; any other
			// ID shows the reverse.
			if (item.storeApplicationID.equalsIgnoreCase("500001")) {
				layoutConfirmGoodsName.setVisibility(View.GONE);
				layoutConfirmGoodsDetail.setVisibility(View.GONE);
				layoutConfirmGoodsProvider.setVisibility(View.VISIBLE);
			} else {
				layoutConfirmGoodsName.setVisibility(View.VISIBLE);
				layoutConfirmGoodsDetail.setVisibility(View.VISIBLE);
				layoutConfirmGoodsProvider.setVisibility(View.GONE);
			}
			// New orders are identified by payOrderId and old ones by machOrderId; the choice is
			// kept on device and shown below as the order number.
			if (!item.isOldOrder) {
				device.leshuaPayOrderId = item.payOrderId;
			} else {
				device.leshuaPayOrderId = item.machOrderId;
			}

			String goodsName = item.goodsName;
			int goodsNameLen = 0;
			// If the platform lacks GBK the length stays 0 and the name is shown whole. Example:
			// eleven Chinese characters take 22 GBK bytes and are kept, twelve take 24 and are
			// cut.
			try {
				byte[] nameArray = goodsName.getBytes("GBK");
				goodsNameLen = nameArray.length;
			} catch (UnsupportedEncodingException e4) {
			}
			// 商品名按GBK字节长度截断到22
			if (goodsNameLen > 22) {
				goodsName = Util.subStrWithChinese(goodsName, 0, 22);
			}

			int amount = 0;
			int payAmount = 0;
			// A parse failure leaves the value being parsed, and any after it, at 0; no error is
			// shown on this screen.
			try {
				amount = Integer.parseInt(item.amount);
				payAmount = Integer.parseInt(item.payAmount);
			} catch (Exception e2) {

			}
			textViewConfirmCreateTime.setText(item.createTime);
			textViewConfirmGoodsDetail.setText(item.goodsDetail);
			textViewConfirmGoodsProvider.setText(item.goodsProvider);
			textViewConfirmGoodsName.setText(goodsName);
			textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
			// These three IDs use the device's amounts, not the item's: the amount line shows the
			// smaller of payAmount and amount, and the fee is 0.00 when payAmount is lower.
			// Example: amount 1000 and payAmount 1050 give amount 1000 and fee amountToString(50).
			if ("2".equals(device.getStoreApplicationID())
					|| "10011".equals(device.getStoreApplicationID())
					|| "10012".equals(device.getStoreApplicationID())) {
				textViewConfirmAmount
						.setText(device.getPayAmount() < device.getAmount() ? device
								.getPayAmountString() + strApp : device
								.getAmountString() + strApp);
				textViewConfirmFeeAmount
						.setText(device.getPayAmount() < device.getAmount() ? "0.00"
								+ strApp
								: Util.amountToString(device.getPayAmount()
										- device.getAmount())
										+ strApp);
			} else {
				// Here the fee is payAmount minus amount with no floor, so payAmount 900 against
				// amount 1000 shows amountToString(-100).
				textViewConfirmAmount
						.setText(Util.amountToString(amount) + strApp);
				textViewConfirmFeeAmount.setText(Util
						.amountToString((payAmount - amount)) + strApp);
			}
			textViewConfirmPayAmount.setText(Util.amountToString(payAmount));

			// The signature bitmap comes from device, not the item, so the section follows
			// whatever device.graphSign currently holds.
			if (device.graphSign != null) {
				relayoutSign.setVisibility(View.VISIBLE);
				ivSignature.setImageBitmap(device.graphSign);
			}else{
				relayoutSign.setVisibility(View.GONE);
			}
			// Step "7" also writes the refund-success message into textViewLine.
			if (item.step.equals(String.valueOf(7))) {
				textViewConfirmOrderStatue.setText("已退款");

				textViewLine.setText("已退款成功！");
			}
			textViewConfirmOrderStatue.setText(UserNetPreordainOrderItem
					.getStatus(item.step));
			// Step "5" hides the pay-ok image and shows "付款中" in textViewLine.
			if (item.step.equals(String.valueOf(5))) {
				imageViewPayOk.setVisibility(View.GONE);
				textViewLine.setText("付款中");
			}
		}
	}

}
