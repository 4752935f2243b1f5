package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

/**
 * Callback handler given to the activation-code tip dialog; handleMessage ignores every message it
 * receives.
 */
class GuaGuaTipHandler extends Handler{

		final GuaGuaInputWindow owner;
		
		GuaGuaTipHandler(GuaGuaInputWindow win){
			super();
			owner = win;
		}
		
		
		@Override
		public void handleMessage(Message msg) {
		}

}
