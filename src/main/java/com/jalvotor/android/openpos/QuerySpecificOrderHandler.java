/*
 * Handles the reply to a specific-order query. It first dismisses both loading indicators, then,
 * for a querySpecificOrderInfo result with status 0 and at least one row, decodes the Base64 card
 * holder signature of the first row into device.graphSign. Every querySpecificOrderInfo reply ends
 * by opening the order detail window. A null result or a different method name does nothing beyond
 * closing the indicators.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.data.TransactionItemBean;
import com.jalvotor.android.data.TransactionOrderBean;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.ResultModel;

import java.io.IOException;

class QuerySpecificOrderHandler extends Handler {
	QuerySpecificOrderHandler(PreOrderQueryWindow preOrderQueryWindow) {
		this.owner = preOrderQueryWindow;
	}

	final PreOrderQueryWindow owner;

	@Override
	public void handleMessage(Message msg) {
		this.owner.mainWindowContainer.dismissLoading();
		CommonUtils.dismissProgressDialog();
		ResultModel model = (ResultModel) msg.obj;
		if (model != null) {
			model.getMethod();
			if (model.isMethod("querySpecificOrderInfo")) {
				// A non-zero status, or a reply with no rows, opens the detail with graphSign left
				// as it was before.
				if (model.getResultStatus() == 0) {
					TransactionOrderBean order = (TransactionOrderBean) model
							.getObject();
					if (order != null && order.getQuery_result() != null
							&& order.getQuery_result().size() != 0) {
						TransactionItemBean item = new TransactionItemBean();
						item = order
								.getQuery_result().get(0);
						// The signature comes from the first result row. An empty or null sign
						// clears graphSign. A failure while decoding also clears graphSign.
						String sign = item.getCard_holder_sign();
						if (sign == null || sign.equals("")) {
							this.owner.device.graphSign = null;
						} else {
							try {
								Bitmap signBitmap = CommonUtils
										.decodeBitmap(Base64
												.decode(sign));
								this.owner.device.graphSign = signBitmap;
							} catch (Exception e) {
								e.printStackTrace();
								this.owner.device.graphSign = null;
							}
						}
						this.owner.openOrderDetail();
					} else {
						this.owner.openOrderDetail();
					}
				} else {
					this.owner.openOrderDetail();
				}
			}
		}
	}
}
