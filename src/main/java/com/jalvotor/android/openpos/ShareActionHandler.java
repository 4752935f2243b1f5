/*
 * Dispatches share actions by msg.what: 0 and 1 point the application Device's moreViewUrl and
 * title at a login page under Device.WEIBO_URL and switch to window 118, 2 resets the user's
 * pay_success_count, and 3 turns off need_show_user_share_dialog. Other values are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.PosApplication;
import com.ixdevo.android.leshua.Device;

class ShareActionHandler extends Handler
{
	
	final BaseWindow baseWindow ;
	ShareActionHandler(BaseWindow baseWindow)
	{
		super();
		this.baseWindow = baseWindow;
	}
	 
   	public void handleMessage(Message msg)  
    {  
		if (msg.what == 0)  
        {  
            // 新浪微博  
			PosApplication.getInstance().getDevice().moreViewUrl = 
    				Device.WEIBO_URL + "/home/sina_login.do";
			PosApplication.getInstance().getDevice().moreViewTitle = "分享至新浪微博";
			// The URL and title are stored on the application-wide Device before the switch;
			// window 0 is shown first with false, then window 118 with true.
			baseWindow.mainWindowContainer.showWindow(0, false);
			
			baseWindow.mainWindowContainer
    		.changeWindow(118,true);
        }  
        else if (msg.what == 1)  
        {  
            // 腾讯微博  
        	PosApplication.getInstance().getDevice().moreViewUrl = 
    				Device.WEIBO_URL + "/home/tencent_login.do";
			PosApplication.getInstance().getDevice().moreViewTitle = "分享至腾讯微博";
			baseWindow.mainWindowContainer.showWindow(0, false);
			
			baseWindow.mainWindowContainer
    		.changeWindow(118,true);
        } 
        else if(msg.what == 2)
        {
        	baseWindow.mainWindowContainer.userPrefs.edit()
			.putInt(baseWindow.device.userName + "pay_success_count", 0)
			.commit();
        }
        else if(msg.what == 3)
        {
        	baseWindow.mainWindowContainer.userPrefs.edit()
			.putBoolean(baseWindow.device.userName + "need_show_user_share_dialog", false)
			.commit();
        }
        
    }
   	
}
