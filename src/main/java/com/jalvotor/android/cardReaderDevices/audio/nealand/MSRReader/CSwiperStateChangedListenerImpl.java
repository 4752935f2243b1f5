/*
 * Receives the callbacks of the Newland CSwiper audio card reader and turns them into toasts,
 * Handler messages and static flags on LeposME10ReadCardThread. A successful decode builds a
 * CardInfoModel and sends it as message what 3. Decode errors, general errors and timeouts send
 * what -14 with no payload. Plug and unplug events record or reset the reader's plug-in time and,
 * on unplug, clear the serial-number and read-status flags. Until setHandler is called, no
 * messages go out and only the toasts appear.
 */
package com.jalvotor.android.cardReaderDevices.audio.nealand.MSRReader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.newland.cswiper.CSwiperController.CSwiperStateChangedListener;
import com.newland.cswiper.CSwiperController.DecodeResult;
import com.jalvotor.android.crashHandler.MyApplication;
import com.jalvotor.android.data.CardInfoModel;
import com.jalvotor.android.phone.LeposME10ReadCardThread;

/**
 * CSwiper状态回调
 */
public class CSwiperStateChangedListenerImpl implements CSwiperStateChangedListener {

	/**
	 * Serves as the Context for every toast, so toasts do not depend on which Activity is in
	 * front.
	 */
	private MyApplication myApplication;

	public CSwiperStateChangedListenerImpl(MyApplication myApplication) {
		this.myApplication =  myApplication;
	}


	@Override
	public void onCardSwipeDetected() {  //检测到刷卡操作
		Toast.makeText(myApplication, "检测到刷卡", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDecodeCompleted(String track1info, String serialNo,
			String track2info, int track1len, int track2len, int track3len,
			String randomNo, String maskedPAN, String track1, String track2) {  //硬解成功
		Toast.makeText(myApplication, "刷卡成功", Toast.LENGTH_LONG).show();
		// The device serial number is stored statically before the result is built, so it is
		// recorded even when no handler is set.
		LeposME10ReadCardThread.setProductSNData(serialNo);
		// Only the masked PAN, track 2 info, track lengths and random number are copied;
		// track1info, track1 and track2 are dropped.
		final CardInfoModel result = new CardInfoModel();

		result.setCardNumString(maskedPAN);//加密卡号
		result.setTrack2Info(track2info);
		// Track 3 is given an empty array rather than null, so readers of the model can take its
		// length without a null check.
		result.setTrack3Data(new byte[0]);//3去信息为空
		result.setTrack1_length(track1len);//1磁长度
		result.setTrack2_length(track2len);//2磁长度
		result.setTrack3_length(track3len);//3磁长度
		result.setRandomNumber(randomNo);//磁道随机数
		
		// Message what 3 means success, and obj carries the CardInfoModel to the receiving
		// Handler.
		if(handler != null){  //刷卡成功消息
			Message msg = new Message();
			msg.what = 3;
			msg.obj = result;    //传出结果
			if(handler != null)
				handler.sendMessage(msg);
		}
	}

	@Override
	public void onDecodeError(DecodeResult decodeResult) {//刷卡错误
		if(handler != null){
			Message msg = new Message();
			// The same code -14 is sent by onError and onTimeout, so the receiver cannot tell the
			// three failure paths apart.
			msg.what = -14;   //刷卡失败
			if(handler != null)
				handler.sendMessage(msg);	
		}
		Toast.makeText(myApplication, "刷卡失败，请平稳稍快速度刷卡", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDecodingStart() {//开始解析数据

	}

	@Override
	public void onDevicePlugged() {
		LeposME10ReadCardThread.setLastPluginTime(System.currentTimeMillis());
		Toast.makeText(myApplication, "刷卡器插入", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDeviceUnplugged() {
		// A plug-in time of zero is the value that marks the reader as absent.
		LeposME10ReadCardThread.setLastPluginTime(0);
		LeposME10ReadCardThread.setSNGetFlag(false);
		LeposME10ReadCardThread.setReadCardStatue(false);
		Toast.makeText(myApplication, "刷卡器拔出", Toast.LENGTH_LONG).show();
	}

	/**
	 * Null until setHandler is called; every callback checks it before sending a message.
	 */
	private Handler handler ;
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onError(int errorCode, String message) {
		if(handler != null){
			Message msg = new Message();
			msg.what = -14;   //刷卡失败
			if(handler != null)
				handler.sendMessage(msg);
		}
		// Unlike onDecodeError, this path also clears the read-card status on the reading thread.
		LeposME10ReadCardThread.setReadCardStatue(false);
		Toast.makeText(myApplication, "刷卡失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onInterrupted() {
		Toast.makeText(myApplication, "中断", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onNoDeviceDetected() {
		Toast.makeText(myApplication, "未检测到读卡器", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onTimeout() {
		if(handler != null){
			Message msg = new Message();
			msg.what = -14;   //刷卡失败
			if(handler != null)
				handler.sendMessage(msg);
		}
		LeposME10ReadCardThread.setReadCardStatue(false);
		Toast.makeText(myApplication, "刷卡超时", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWaitingForCardSwipe() {
		Toast.makeText(myApplication, "请刷卡", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWaitingForDevice() {
		Toast.makeText(myApplication, "手机读卡器准备就绪中,请稍候...", Toast.LENGTH_LONG).show();
	}

}
