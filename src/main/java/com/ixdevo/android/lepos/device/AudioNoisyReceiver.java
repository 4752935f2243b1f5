/*
 * Reacts to the system's audio-becoming-noisy broadcast, which BaseDevice registers for audio-jack
 * readers, by stopping the shared audio reader and clearing the owner's headset and audio flags,
 * the same steps as a headset unplug.
 */
package com.ixdevo.android.lepos.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

class AudioNoisyReceiver extends BroadcastReceiver
{
	final BaseDevice owner;

	AudioNoisyReceiver(BaseDevice device)
	{
		super();
		owner = device;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any exception, such as a null action or a null shared audio reader, is swallowed, and
		// every flag after the failing step keeps its old value.
		try
		{
			if(intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
			{
				Log.d("readWriteDataLock", "ACTION_AUDIO_BECOMING_NOISY");
				BaseDevice.audioDevice.useEncryption = false;
				owner.headsetPlugTime = 0;
				BaseDevice.audioDevice.stop();
				owner.headsetPlugged = false;
				owner.audioEnabled = false;
			}
		}
		catch(Exception ex)
		{}
	}

}
