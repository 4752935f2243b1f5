/*
 * Tunes a device's audio gain on a background thread. Starting at 1.0, it makes ONCE_MAX_OUNT read
 * attempts at each level, then lowers the gain by 0.05. Each level's counts are stored in
 * resultList as "volume~phraseCount~excuteCount", and progress is posted to a Handler as Message
 * codes. All state is static, so one run is live at a time: open stops any earlier thread, exit
 * ends the loop and applies the best gain, and waitExited blocks until run has finished.
 */
package com.jalvotor.android.phone;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvotor.android.openpos.CommonUtils;
import com.ixdevo.android.lepos.device.BaseDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetLeposDeviceVolumeThread  extends Thread {
	
	public static final int THREAD_DOWN = 9;
	public static final int GET_VOLUME_FINISHED_COMAND = 8;

	public static BaseDevice yeahkadevice;
	
	public static int MIN_SUCCUSE_COUNT = 3;
	/**
	 * Written by the worker thread at the end of run and polled by waitExited on another thread,
	 * hence volatile.
	 */
	private static volatile boolean isExited = false;

	private static volatile boolean getDeviceVolumeThreadContinue = false;
	public static GetLeposDeviceVolumeThread getDeviceVolumeThread = null;
	
	public static float statrVolume = 1.0f;

	private static int allCount = 0;//取密码全部的总次数
	
	private static int ONCE_MAX_OUNT = 5;

	private static int once_volume_count = 0;
	private static int once_volume_excute_success_count = 0;
	private static int once_volume_phrase_success_count = 0;

	/**
	 * Index 0 always holds the level with the highest execute-success count; ties keep the
	 * earlier, louder level.
	 */
	private static List<String> resultList = Collections.synchronizedList(new ArrayList<String>());

	public static boolean isOpened = false;

	public static final int NORMAL_SEARCH = 1;
	public static final int FAST_SEARCH = 0;
	
	public static int searchType = NORMAL_SEARCH;
	
	private float volume = 1.0f;
	private float decrease_volume = 0.05f;
	
	
	public static int getAllCount() {
		return allCount;
	}

	private Handler cardHandler = null;

	private void setReadCardThreadHandler(Handler handler) {
		cardHandler = handler;
	}

	public static void open(BaseDevice device) {

		if (getDeviceVolumeThread != null) {
			exit();// 退出当前线程
			waitExited();// 等待完全退出
		}

		// FAST_SEARCH makes one readPinBlock attempt per level; NORMAL_SEARCH makes five
		// readPinStatus attempts.
		if(searchType == FAST_SEARCH){
			ONCE_MAX_OUNT = 1;
		}else if (searchType == NORMAL_SEARCH){
			ONCE_MAX_OUNT = 5;
		}

		isOpened = true;
		
		// Counters and results are reset here because they are static and would otherwise carry
		// over from the previous run.
		allCount = 0;
		once_volume_count = 0;
		once_volume_excute_success_count = 0;
		once_volume_phrase_success_count = 0;
		

		resultList = Collections.synchronizedList(new ArrayList<String>());
		getDeviceVolumeThread = new GetLeposDeviceVolumeThread(device);
		getDeviceVolumeThread.start();
	}

	public static void setCardHandler(Handler handler) {

		if (getDeviceVolumeThread != null) {

			if (handler != null) {
				getDeviceVolumeThread.setReadCardThreadHandler(handler);
			} else {
				// Passing null clears the handler, after which the worker posts nothing.
				getDeviceVolumeThread.setReadCardThreadHandler(handler);
			}
		}
	}
	
	/**
	 * Each entry is followed by "_", best first, e.g. "1.0~5~5_0.95~5~3_"; this gives "" when
	 * there are no results.
	 */
	public static String getSendToServerString(){
		String resultString = "";
		if(resultList == null){
			return "";
		}
		
		for(int i = 0; i < resultList.size(); i++){
			
			resultString += resultList.get(i)+ "_";
		}
		
		return resultString;
	}

	/**
	 * Needs the device set by an earlier open. It applies gain 0.8, then switches to the best
	 * level if it had any successes: a best entry of "0.85~5~4" sets gain 0.85.
	 */
	public static void exit() {
		getDeviceVolumeThreadContinue = false;
		yeahkadevice.setAudioGain(0.8f, 1000);
		if(resultList != null && resultList.size() > 0){
			String[] resultFirst = resultList.get(0).split("\\~");
			int excuteSuccessTime = Integer.parseInt(resultFirst[2]);
			if(excuteSuccessTime > 0){
				yeahkadevice.setAudioGain(Float.parseFloat(resultFirst[0]), 1000);
			}
		}
		
		
		if (getDeviceVolumeThread != null) {
			getDeviceVolumeThread.interrupt();
		}
	}

	public static void setStartVolume(float startVolume) {
		statrVolume = startVolume;
	}
	
	public static float getCurrentVolume(){
		if(getDeviceVolumeThread != null){
			return getDeviceVolumeThread.volume;
		}
		return 1.0f;
	}
	
	/**
	 * Returns {volume, phraseCount, excuteCount} of the best level, or null before any level has
	 * finished.
	 */
	public static String[] getBestWaveRate(){
		if(resultList == null || resultList.size() <= 0){
			return null;
		}
		return resultList.get(0).split("\\~");
	}

	private GetLeposDeviceVolumeThread(BaseDevice device) {
		this.yeahkadevice = device;
		getDeviceVolumeThreadContinue = true;

		isExited = false;
		device.setAudioGain(1.0f, 1000);
	}

	/**
	 * Busy-waits in 1 ms sleeps until run sets isExited, then releases audio, posts THREAD_DOWN
	 * and clears the singleton.
	 */
	public static void waitExited() {
		while (!isExited) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
		yeahkadevice.releaseAudio();
		Message msg = new Message();
		msg.what = THREAD_DOWN;
		if(getDeviceVolumeThread != null && getDeviceVolumeThread.cardHandler != null){
			getDeviceVolumeThread.cardHandler.sendMessage(msg);
			LogUtil.dLong("GetLeposDeviceVolumeThread   waitExited");
		}
		
		getDeviceVolumeThread = null;
	}

	@Override
	public void run() {
		while (getDeviceVolumeThreadContinue) {
			try{
				// A level's attempts are used up. Its counts are inserted at the front only when
				// they beat the current best, which keeps index 0 as the best.
				if (once_volume_count >= ONCE_MAX_OUNT) {
					if(resultList.size() > 0){
						String[] bestResultArray = resultList.get(0).split("\\~");
						int bestSucTime = Integer.parseInt(bestResultArray[2]);
						if(once_volume_excute_success_count == bestSucTime){
							String rateString = volume + "~" + once_volume_phrase_success_count
									+ "~" + once_volume_excute_success_count;
							resultList.add(rateString);
						}else if (once_volume_excute_success_count > bestSucTime){
							String rateString = volume + "~" + once_volume_phrase_success_count
									+ "~" + once_volume_excute_success_count;
								
								
									resultList.add(0, rateString);
						}else{
								String rateString = volume + "~" + once_volume_phrase_success_count
										+ "~" + once_volume_excute_success_count;
								resultList.add( rateString);
							
						}
					}else{
						String rateString = volume + "~" + once_volume_phrase_success_count
								+ "~" + once_volume_excute_success_count;
						resultList.add( rateString);
					}
					volume = CommonUtils.subtractFloats(volume, decrease_volume);
					// Once the stepped gain falls below 0.05, the finished code is posted and the
					// loop ends; otherwise the counters reset for the next level.
					if(volume < 0.05 || volume >1){
						Message msg = new Message();
						msg.what = GET_VOLUME_FINISHED_COMAND;
						if(cardHandler != null){
							cardHandler.sendMessage(msg);
						}
						break;
					}else{
						once_volume_count = 0;
						once_volume_excute_success_count = 0;
						once_volume_phrase_success_count = 0;
						yeahkadevice.setAudioGain(volume, 1000);
					}
				}
				
				Log.d("GetLeposDeviceVolumeThread", "allCount="+allCount+ "  volume="+volume);
				Log.d("GetLeposDeviceVolumeThread", "allCount="+allCount+ "  volume="+volume);
				Log.d("GetLeposDeviceVolumeThread", "allCount="+allCount+ "  volume="+volume);
				
				// Stays at -6 if searchType matches neither mode, so that attempt counts as a -6
				// result.
				int result = -6;
				if(searchType == NORMAL_SEARCH){
				  result = yeahkadevice.readPinStatus();
				}else if (searchType == FAST_SEARCH){
				  result = yeahkadevice.readPinBlock();
				}
				allCount++;
				once_volume_count ++;
				// Result 0 counts toward both counters and posts code 2 with the volume. A -6
				// result counts toward neither. A -1000 result posts and stops the thread. Any
				// other result counts only as a phrase success and posts -3.
				if(result == 0){
					once_volume_excute_success_count ++;
					once_volume_phrase_success_count ++;
					Message msg = new Message();
					msg.what = 2;
					msg.obj = volume;
					if (cardHandler != null) {
						cardHandler.sendMessage(msg);
					}
				}else if (result == -6){
					Message msg = new Message();
					msg.what = -6;
					if (cardHandler != null) {
						cardHandler.sendMessage(msg);
					}
				} else if (result == -1000){
					Message msg = new Message();
					msg.what = -1000;
					if (cardHandler != null) {
						cardHandler.sendMessage(msg);
					}
					break;
				}else { // other error results
					once_volume_phrase_success_count ++;
					Message msg = new Message();
					msg.what = -3;
					if (cardHandler != null) {
						cardHandler.sendMessage(msg);
					}
				}
			}catch (Exception e){
				
			}
		}

		// Setting isExited last lets waitExited return only after audio has been released here.
		yeahkadevice.releaseAudio();
		isExited = true;

	}
}
