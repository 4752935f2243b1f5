/*
 * Receives the first payment password typed in the translucent activity. Message 0 carries the raw
 * string. Empty input is rejected with a dialog. Otherwise the MD5 hex digest is stored on the
 * device, a progress dialog is shown and command task 155 starts, with its result going to the
 * activity's dialogHandler.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.CommandTask;

class TranslucentPasswordHandler extends Handler{
    final TranslucenceActivity activity;

    TranslucentPasswordHandler(TranslucenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        //输入支付密码 监听
        switch (msg.what) {
            case 0:
                String password = (String) msg.obj;
                // Null or empty input shows a message and returns without starting a task.
                if (password == null || password.equals("")) {
                    CommonUtils.showCommonDialog(activity, "", "您输入的支付密码为空！");
                    break;
                }
                //处理后的密码存储在device对象里
                activity.device.strCardBagPassword = CommonUtils.md5Hex(password);
                //弹出提交提示框
                CommonUtils.showProgressDialog(activity, activity.getString(R.string.commit_title), activity.getString(R.string.commit_content));
                // Code 155 is the code PayDialogHandler switches on, where the progress dialog
                // shown above is closed.
                new CommandTask(activity.device, activity.dialogHandler, 155).start();
                break;

        }
    }

}
