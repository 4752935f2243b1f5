/*
 * Shows a pending order from device.userNetPreordainOrderItem with pay and delete actions.
 * initWindow wires the top bar and buttons, then initConfirmPay copies the item's IDs, goods text
 * and parsed amounts onto device and fills the views. doConfirmPay and later windows then read the
 * order from device. Deleting runs a confirmation dialog, then a CommunicationThread with command
 * 63, whose result comes back through handleCommand. The status line and visible buttons depend on
 * the expired flag and on whether the order is old.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class OrderCenterPreOrderDetail extends TabContent {
	private TextView textViewConfirmMachOrderId, textViewConfirmGoodsName,
			textViewConfirmAmount, textViewConfirmFeeAmount,
			textViewConfirmPayAmount, textViewConfirmGoodsDetail,
			textViewConfirmOrderStatue;

	/**
	 * buttonDeletePreOrderLong is shown for expired orders and linearLayoutNotExpried for the
	 * rest; both are hidden for old orders.
	 */
	private Button buttonConfirmPay, buttonDeletePreOrder, buttonDeletePreOrderLong;
	private LinearLayout linearLayoutNotExpried;
	
	public OrderCenterPreOrderDetail(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer,R.layout.order_center_pre_order_detail);
	}

	/**
	 * All three buttons use mainWindowContainer as click listener, and doClick dispatches on the
	 * same IDs. Views must be found before initConfirmPay runs at the end.
	 */
	@Override
	public void initWindow() {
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
		textViewConfirmOrderStatue = (TextView) mainWindowContainer
				.findViewById(R.id.textViewPayComfirmOrderStatue);
		buttonConfirmPay = (Button) mainWindowContainer
				.findViewById(R.id.buttonPayComfirmPay);
		buttonDeletePreOrder = (Button) mainWindowContainer
				.findViewById(R.id.buttonPayComfirmDelete);
		buttonDeletePreOrder.setOnClickListener(mainWindowContainer);
		buttonConfirmPay.setOnClickListener(mainWindowContainer);
		linearLayoutNotExpried = (LinearLayout) mainWindowContainer.findViewById(R.id.layoutDeletePreorderNoLong);
		buttonDeletePreOrderLong = (Button) mainWindowContainer.findViewById(R.id.buttonPayComfirmDeleteLong);
		buttonDeletePreOrderLong.setOnClickListener(mainWindowContainer);
		initConfirmPay();
	}

	private void initConfirmPay() {
		String strApp = mainWindowContainer.getString(R.string.app_discount);
		UserNetPreordainOrderItem item = device.userNetPreordainOrderItem;
		if (item != null) {
			// Expired orders get a gray "已过期" status; otherwise the status is green text from
			// getStatus(item.step).
			if(item.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED)){
				buttonDeletePreOrderLong.setVisibility(View.VISIBLE);
				linearLayoutNotExpried.setVisibility(View.GONE);
				textViewConfirmOrderStatue.setTextColor(mainWindowContainer.getResources().getColor(R.color.gray));
				textViewConfirmOrderStatue.setText("已过期");
			}else{
				buttonDeletePreOrderLong.setVisibility(View.GONE);
				linearLayoutNotExpried.setVisibility(View.VISIBLE);
				textViewConfirmOrderStatue.setTextColor(mainWindowContainer.getResources().getColor(R.color.light_green));
				textViewConfirmOrderStatue.setText(UserNetPreordainOrderItem
						.getStatus(item.step));
			}
			// Runs after the expired check, so an old order overrides it: both button groups are
			// hidden and the status reads gray "已关闭".
			if (item.isOldOrder) { // 旧订单显示为已关闭
				buttonDeletePreOrderLong.setVisibility(View.GONE);
				linearLayoutNotExpried.setVisibility(View.GONE);
				textViewConfirmOrderStatue.setTextColor(mainWindowContainer.getResources().getColor(R.color.gray));
				textViewConfirmOrderStatue.setText("已关闭");
			} 
			// New orders are keyed by payOrderId and old ones by machOrderId; this value is later
			// displayed as the order number.
			if (!item.isOldOrder) {
				device.leshuaPayOrderId = item.payOrderId;
			} else {
				device.leshuaPayOrderId = item.machOrderId;
			}
			// Copies the order onto device so doConfirmPay and the windows it opens can read it
			// without the item.
			device.machId = item.machId;
			device.machOrderId = item.machOrderId;
			device.setStoreApplicationID(item.storeApplicationID);
			device.setGoodsName(item.goodsName);
			device.setGoodsDetail(item.goodsDetail);
			device.setGoodsProvider(item.goodsProvider);
			// device.isOldOrder comes from from_old, not from the item.isOldOrder flag used above.
			if (item.from_old.equals(UserNetPreordainOrderItem.IS_OLE_ORDER)) {
				device.isOldOrder = true;
			} else {
				device.isOldOrder = false;
			}

			String goodsName = item.goodsName;
			textViewConfirmGoodsName.setText(goodsName);
			String goodsDetail = item.goodsDetail;
			textViewConfirmGoodsDetail.setText(goodsDetail);

			int amount = 0;
			int payAmount = 0;
			// Any failure disables the pay button and opens a dialog asking for a new order; its
			// handler leaves via backFormWindowState. Values parsed before the failure keep them,
			// the rest stay 0 and are still copied to device below. nPayWay keeps its prior value
			// if its parse fails.
			try {
				amount = Integer.parseInt(item.amount);
				payAmount = Integer.parseInt(item.payAmount);
				device.nPayWay = Integer.parseInt(item.payWay);
			} catch (Exception e2) {
				buttonConfirmPay.setClickable(false);
				CommonChooseDialog dialog = new CommonChooseDialog(
						mainWindowContainer,
						R.style.CommonChooseDialogStyle,
						R.layout.common_choose_dialog,
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								mainWindowContainer.backFormWindowState();
							}
						},
						"提示",
						"该笔订单信息解析错误，请重新下单！",
						mainWindowContainer.getResources().getString(
								R.string.sure), null);
				dialog.show();
			}
			device.setAmount(amount);
			device.setAmountString(Util.amountToString(amount));
			device.setPayAmount(payAmount);
			device.setPayAmountString(Util.amountToString(payAmount));
			textViewConfirmMachOrderId.setText(device.leshuaPayOrderId);
            // Clamped at zero for the general branch: amount 1000 and payAmount 900 give -100,
            // shown as amountToString(0).
            int feeAmount = payAmount - amount;
            if(feeAmount < 0){
            	feeAmount = 0;
            }
            
			// These three IDs show the smaller of payAmount and amount and compute the fee from
			// device values, giving 0.00 when payAmount is lower.
			if ("2".equals(device
					.getStoreApplicationID()) || "10011".equals(device.getStoreApplicationID())
					|| "10012".equals(device.getStoreApplicationID())) {
				textViewConfirmAmount
						.setText(device.getPayAmount() < device.getAmount() ? device
								.getPayAmountString() + strApp : device
								.getAmountString() + strApp);
				textViewConfirmFeeAmount
						.setText(device.getPayAmount() < device.getAmount() ? "0.00"
								+ strApp
								: Util.amountToString(device.getPayAmount() - device.getAmount())
										+ strApp);
			} else {
				textViewConfirmAmount.setText(device.getAmountString() + strApp);
				textViewConfirmFeeAmount.setText(Util
						.amountToString(feeAmount) + strApp);
			}
			
			
			textViewConfirmPayAmount.setText(device.getPayAmountString()
					+ strApp);
			
			// 读取配置信息
			if (device.getStoreApplicationID().equals("6")) {
				String tmpstring = item.product_args;
				if (tmpstring != null && !"".equals(tmpstring)) {
					try {
						String[] tmparray = tmpstring.split("\\_");
						if (tmparray[2].equals("999")) {
							device.bCanUseCardReader150 = false;
						} else {
							device.bCanUseCardReader150 = true;
						}
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * Both branches clear bNeedCreateUserNetPreordainOrder and target
	 * WINDOWID_NET_PREORDAIN_ORDER. A user who is not logged in first has it stored as the forward
	 * target and goes to window state 18 instead.
	 */
	private void doConfirmPay() {
		doCollectUserClickReoprt(36);
		// Store application "5" uses payType 3 and takes machOrderId as the store user ID; others
		// use payType 0 and, when logged in, set isQueryOraderTab.
		if (device.getStoreApplicationID().equals("5")) {
			device.payType = 3;
			device.bNeedCreateUserNetPreordainOrder = false;
			device.setStoreApplicationUserID(device.machOrderId);
			if (!device.userLogined) {
				mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				mainWindowContainer.changeToWindowState(18, true);
			} else {
				mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
			}

		} else {

			device.payType = 0;
			device.bNeedCreateUserNetPreordainOrder = false;
			if (!device.userLogined) {
				mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				mainWindowContainer.changeToWindowState(18, true);
			} else {
				device.isQueryOraderTab = true;
				mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
			}

		}
	}

	
	/**
	 * Nothing is sent until the user confirms; the handler acts only on msg.what == 1.
	 */
	private void doDeletePreOrder() {
		CommonChooseDialog dialog = new CommonChooseDialog(
				mainWindowContainer,
				R.style.CommonChooseDialogStyle,
				R.layout.common_choose_dialog_with_underline,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							// The IDs are put on device before the thread starts, since the thread
							// is given only device, the handler and the command.
							UserNetPreordainOrderItem item = device.userNetPreordainOrderItem;
							if (item != null) {
								device.leshuaPayOrderId = item.payOrderId;
								device.machId = item.machId;
								device.machOrderId = item.machOrderId;
								mainWindowContainer
										.showCancelableProgressDialog(
												mainWindowContainer
														.getString(R.string.waiting_msg),
												mainWindowContainer
														.getString(R.string.delete_pre_order_tip));
								// Command 63 is the one handleCommand routes to the delete result
								// handler; the result arrives through mainWindowContainer.handler.
								CommunicationThread communicationThread = new CommunicationThread(
										device, mainWindowContainer.handler,
										63);
								communicationThread.start();
							}
						}
					}
				}, "确认", "", "确认删除该订单么？", "", "确认",
				"取消");
		dialog.show();
	}

	/**
	 * Both delete buttons, expired or not, lead to the same confirmation flow.
	 */
	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonPayComfirmPay:
			doConfirmPay();
			break;
		case R.id.buttonPayComfirmDelete:
			doDeletePreOrder();
			break;
		case R.id.buttonPayComfirmDeleteLong: 
			doDeletePreOrder();
			break;
		default:
			break;
		}
	}


	@Override
	public void handleCommand(int command, int result) {
		switch (command) {
		case 63:
			handleDeleteUserNetPreordainOrderCommand(result);
			break;

		default:
			break;
		}
	}

	/**
	 * Result 0 means success: after the dialog closes, backToGivenSaveWidow(0) is called before
	 * the order list opens. Any other result shows a retry alert and stays on this screen.
	 */
	private void handleDeleteUserNetPreordainOrderCommand(int result) {
		if (result == 0) {
			CommonChooseDialog dialog = new CommonChooseDialog(
					mainWindowContainer,
					R.style.CommonChooseDialogStyle,
					R.layout.common_choose_dialog,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							mainWindowContainer
									.backToGivenSaveWidow(0);
							mainWindowContainer
									.changeToWindowState(
											MainWindowContainer.LIFE_ORDERLIST,
											true);
						}
					}, "提示", "删除订单成功！", mainWindowContainer
							.getResources().getString(R.string.sure), null);
			dialog.show();
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", "删除订单失败！请重试。");
		}
	}
}
