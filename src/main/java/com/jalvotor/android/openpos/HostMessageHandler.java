/*
 * Handler that, for message code 10, asks its AdvMerchantWindow to submit a favorite toggle with
 * arg1; it ignores all other codes.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class HostMessageHandler extends Handler{
	
	final AdvMerchantWindow owner;
	
	
	HostMessageHandler(AdvMerchantWindow owner){
		this.owner = owner;
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			owner.submitFavoriteToggle(msg.arg1);
			break;
	}
}

}
