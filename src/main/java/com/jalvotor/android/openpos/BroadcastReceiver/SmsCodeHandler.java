/*
 * Runs on the receiver's Looper, turning each posted body into a code with the length of the last
 * matched rule and passing any non-empty result to the owner's listener.
 */
package com.jalvotor.android.openpos.BroadcastReceiver;

import android.os.Handler;
import android.os.Message;


class SmsCodeHandler extends Handler {
    final SMSCodeBroadcast owner;

    SmsCodeHandler(SMSCodeBroadcast owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        String body = (String) msg.obj;
        owner.receivedCount++;

        // Both branches reset the counter to 0, so each message starts from a count of 1.
        if (owner.receivedCount == 1) {
            if (null == body || body.equals("")) {
                owner.receivedCount = 0;
            } else {
                String code = SMSCodeBroadcast.extractCode(body, SMSCodeBroadcast.rules.get(owner.matchedRuleIndex).getCheck_code_len());

                if (null != code && !code.equals("")) {
                    owner.listener.onCodeFound(code);
                }
                owner.receivedCount = 0;
            }
        }
        super.handleMessage(msg);
    }
}
