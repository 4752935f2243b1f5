/*
 * Handles the reply to the querySpecificOrderInfo command. It decodes the first result's
 * card-holder signature into device.graphSign and then opens the order detail. A failure status,
 * an empty result or a missing signature still opens the detail, without a signature. Loading
 * indicators are dismissed for every message it receives.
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

class OrderQueryHandler extends Handler {
    final MyOrderWindow owner;

    OrderQueryHandler(MyOrderWindow owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        // Dismissed before the method check, so a null result or a reply for another command also
        // ends the loading state without opening anything.
        this.owner.mainWindowContainer.dismissLoading();
        CommonUtils.dismissProgressDialog();
        ResultModel rm = (ResultModel) msg.obj;
        if (rm != null && rm.isMethod("querySpecificOrderInfo")) {
            if (rm.getResultStatus() == 0) {
                TransactionOrderBean data = (TransactionOrderBean) rm.getObject();
                if (data == null) {
                    this.owner.openOrderDetail();
                } else if (data.getQuery_result() == null || data.getQuery_result().size() == 0) {
                    this.owner.openOrderDetail();
                } else {
                    String card_holder_sign_data;
                    TransactionItemBean itemBean = new TransactionItemBean();
                    // Only the first query result is used; the new TransactionItemBean is replaced
                    // at once.
                    itemBean = data.getQuery_result().get(0);
                    if (itemBean != null) {
                        card_holder_sign_data = itemBean.getCard_holder_sign();
                    } else {
                        card_holder_sign_data = null;
                    }
                    if (card_holder_sign_data == null || card_holder_sign_data.equals("")) {
                        this.owner.device.graphSign = null;
                    } else {
                        // The signature is Base64 text decoded into image bytes; if decoding
                        // fails, graphSign keeps its previous value, which the list click cleared
                        // to null.
                        try {
                            Bitmap bitmap = CommonUtils.decodeBitmap(Base64.decode(card_holder_sign_data));
                            this.owner.device.graphSign = bitmap;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.owner.openOrderDetail();
                }
            } else {
                this.owner.openOrderDetail();
            }
        }
    }
}
