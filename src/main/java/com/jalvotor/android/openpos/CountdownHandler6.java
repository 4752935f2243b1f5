/*
 * Turns the seconds posted by RegainInitWindow's countdown thread into the state and label of its
 * get-code button.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class CountdownHandler6 extends Handler{
	final RegainInitWindow owner;
	CountdownHandler6(RegainInitWindow owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		// obj must hold an Integer. Zero ends the countdown and re-enables the button; any other
		// value keeps it disabled and shows the remaining seconds.
		int time = (Integer) msg.obj;
		if (time == 0){
			owner.getCodeButton.setEnabled(true);
			owner.getCodeButton.setBackgroundResource(R.drawable.common_next_button_selector);
			owner.getCodeButton.setText("获取验证码");
		} else {
			owner.getCodeButton.setEnabled(false);
			owner.getCodeButton.setBackgroundResource(R.drawable.common_black_button_normal);
			String text = time+"秒后重新获取";
			owner.getCodeButton.setText(Html.fromHtml(text));	
		}
	}
}
