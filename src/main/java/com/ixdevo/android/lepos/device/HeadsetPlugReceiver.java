/*
 * Tracks headset-jack plug events for the audio reader: a plug-in records the time, turns on the
 * shared reader's encryption flag and maximizes media volume, and an unplug undoes this, stops the
 * reader and clears the owner's audio flags.
 */
package com.ixdevo.android.lepos.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

class HeadsetPlugReceiver extends BroadcastReceiver
{
	final BaseDevice owner;

	HeadsetPlugReceiver(BaseDevice device)
	{
		super();
		owner = device;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if(intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
			{
				// The broadcast's "state" extra is 1 when plugged in; a missing extra defaults to
				// 0 and is handled as an unplug.
				if(intent.getIntExtra("state", 0) == 1)
				{
					Log.d("readWriteDataLock", "ACTION_HEADSET_PLUG_IN");
					owner.headsetPlugTime = System.currentTimeMillis();

					BaseDevice.audioDevice.useEncryption = true;
					owner.setMaxMediaVolume();
					
					// On the d110 model headsetPlugged is left unchanged, so isHeadsetPlugged does
					// not report this plug-in.
					if(!Build.MODEL.equals("d110"))
					{
						owner.headsetPlugged = true;
					}
				}
				else
				{
					Log.d("readWriteDataLock", "ACTION_HEADSET_PLUG_OUT");
					BaseDevice.audioDevice.useEncryption = false;
					owner.headsetPlugTime = 0;
					BaseDevice.audioDevice.stop();
					owner.headsetPlugged = false;
					owner.audioEnabled = false;
				}
			}
		}
		catch(Exception ex)
		{}
	}

}
