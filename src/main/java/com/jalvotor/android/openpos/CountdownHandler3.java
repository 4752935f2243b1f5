/*
 * Runs on the handler's thread for each tick that CountdownThread posts. It redraws the red
 * seconds label on every tick and re-enables the resend button only on the zero tick.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class CountdownHandler3 extends Handler {

    final InputCheckCodeWindow outerWindow;

    CountdownHandler3(InputCheckCodeWindow outerWindow) {

        this.outerWindow = outerWindow;

    }

    @Override
    public void handleMessage(Message message) {
        // The payload must be the boxed Integer that CountdownThread puts in message.obj; any
        // other payload would throw ClassCastException here.
        int remainOT = (Integer) message.obj;
        if (remainOT == 0) {
            outerWindow.resendButton.setEnabled(true);
            outerWindow.resendText.setTextColor(outerWindow.mainWindowContainer.getResources().getColor(R.color.textviewnormal));
        } else {
            outerWindow.resendText.setTextColor(outerWindow.mainWindowContainer.getResources().getColor(
                    R.color.textviewpressed));
        }
        outerWindow.countdownText.setText(Html.fromHtml("<font color=\"#FF0000\">" + remainOT
                + "</font>秒后："));


    }

}
