/*
 * Handler bound to an order window; its handleMessage takes no action, so any message sent to it
 * is dropped.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class EmptyHandler4 extends Handler {

	/** 外部类的this */
	private final AlipayNetOrderWindow owner;

	/**
	 * 构造方法中需要传入外部类的this
	 * @param owner
	 */
	EmptyHandler4(AlipayNetOrderWindow owner) {
		this.owner = owner;
	}

	/** 覆写接口名中的方法 */
	@Override
	public void handleMessage(Message msg) {

	}

}
