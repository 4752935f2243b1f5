/*
 * Receives the password dialog's button messages for NfcPayCenterWindow. On confirm (what 0), a
 * non-empty password from msg.obj is stored on the device as its MD5 hex digest. Command 136 is
 * then started on a DeviceCallThread that reports to the container's taskHandler. An empty or null
 * entry shows an error dialog instead. On cancel (what 1) the container's goBackTab is called, and
 * any other message is ignored.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.R;

class NfcPayCenterHandler extends Handler {

    final NfcPayCenterWindow window;

    NfcPayCenterHandler(NfcPayCenterWindow window) {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 确认
                String strTemp = (String) msg.obj;
                if (strTemp != null && !strTemp.equals("")) {
                    window.device.strCardBagPassword = CommonUtils.md5Hex(strTemp);
                    window.container.showCancelableLoading(window.container.getString(R.string.commit_title),
                            window.container.getString(R.string.commit_content));
                    DeviceCallThread deviceCallThread = new DeviceCallThread(
                            window.device, window.container.taskHandler, 136);
                    deviceCallThread.start();
                } else {
                    CommonUtils.showCommonDialog(
                            window.container, "",
                            "您输入的支付密码为空！");
                }
                break;
            case 1: // 取消
                window.container.goBackTab();
                break;
        }
    }
}
