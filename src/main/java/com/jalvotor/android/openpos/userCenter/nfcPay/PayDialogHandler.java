/*
 * Reacts to the result of a password submit (code 155) in the translucent activity. It closes the
 * progress dialog and any open choose dialog, then picks one of three outcomes from the error
 * code. Code 0 opens a cancel/agree payment dialog wired to DialogDismissHandler. Code -1010 opens
 * a password dialog wired to PasswordRetryHandler. Any other code shows the device's error message
 * and tip.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.widget.CommonChooseDialog;

class PayDialogHandler extends Handler{
    final TranslucenceActivity activity;

    PayDialogHandler(TranslucenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is unboxed before the switch, so every message sent here must carry an Integer.
        // A null obj would throw whatever the code.
        int errorcode = (int) msg.obj;
        switch (msg.what) {
            case 155:
                //关闭提交提示框
                CommonUtils.dismissProgressDialog();
                // The old dialog is dismissed and cleared first, so at most one choose dialog is
                // kept in activity.chooseDialog.
                if (activity.chooseDialog != null) {
                    activity.chooseDialog.dismiss();
                    activity.chooseDialog = null;
                }
                // 0 means the submit succeeded; the dialog's two buttons are cancel pay and agree
                // pay.
                if (errorcode == 0) {
                    activity.chooseDialog = new CommonChooseDialog(activity, R.style.commonDialog, R.layout.common_choose_dialig, new DialogDismissHandler(this), null, null, "", null, activity.getString(R.string.cancel_pay), activity.getString(R.string.agree_pay));
                    activity.chooseDialog.show();
                } else {
                    //支付密码错误,弹出输入支付密码窗口并重试
                    if (errorcode == -1010) {
                        activity.chooseDialog = new CommonChooseDialog(activity, R.style.commonDialog, R.layout.choose_dialig_without_title_with_password_edittext, new PasswordRetryHandler(this), "提示", "您的支付密码输入错误，请重新输入！", "取消", "确认", true);
                        activity.chooseDialog.show();
                    } else {
                        //其它错误
                        CommonUtils.showCommonDialog(activity, "", activity.device.error_msg + activity.device.error_tip);
                    }
                }
                break;

        }
    }
}
