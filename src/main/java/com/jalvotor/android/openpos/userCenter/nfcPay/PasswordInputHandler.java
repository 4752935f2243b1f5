/*
 * Receives the payment password typed in the NFC pay window. Message 0 carries the raw string.
 * Empty input is rejected with a dialog. Any other input is stored on the device as an MD5 hex
 * digest and submitted by command task 136, whose result goes to the container's task handler.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.CommandTask;

class PasswordInputHandler extends Handler{
    final NfcPayCenterWindow window;

    PasswordInputHandler(NfcPayCenterWindow window) {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        //输入支付密码 监听
        switch (msg.what) {
            case 0:
                String password = (String) msg.obj;
                // For null or empty input, a message is shown and the submit is skipped, so
                // strCardBagPassword keeps its previous value.
                if (password == null || password.equals("")) {
                    CommonUtils.showCommonDialog(window.container, "", "您输入的支付密码为空！");
                    break;
                }
                //处理后的密码存储在device对象里
                window.device.strCardBagPassword = CommonUtils.md5Hex(password);
                //弹出提交提示框
                window.container.showCancelableLoading(window.container.getString(R.string.commit_title), window.container.getString(R.string.commit_content));
                // The loading dialog is shown before the task thread starts, so it is already up
                // when the result message arrives.
                new CommandTask(window.device, window.container.taskHandler, 136).start();
                break;
        }
    }
}
