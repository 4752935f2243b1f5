/*
 * Receives a message from the activation window and, for code 1 only, replaces whatever connecting
 * dialog is showing with a prompt offering reader adaptation. It first cancels the window's timers
 * and progress dialog. It then hands the prompt's buttons to NormalSearchHandler and the back key
 * to NormalCancelKeyListener, so the adaptation flow continues from there.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;

class AdaptPromptHandler extends Handler {
    final CardReaderActivateWindow owner;


    AdaptPromptHandler(CardReaderActivateWindow window) {
        this.owner = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                //重置计时器
                this.owner.cancelTimers();
                this.owner.closeProgressDialog();
                // The old dialog is dismissed and cleared only while the container activity is
                // still running, so a finishing activity's window is left untouched.
                if(this.owner.connectingDialog != null && this.owner.mainWindowContainer != null && !this.owner.mainWindowContainer.isFinishing()) {
                    this.owner.connectingDialog.dismiss();
                    this.owner.connectingDialog = null;
                }

                // devicesSaveSever picks the wording: when true the user is sent to the
                // reader-adaptation button, otherwise they are also told the phone model is not in
                // the supported list.
                String str = this.owner.device.devicesSaveSever ? "请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“刷卡器适配”按钮，进行刷卡器适配。" : "您的手机暂时不在支持的机型列表中，请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“快速适配”按钮，进行刷卡器适配。";
                // The button clicks go to NormalSearchHandler, which starts the quick volume
                // search on what 0 and closes everything otherwise.
                this.owner.connectingDialog = new CommonChooseDialog(this.owner.mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new NormalSearchHandler(this), null, null, str, null, "取消", "快速适配");
                this.owner.connectingDialog.show();

                this.owner.connectingDialog.setOnKeyListener(new NormalCancelKeyListener(this));// 返回键取消适配
                break;
            default:
                break;
        }
    }
}
