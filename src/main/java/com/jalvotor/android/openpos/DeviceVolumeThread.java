/*
 * Background thread that configures the card reader's audio communication in two passes. The first
 * pass uses the value stored under devices_default_volume230 and the device's base fields. The
 * second uses devices_default_volume220, the lepos_ fields and yeahkadevice. Each pass uses the
 * stored volume when it is non-zero; otherwise it fetches the values from the server. After the
 * volume, each pass sets the data length and the algorithm.
 */
package com.jalvotor.android.openpos;

import android.util.Log;

import com.jalvotor.android.phone.LogUtil;

class DeviceVolumeThread extends Thread {
	final MainWindowContainer owner;
	DeviceVolumeThread(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void run() {
		// 获取设备默认音量值
		float defaultNativeVolumeLephone = owner.userPrefs
				.getFloat("devices_default_volume220", 0);
		
		LogUtil.dLong("defaultNativeVolumeLepos  "
				+ defaultNativeVolumeLephone);
		
		float defaultNativeVolumeLepos = owner.userPrefs
				.getFloat("devices_default_volume230", 0);
		
		LogUtil.dLong("defaultNativeVolumeLepos  "
				+ defaultNativeVolumeLepos);

		// A stored value of 0 also covers a missing key, since 0 is the getFloat default; in that
		// case the parameters come from queryCommunicationParam.
		if (defaultNativeVolumeLepos == 0) {
							
			int result = owner.device.queryCommunicationParam();
				
			// A non-zero result is treated as failure and forces threshold 1000 and volume 0.8; on
			// 0 the device's current noise_threshold and defaultVolume are used as they are.
			if (result != 0) {
				owner.device.noise_threshold = 1000;
				owner.device.defaultVolume = (float) 0.8;
			}

			LogUtil.dLong("device.defaultVolume  "
					+ owner.device.defaultVolume);

			owner.device.setNoiseThresholdValue(owner.device.noise_threshold);
			owner.device.waveRate = owner.device.defaultVolume;
		} else {
			// With a stored volume, that value is used directly and the threshold is reset to
			// 1000.
			owner.device.waveRate = defaultNativeVolumeLepos;

			owner.device.noise_threshold = 1000;

			owner.device.setNoiseThresholdValue(owner.device.noise_threshold);			
		}
		
		// phase_x is only used when positive; zero or a negative value falls back to a data length
		// of 4.
		if (owner.device.phase_x > 0) {
			owner.device
					.setCardReader2PingYiDataLen(owner.device.phase_x);
		} else {
			owner.device.setCardReader2PingYiDataLen(4); // 默认值
		}
		
		try
		{
			int phaseY = owner.device.phase_y;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// algorithm 1 passes false to the setter; any other value passes true.
		if (owner.device.algorithm == 1) {
			owner.device.setCardReader2PingYiAlgorithm(false);
		} else {
			// 默认值
			owner.device.setCardReader2PingYiAlgorithm(true);
		}

		// Second pass, for yeahkadevice: a stored 220 value of 0 means the volume comes from
		// getLePosVolumeFromServer, with 0.8 and 1000 as the failure fallback.
		if (defaultNativeVolumeLephone == 0) 
		{
			int result = owner.device.getLePosVolumeFromServer();
			
			if (result != 0) {
				owner.device.lepos_noise_threshold = 1000;
				owner.device.defaultVolumeLepos = (float) 0.8;
			}
			LogUtil.dLong("device.defaultVolumeLepos  "
					+ owner.device.defaultVolumeLepos);

			Log.d("LESHUA", "device.yeahkadevice.setCommunicationParam= "
					+ owner.device.defaultVolumeLepos + ","
					+ (int) owner.device.lepos_noise_threshold);
			owner.device.yeahkadevice.setCommunicationParam(owner.device.defaultVolumeLepos,
					owner.device.lepos_noise_threshold);
		} 
		else 
		{
			// With a stored volume, setCommunicationParam gets it directly, with the threshold
			// reset to 1000.
			owner.device.lepos_noise_threshold = 1000;

			owner.device.yeahkadevice.setCommunicationParam(defaultNativeVolumeLephone,
					owner.device.lepos_noise_threshold);
		}
		
		// These lepos settings go through the same device setters as the first pass and are
		// applied after it.
		if (owner.device.lepos_phase_x > 0) 
		{
			owner.device
					.setCardReader2PingYiDataLen(owner.device.lepos_phase_x);
			Log.d("LESHUA",
					"device.yeahkadevice.setCardReader2PingYiDataLen= "
							+ owner.device.lepos_phase_x);
		} 
		else 
		{
			owner.device.setCardReader2PingYiDataLen(4); // 默认值
			Log.d("LESHUA",
					"device.yeahkadevice.setCardReader2PingYiDataLen= 4");
		}
		// lepos_phase_y is only logged; no setter is called with it.
		if (owner.device.lepos_phase_y != 0) 
		{
			Log.d("LESHUA",
					"device.yeahkadevice.setCardReader2BaseicAmplitude= "
							+ owner.device.lepos_phase_y);
		} 
		else 
		{
			Log.d("LESHUA",
					"device.yeahkadevice.setCardReader2BaseicAmplitude= 0");
		}
		if (owner.device.lepos_algorithm == 1) 
		{
			owner.device.setCardReader2PingYiAlgorithm(false);
			Log.d("LESHUA",
					"device.yeahkadevice.setCardReader2PingYiAlgorithm= "
							+ owner.device.lepos_algorithm);
		} 
		else 
		{
			owner.device.setCardReader2PingYiAlgorithm(true);
			Log.d("LESHUA",
					"device.yeahkadevice.setCardReader2PingYiAlgorithm= 0");
		}		
	}
}
