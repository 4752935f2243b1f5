/*
 * Receives the confirmation dialog's message; only what 0 is acted on, by sending command 115 to
 * the card bag window's command handler, and other values are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CouponDeleteHandler2 extends Handler {
	final CouponDeleteClickListener outer$;
	
	CouponDeleteHandler2(CouponDeleteClickListener coupondeleteclicklistener) {
       super();
       outer$ = coupondeleteclicklistener;
   }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			outer$.outer$.window.commandHandler.sendEmptyMessage(115);
			break;
		}
	}
}
