/*
 * Handles the password re-entered after PayDialogHandler reports error -1010. It follows the same
 * steps as the first entry: reject empty input, store the MD5 hex digest on the device, show a
 * progress dialog and start command task 155. Because the result is sent to the activity's
 * dialogHandler with code 155, the code PayDialogHandler acts on, another wrong password can
 * reopen this retry dialog.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.CommandTask;

class PasswordRetryHandler extends Handler{
    final PayDialogHandler payDialogHandler;

    PasswordRetryHandler(PayDialogHandler payDialogHandler) {
        this.payDialogHandler = payDialogHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String password = (String) msg.obj;
                // Empty input only shows a message. No task starts, so the progress dialog is
                // never opened here.
                if (password == null || password.equals("")) {
                    CommonUtils.showCommonDialog(payDialogHandler.activity, "", "您输入的支付密码为空！");
                    break;
                }
                //处理后的密码存储在device对象里
                payDialogHandler.activity.device.strCardBagPassword = CommonUtils.md5Hex(password);
                //弹出提交提示框
                CommonUtils.showProgressDialog(payDialogHandler.activity, payDialogHandler.activity.getString(R.string.commit_title), payDialogHandler.activity.getString(R.string.commit_content));
                // The device already holds the new digest, so the task uses it rather than the
                // rejected one.
                new CommandTask(payDialogHandler.activity.device, payDialogHandler.activity.dialogHandler, 155).start();
                break;

        }
    }

}
