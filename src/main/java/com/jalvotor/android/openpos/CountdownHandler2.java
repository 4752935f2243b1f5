/*
 * Receives remaining-second counts from ChangePasswordWindow's countdown thread and updates that
 * window's views on this handler's thread. The label shows the count in red. At 0 the resend
 * button is enabled and its text takes the normal colour.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class CountdownHandler2 extends Handler {
    
	final ChangePasswordWindow owner;
	
	CountdownHandler2(ChangePasswordWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int sec = (Integer)msg.obj;
		
		if(sec == 0) {
			owner.buttonReCreateCheckCode.setEnabled(true);
			owner.textviewReCreateCheckCode.setTextColor(owner.mainWindowContainer.getResources().getColor(R.color.textviewnormal));
		}
		else {
			owner.textviewReCreateCheckCode.setTextColor(owner.mainWindowContainer.getResources().getColor(R.color.textviewpressed));
		}
		
		owner.textviewCountdown.setText(Html.fromHtml("<font color=\"#FF0000\">" + sec + "</font>秒后："));
	}
}
