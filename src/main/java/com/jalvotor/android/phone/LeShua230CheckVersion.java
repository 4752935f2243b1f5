/*
 * Searches for an audio output level, held in mDevice.waveRate, at which the device runs test
 * commands successfully, stepping down from a start level by a fixed decrement.
 * startnormalCheckVersion sends several commands per level through normalCheckHandler and keeps
 * the best-scoring levels. startFastCheckVersion sends one command per level through
 * fastCheckHandler and stops at the first success. Each handler is both the reply target of
 * sendDataByIxdevoReaderWriterManager and the place that issues the next send, so the search
 * advances one reply at a time. Codes go to parentHandler, and a found level is saved in userPrefs
 * and passed to a CommandTask.
 */
package com.jalvotor.android.phone;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

public class LeShua230CheckVersion {
	/**
	 * Level under test; it starts at mStartCheckVolume and drops by mDecreaseCheckVolume after
	 * each completed level.
	 */
	float mCheckVolume;
	private float mStartCheckVolume;//开始检测的音量
	float mDecreaseCheckVolume;//每次减少的音量
	Device mDevice;
	Handler parentHandler = null;
	int mCheckCount;
	boolean isStoped = false;
	/**
	 * Entries have the form "waveRate~testPhraseOkCount~testExuteOkCount". In normal mode all
	 * entries share the highest execution count seen so far, so index 0 is always a best result.
	 */
	List<String> resultList;
	MainWindowContainer mainWindowContainer;
	
	public static final int NORMAL_SEARCH = 1;
	public static final int FAST_SEARCH = 0;
	public static int searchType = NORMAL_SEARCH;
	// 1004: 检测成功, 1005: 检测失败
	Handler normalCheckHandler = new Handler() {
		// Success and failure replies are handled alike here, since msg.what is not inspected;
		// every reply advances the count toward the end of the current level.
		public void handleMessage(android.os.Message msg) {
			if(isStoped) return;

			mCheckCount++;
			// With the values set by startnormalCheckVersion, sendCount runs 1 to 5, so each level
			// gets five sends before its counts are judged.
			if (mDevice.sendCount >= mDevice.sendMaxCout) {
				String waveRate = String.valueOf(mDevice.waveRate); 
				String syncOkCount = String.valueOf(mDevice.testPhraseOkCount);
				String exeOkCount = String.valueOf(mDevice.testExuteOkCount);
				if (resultList.size()>0) {
					//已有检测值，比较检测值
					String ok = resultList.get(0);
					String[] values = ok.split("\\~");
					// The third field of the current best entry is the execution count to beat.
					int preExeOkCount = Integer.parseInt(values[2]);
					// A level with fewer successes than the stored best is dropped; an equal one
					// is appended, and a higher one replaces the whole list.
					if (mDevice.testExuteOkCount == preExeOkCount) {
						//加入列表
						waveRate = waveRate + "~" + syncOkCount + "~" + exeOkCount;
						resultList.add(waveRate);
					}else if (mDevice.testExuteOkCount > preExeOkCount){
						//更好的值出现了,替换
						waveRate = waveRate + "~" + syncOkCount + "~" + exeOkCount;
						while (resultList.size() > 0) {
							resultList.remove(0);
						}
						
						resultList.add(waveRate);
					}
				}else {
					waveRate = waveRate + "~" + syncOkCount + "~" + exeOkCount;
					resultList.add(waveRate);
				}
				// The search ends once the next level falls outside 0.05 to 1.0. For example,
				// after 0.05 is tested, the next value is about 0, which ends the run.
				mCheckVolume = CommonUtils.subtractFloats(mCheckVolume, mDecreaseCheckVolume);
				if (mCheckVolume < 0.05 || mCheckVolume >  1.0f) {
					//测试结束了
					Message resultMsg = new Message();
					if (resultList.size()>0) {
						String value = resultList.get(0);
						String[] values = value.split("\\~");
						// If even the best entry has zero executions, no level worked and the rate
						// falls back to 0.8 with a failure code.
						mDevice.waveRate = Float.parseFloat(values[0]);
						
						int okCount = Integer.parseInt(values[2]);
						if (okCount == 0) {
							mDevice.waveRate = 0.8f;
							resultMsg.what = NROMAL_MACH_FAILED;
						}else {
							// Saved only on success, so a failed search leaves the stored default
							// level unchanged.
							mainWindowContainer.userPrefs.edit().putFloat("devices_default_volume230", mDevice.waveRate).commit();
							LogUtil.dLong("mDevice.waveRate " + mDevice.waveRate+" okCount " +okCount);
							resultMsg.what = NROMAL_MACH_SUCCESS;
						}
						//写入到sp中，然后发送给设备
						value = "";
						// Every entry is followed by "_", e.g. "0.9~3~5_0.85~3~5_"; the joined
						// string is sent to the device whether the search succeeded or failed.
						for (int i = 0; i <resultList.size(); i++) {
							value = value + resultList.get(i) + "_" ;
						}
						
						mDevice.strDevice2Volume = value;
						CommandTask bindTask = new CommandTask(mDevice, mainWindowContainer.taskHandler, 97);
						bindTask.start();
					}
					// With an empty resultList, resultMsg still has what = 0, the same value as
					// NROMAL_MACH_SUCCESS.
					parentHandler.sendMessage(resultMsg);
					return;
				}
				// The new level goes into waveRate before the next send, so that send tests it.
				mDevice.testExuteOkCount = 0;//每次检测都清零
				mDevice.testPhraseOkCount = 0;
				mDevice.sendCount = 0;
				mDevice.waveRate = mCheckVolume;
			}
			mDevice.sendCount ++;
			// The reply to this send re-enters this method, which keeps the loop going.
			mDevice.sendDataByIxdevoReaderWriterManager(normalCheckHandler, 1004, 1005, "", 6);
			
			//测试中：
			Message msgUpdate = new Message();
			msgUpdate.what = NROMAL_MACH_COUNT;
			parentHandler.sendMessage(msgUpdate);
		};
	};

	public static final int NROMAL_MACH_SUCCESS = 0;
	public static final int NROMAL_MACH_FAILED = 1;
	public static final int NROMAL_MACH_COUNT = 5; 
	Handler fastCheckHandler = new Handler() {
		// The first 1004 reply ends the fast search with success, and each 1005 reply steps down
		// one level and retries.
		public void handleMessage(android.os.Message msg) {
			if(isStoped) return;

			Message msgSuccess = new Message();
			switch (msg.what) {
			case 1004:
					//成功了
					//写入到sp中，然后发送给设备
					mainWindowContainer.userPrefs.edit().putFloat("devices_default_volume230", mDevice.waveRate).commit();
					// The entry records the level that just succeeded; device2Debug and the
					// counters are reset only after the success code is posted.
					String value = String.valueOf(mDevice.waveRate) + "~" + String.valueOf(mDevice.testPhraseOkCount) 
							+ "~" + String.valueOf(mDevice.testExuteOkCount);
					resultList.add(value);
					value = "";
					for (int i = 0; i <resultList.size(); i++) {
						value = value + resultList.get(i) + "_" ;
					}
					
					mDevice.strDevice2Volume = value;
					CommandTask bindTask = new CommandTask(mDevice, mainWindowContainer.taskHandler, 97);
					bindTask.start();

					msgSuccess.what = FAST_MACH_SUCCESS;
					parentHandler.sendMessage(msgSuccess);
					
					mDevice.device2Debug = false;
					mDevice.testExuteOkCount = 0;
					mDevice.testPhraseOkCount = 0;
					break;
			case 1005:
					mDevice.testExuteOkCount = 0;
					mDevice.testPhraseOkCount = 0;
					// The range check is made on the next volume, before stepping
					// down.
					float nextCheckVolume = CommonUtils.subtractFloats(mCheckVolume,mDecreaseCheckVolume);
					if ((nextCheckVolume < 0.05 ) || (nextCheckVolume > 1.0f)) {
						//检测结束
						mDevice.waveRate = 0.8f;
						msgSuccess = new Message();
						msgSuccess.what = FAST_MACH_FINISH;
						parentHandler.sendMessage(msgSuccess);
						mDevice.device2Debug = false;
						return ;
					}

				// The parent gets one FAST_MACH_FAILED for each failed level that is followed by a
				// retry, and FAST_MACH_FINISH instead after the last one.
				msgSuccess = new Message();
				msgSuccess.what = FAST_MACH_FAILED;
				parentHandler.sendMessage(msgSuccess);

				mCheckVolume = nextCheckVolume;
				mDevice.waveRate = mCheckVolume;
				mCheckCount++;
					
				//需要重新进行一次检测了
				mDevice.sendDataByIxdevoReaderWriterManager(fastCheckHandler, 1004, 1005, "0C0d0e0f1011", 9);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The start methods read mStartCheckVolume and mDecreaseCheckVolume, so the setters take
	 * effect only when called before a start.
	 */
	public LeShua230CheckVersion(MainWindowContainer mainWindowContainer, Device mDevice, Handler parentHandler) {
		this.mDevice = mDevice;
		mCheckCount = 0;
		mStartCheckVolume = 1.0f;
		mDecreaseCheckVolume = 0.05f;
		this.parentHandler = parentHandler;
		this.mainWindowContainer = mainWindowContainer;
		this.isStoped=false;
		resultList = new ArrayList<String>();
	}

	public void setStartCheckVolume(float mStartCheckVolume) {
		this.mStartCheckVolume = mStartCheckVolume;
	}

	public void setDecreaseCheckVolume(float mDecreaseCheckVolume) {
		this.mDecreaseCheckVolume = mDecreaseCheckVolume;
	}

	/**
	 * Only the fast mode sets device2Debug to true; both outcome branches of fastCheckHandler set
	 * it back to false.
	 */
	public void startFastCheckVersion(){
		mDevice.testExuteOkCount = 0;
		mDevice.testPhraseOkCount = 0;
		mDevice.device2Debug = true;
		this.isStoped=false;
		mCheckVolume = mStartCheckVolume;
		mDevice.waveRate = mCheckVolume;
		mCheckCount++;
		// 2.invoke current device exec audio check CMD.
		mDevice.sendDataByIxdevoReaderWriterManager(fastCheckHandler, 1004, 1005, "0C0d0e0f1011", 9);
	} 

	/**
	 * sendCount starts at 1 because this call makes the first send of the first level.
	 */
	public void startnormalCheckVersion(){
		mDevice.testExuteOkCount = 0;
		mDevice.testPhraseOkCount = 0;
		mDevice.device2Debug = false;
		this.isStoped=false;
		mDevice.sendCount = 1;
		mDevice.sendMaxCout = 5;
		mCheckVolume = mStartCheckVolume;
		mDevice.waveRate = mCheckVolume;
		mCheckCount++;
		// 2.invoke current device exec audio check CMD.
		mDevice.sendDataByIxdevoReaderWriterManager(normalCheckHandler, 1004, 1005, "", 6);
	}
	
	public static final int FAST_MACH_SUCCESS = 2;
	public static final int FAST_MACH_FAILED = 3;
	public static final int FAST_MACH_FINISH = 4;
	
	/**
	 * isStoped is set first, so a reply still in flight returns at once from either handler. The
	 * rate falls back to 0.8 unless the first recorded entry has a positive execution count.
	 */
	public void onStop() {
		this.isStoped = true;
		//获取最优值
		mDevice.waveRate = 0.8f;
		
		if (resultList != null && resultList.size()>0) {
			String value = resultList.get(0);
			String[] values = value.split("\\~");
			int okCount = Integer.parseInt(values[2]);
			if (okCount >0 ) {
				mDevice.waveRate = Float.parseFloat(values[0]);
			}
		}

		mDevice.device2Debug = false;
		mDevice.stopSendDataByIxdevoReaderWriterManager();
	}
}
