/*
 * Reacts to a payment result broadcast by reading its PayResult extra and showing the outcome over
 * the given MainWindowContainer. "success" opens a one-button dialog whose handler receives this
 * receiver. "fail" and "cancel" both start a DeviceCallThread with code 103 on the container's
 * taskHandler and then show a short dialog. Any other value does nothing.
 */
package com.jalvotor.android.openpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.CommonChooseDialog;

public class CUPNoCardPayResultReceiver extends BroadcastReceiver {
    public static final String EXTRA_PAY_RESULT = "PayResult";
    public static final String ACTION_PAY_RESULT = "com.unionpay.uppay.payResult";
    MainWindowContainer container;

    public CUPNoCardPayResultReceiver(MainWindowContainer container) {
        this.container = container;
    }

    public void onReceive(Context context, Intent intent) {
        String payResult = intent.getStringExtra(EXTRA_PAY_RESULT);
        if ( payResult.equals("success") ) {
            new CommonChooseDialog(container,
                    R.style.commonDialog,
                    R.layout.choose_dialig_with_title_of_one_button,
                    new CupPayResultHandler(this),
                    "提示",
                    "支付成功",
                    container.getResources().getString(
                            R.string.ok_text), null).show();
        }
        else if ( payResult.equals("fail") ) {
            // The fail and cancel branches run the same device call before their dialog, so they
            // differ only in the text shown.
            new DeviceCallThread(PosApplication.getInstance().getDevice(), container.taskHandler,
                    103).start();
            CommonUtils.showCommonDialog(context, "", "支付失败");
        }
        else if ( payResult.equals("cancel") ) {
            new DeviceCallThread(PosApplication.getInstance().getDevice(), container.taskHandler,
                    103).start();
            CommonUtils.showCommonDialog(context, "", "支付取消");
        }
    }
}
