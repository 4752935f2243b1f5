/*
 * Runs on any message from the registration success dialog. It dismisses the dialog, copies the
 * registered name and password into the device as login credentials, and shows a cancelable
 * loading dialog. It then starts a login as command 21, whose result
 * CheckCodeRegisterWindow.onLoginResult handles.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class RegisterSuccessHandler extends Handler
{
	final CheckCodeRegisterWindow window;
	
	RegisterSuccessHandler(CheckCodeRegisterWindow window){
		this.window = window;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// The null check covers a message that arrives when no success dialog has been created.
		if(window.successDialog != null)
			window.successDialog.dismiss();
		
		//自动登录
		window.device.setUserName(window.device.strRegisterUserName);
		window.device.setUserPassword(window.device.strRegisterUserPassword);
		
		window.mainWindowContainer.showCancelableLoading(window.mainWindowContainer.getString(R.string.login_title), window.mainWindowContainer.getString(R.string.login_content));
		new DeviceCallThread(window.device, window.mainWindowContainer.taskHandler, 21).start();
	}
}
