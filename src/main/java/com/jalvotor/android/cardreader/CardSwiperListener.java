/*
 * Receives state callbacks from a CSwiperController and reacts in up to three ways. It shows a
 * toast for every event, updates static reader state kept in LeposME10ReadCardThread (plug-in
 * time, serial flag, read status, product serial), and posts a message to the Handler once one has
 * been set. A successful decode posts code 3 carrying a CardInfoModel, while decode errors,
 * general errors and timeouts post code -14 with no payload. A callback that arrives before
 * setHandler only toasts and updates state.
 */
package com.jalvotor.android.cardreader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.newland.cswiper.CSwiperController;
import com.jalvotor.android.data.CardInfoModel;
import com.jalvotor.android.phone.LeposME10ReadCardThread;
import com.jalvotor.android.reconstruct.PosApplication;

public class CardSwiperListener implements CSwiperController.CSwiperStateChangedListener {
	private PosApplication application;
	/**
	 * Receiver for result messages; it stays null until setHandler is called, and every send
	 * checks it first.
	 */
	private Handler handler;
	
	public CardSwiperListener(PosApplication application) {
		this.application = application;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onCardSwipeDetected() {
		Toast.makeText(application, "检测到刷卡", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDecodeCompleted(String sn, String ksn, String encTracks,
			int encTrackLength1, int encTrackLength2, int encTrackLength3,
			String randomNumber, String cardNo, String keySerial,
			String decrypTracks) {
		Toast.makeText(application, "刷卡成功", Toast.LENGTH_LONG).show();
		// The key serial number reported with the decode is stored as the product serial used by
		// the reader thread.
		LeposME10ReadCardThread.setProductSNData(ksn);
		CardInfoModel cardInfoModel = new CardInfoModel();
		cardInfoModel.setCardNumString(cardNo);
		// The encrypted track string goes into the track-2 field, and track 3 gets an empty array
		// rather than null.
		cardInfoModel.setTrack2Info(encTracks);
		cardInfoModel.setTrack3Data(new byte[0]);
		
		cardInfoModel.setTrack1_length(encTrackLength1);
		cardInfoModel.setTrack2_length(encTrackLength2);
		cardInfoModel.setTrack3_length(encTrackLength3);
		cardInfoModel.setRandomNumber(randomNumber);
		if (handler != null) {
			// Message code 3 carries the filled model in obj for the handler to unpack.
			Message msg = new Message();
			msg.what = 3;
			msg.obj = cardInfoModel;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onDecodeError(CSwiperController.DecodeResult arg0) {
		if (handler != null) {
			Message msg = new Message();
			// Code -14 is shared with onError and onTimeout and carries no obj, so the receiver
			// can't tell these three apart from the message alone; unlike the other two, this path
			// leaves the read status as it was.
			msg.what = -14;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
		Toast.makeText(application, "刷卡失败，请平稳稍快速度刷卡", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDecodingStart() {
	}

	@Override
	public void onDevicePlugged() {
		// Plug-in time is recorded in milliseconds since the epoch; unplugging resets it to 0.
		LeposME10ReadCardThread.setLastPluginTime(System.currentTimeMillis());
		Toast.makeText(application, "刷卡器插入", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDeviceUnplugged() {
		// Unplugging clears plug-in time, the serial flag and the read status together, so the
		// next plug-in starts from cleared state.
		LeposME10ReadCardThread.setLastPluginTime(0);
		LeposME10ReadCardThread.setSNGetFlag(false);
		LeposME10ReadCardThread.setReadCardStatue(false);
		Toast.makeText(application, "刷卡器拔出", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(int errorCode, String message) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = -14;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
		LeposME10ReadCardThread.setReadCardStatue(false);
		Toast.makeText(application, "刷卡失败", Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onInterrupted() {
		Toast.makeText(application, "中断", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onNoDeviceDetected() {
		Toast.makeText(application, "未检测到读卡器", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onTimeout() {
		if (handler != null) {
			Message msg = new Message();
			msg.what = -14;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
		LeposME10ReadCardThread.setReadCardStatue(false);
		Toast.makeText(application, "刷卡超时", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWaitingForCardSwipe() {
		Toast.makeText(application, "请刷卡", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWaitingForDevice() {
		Toast.makeText(application, "手机读卡器准备就绪中,请稍候...", Toast.LENGTH_LONG).show();
	}

}
