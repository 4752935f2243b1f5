/*
 * Updates the resend-code row with the seconds that CountdownThread posts. Each value is written
 * into the red counter label; at 0 the resend button is enabled and its text returns to the normal
 * color.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class CountdownHandler5 extends Handler {

    final PayCenterConfirmWindow window;

    CountdownHandler5(PayCenterConfirmWindow paycenterconfirmwindow) {
        window = paycenterconfirmwindow;
    }

    public void handleMessage(Message message) {
        // msg.obj must hold an Integer, as CountdownThread posts it; any other type fails this
        // cast.
        int i = ((Integer) message.obj).intValue();
        if (i == 0) {
            window.checkCodeFailButton.setEnabled(true);
            window.reCreateCheckCodeView.setTextColor(window.mainWindowContainer.getResources().getColor(R.color.textviewnormal));
        } else {
            window.reCreateCheckCodeView.setTextColor(window.mainWindowContainer.getResources().getColor(R.color.textviewpressed));
        }
        window.countView.setText(Html.fromHtml((new StringBuilder()).append("<font color=\"#FF0000\">").append(i).append("</font>秒后：").toString()));
    }
}
