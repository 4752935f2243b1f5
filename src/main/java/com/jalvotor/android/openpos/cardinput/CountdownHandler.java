/*
 * Turns each countdown tick from CheckCodeWindow's thread into UI updates: the count is shown in
 * red before the suffix text. At 0 the resend button is enabled and the resend label switches to
 * the normal color; other values keep the pressed color.
 */
package com.jalvotor.android.openpos.cardinput;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.jalvotor.android.openpos.R;

class CountdownHandler extends Handler {
	final CheckCodeWindow window;
	
	CountdownHandler(CheckCodeWindow window) {
		this.window = window;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
         int countdown = (Integer)msg.obj;
         if (countdown == 0) {
              window.failButton.setEnabled(true);
              window.resendView.setTextColor(window.mainWindowContainer.getResources().getColor(R.color.textviewnormal));
         } else {
              window.resendView.setTextColor(window.mainWindowContainer.getResources().getColor(R.color.textviewpressed));
         }
         
         window.countdownView.setText(Html.fromHtml("<font color=\"#FF0000\">" + countdown + "</font>秒后："));
    }
}
