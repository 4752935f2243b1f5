/*
 * Applies each remaining-seconds value from the bind window's countdown thread to that window's
 * check-code button.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.text.Html;

//验证码倒计时处理器
class CountdownHandler extends Handler
{
	final BindUserMobileWindow owner;
	CountdownHandler(BindUserMobileWindow owner)
	{
		this.owner = owner;
	}
	public void handleMessage(android.os.Message msg){   
		// A value of 0 re-enables the button and restores its label. Any other value, such as 42,
		// is shown as 42 in the given font colour followed by 秒.
		int totalSeconds = (Integer) msg.obj;
		if(totalSeconds == 0)//当倒计时为0时,可以重新发送
		{
			owner.checkCodeButton.setEnabled(true);
			owner.checkCodeButton.setText("点击获取");
		}else{
			owner.checkCodeButton.setText(Html.fromHtml("<font color=\"#288ce4\">"+totalSeconds+"</font>"+"秒"));
		}
	} 
}
