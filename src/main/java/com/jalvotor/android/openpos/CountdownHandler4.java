/*
 * Receives each second posted by CheckCodePayWindow's CountdownThread and writes the count into
 * countText in red. At 0 it enables the resend button and gives its label the normal colour; any
 * other value keeps the pressed colour.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class CountdownHandler4 extends Handler{
	CountdownHandler4(CheckCodePayWindow window){
		this.window = window;
	}
	final CheckCodePayWindow window;
	@Override
	public void handleMessage(Message msg) {
		// The thread posts the count as a boxed Integer, so this unboxing expects that type.
		int count = (Integer) msg.obj;
		if (count == 0) {
			window.failButton.setEnabled(true);
			window.reCreateText.setTextColor(window.mainWindowContainer.getResources().getColor(R.color.textviewnormal));
		}else{
			window.reCreateText.setTextColor(window.mainWindowContainer.getResources().getColor(R.color.textviewpressed));
			
		}
		window.countText.setText(Html.fromHtml("<font color=\"#FF0000\">" + count + "</font>秒后："));
	}
}
