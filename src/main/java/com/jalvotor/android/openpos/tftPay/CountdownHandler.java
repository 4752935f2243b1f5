/*
 * Applies each countdown tick from CountdownThread on the thread that created this handler,
 * writing the seconds left in red into the count label and unlocking resend once zero arrives.
 */
package com.jalvotor.android.openpos.tftPay;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class CountdownHandler extends Handler {

	final TftInputCheckCodeThenPay owner;
	
	CountdownHandler(TftInputCheckCodeThenPay owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// obj carries the seconds left as an Integer; at 0 the resend button is enabled and the
		// label gets a second colour, while any other value keeps the colour initWindow sets.
		int delay = (Integer) msg.obj;
		if(delay == 0){
			owner.buttonCheckCodeFail.setEnabled(true);
			owner.textviewPayCenterReCreateCheckCode
					.setTextColor(owner.mainWindowContainer
									.getResources().getColor(
											2130838639));
		}
		else{
			owner.textviewPayCenterReCreateCheckCode
			.setTextColor(owner.mainWindowContainer.getResources()
							.getColor(
									2130838638));
		}
		owner.textviewPayCenterCount.setText(Html
				.fromHtml(new StringBuilder()
						.append("<font color=\"#FF0000\">")
						.append(delay)
						.append("</font>")
						.append("\u79d2\u540e\uff1a")
						.toString()));
	}
	
}
