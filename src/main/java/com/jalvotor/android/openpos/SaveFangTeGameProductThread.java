/*
 * Runs saveProductXml on a separate thread for the info object passed in, then reports completion
 * to the handler. Each constructor sets the handler and just one of the three info fields, so one
 * save runs per thread. When the save returns, run sends a message with what 110 and obj 0, even
 * if no field was set.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class SaveFangTeGameProductThread extends Thread
{
	private Handler handler;

	private InputFangTeGameStoreInfo inputFangTeGameStoreInfo;
	private InputQBStoreInfo inputQBStoreInfo;
	private TelephoneQBInfo telephoneQBInfo;

	public SaveFangTeGameProductThread(Handler handler, InputFangTeGameStoreInfo inputFangTeGameStoreInfo)
	{
		this.handler = handler;
		this.inputFangTeGameStoreInfo = inputFangTeGameStoreInfo;
	}
	public SaveFangTeGameProductThread(Handler handler, InputQBStoreInfo inputQBStoreInfo)
	{
		this.handler = handler;
		this.inputQBStoreInfo = inputQBStoreInfo;
	}

	public SaveFangTeGameProductThread(Handler handler, TelephoneQBInfo telephoneQBInfo)
	{
		this.handler = handler;
		this.telephoneQBInfo = telephoneQBInfo;
	}
	

	@Override
	public void run()
	{
		if (inputFangTeGameStoreInfo != null)
		{
			inputFangTeGameStoreInfo.saveProductXml();
		}

		if (inputQBStoreInfo != null)
		{
			inputQBStoreInfo.saveProductXml();
		}
		if (telephoneQBInfo != null)
		{
			telephoneQBInfo.saveProductXml();
		}
		// Sent only after the save call has returned; the handler then processes it on its own
		// Looper.
		Message msg = Message.obtain();
		msg.what = 110;
		msg.obj = 0;
		handler.sendMessage(msg);
	}
}
