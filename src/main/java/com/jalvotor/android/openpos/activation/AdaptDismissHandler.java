/*
 * On any message, dismisses the owner's current dialog and moves the container back one tab.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

class AdaptDismissHandler extends Handler{

			final ActiveDevice2Window owner;
			
			AdaptDismissHandler(ActiveDevice2Window win){
				super();
				owner = win;
			}
			
			@Override
			public void handleMessage(Message msg) {
				owner.dialog.dismiss();
				owner.mainWindowContainer.goBackTab();
			}

}
