/*
 * Mutable holder for one send: data string, reply handler, command codes, target type, failure
 * count.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;

public class SendInfo {
	public SendInfo() {
		groupNumber = 0;
	}
	public long groupNumber;
	public String dataStr;
	public Handler handler;
	public int cardOKCommand;
	public int cardFailCommand;
	public int sendToType;
	public int failedCount;
}
