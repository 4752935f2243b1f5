/*
 * Turns a tap on the load-more button into an empty Message sent to the owning LoadMoreView's
 * handler, which decides what to load.
 */
package com.jalvotor.android.openpos;

import android.os.Message;
import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final LoadMoreView owner;

	LoadMoreClickListener(LoadMoreView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Message msg_send = new Message();
		owner.handler.sendMessage(msg_send);
	}

}
