package com.jalvotor.android.phone;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.data.CardInfoModel;
import com.ixdevo.android.lepos.device.BaseDevice;

/**
 * Reader thread for the LePOS (220) reader. Once a handler is set it reads the reader's serial
 * number and posts what=1, obj=serial (what=-21 once when it cannot be read, until the next open)
 * to the serial handler.
 * When a card or PIN handler is set it then reads one card with the PIN entered on the reader and
 * posts what=3 (card and PIN) or -16 (card without PIN block), obj=CardInfoModel, or the reader's
 * error code (-15 when the user cancelled) to the PIN handler, else to the card handler. reset()
 * arms it for the next card; down() ends the thread.
 */
public class LeposReadCardThread extends Thread {

	// 1 = payment (the reader shows the amount), 2 = balance query.
	public static int USAGE_TYPE = 1;

	private static LeposReadCardThread readCardThread = null;
	private static BaseDevice yeahkadevice;
	private static Handler readSnHandler = null;
	private static Handler cardHandler = null;
	private static Handler pwdHandler = null;
	private static volatile boolean toDown = false;
	private static volatile boolean snRead = false;
	private static volatile boolean cardRead = false;
	private static volatile boolean snFailed = false;

	// Each opening reads the serial number, then one card.
	public static void open(BaseDevice device) {
		yeahkadevice = device;
		toDown = false;
		snFailed = false;
		snRead = false;
		cardRead = false;
		if (readCardThread == null) {
			readCardThread = new LeposReadCardThread();
			readCardThread.start();
		}
	}

	public static void setReadSnHandler(Handler handler) {
		readSnHandler = handler;
	}

	public static void setCardHandler(Handler handler) {
		cardHandler = handler;
	}

	public static void setPwdHandler(Handler handler) {
		pwdHandler = handler;
	}

	// Reads the next card, e.g. after a failed query.
	public static void reset() {
		cardRead = false;
		if (readCardThread != null) {
			readCardThread.interrupt();
		}
	}

	public static void down() {
		toDown = true;
		if (readCardThread != null) {
			readCardThread.interrupt();
		}
	}

	// The reader was unplugged or closed: the serial and card are read again next time.
	public static void deviceOff() {
		snRead = false;
		snFailed = false;
		cardRead = false;
		if (yeahkadevice != null) {
			yeahkadevice.releaseAudio();
		}
	}

	private static void post(Handler handler, int what, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, obj);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		while (!toDown) {
			try {
				BaseDevice device = yeahkadevice;
				if (device != null && !snRead && !snFailed && readSnHandler != null) {
					int ret = device.ReadProductSN();
					if (ret == 0) {
						snRead = true;
						post(readSnHandler, 1, device.GetProductSNData());
					} else {
						snFailed = true;
						post(readSnHandler, -21, null);
					}
				} else if (device != null && snRead && !cardRead && (pwdHandler != null || cardHandler != null)) {
					int ret = device.downReadEncryptCardPwdCmd();
					if (ret == 0) {
						ret = device.ReadEncryptCardPwd();
					}
					cardRead = true;
					Handler handler = pwdHandler != null ? pwdHandler : cardHandler;
					if (ret == 0 || ret == -16) {
						CardInfoModel cardInfo = new CardInfoModel();
						cardInfo.setCardNumData(device.GetCardNumData());
						cardInfo.setTrack2Data(device.GetEncryptTrack());
						cardInfo.setCardPinData(device.GetCardPinData());
						post(handler, ret == 0 ? 3 : -16, cardInfo);
					} else {
						post(handler, ret, null);
					}
				} else {
					Thread.sleep(200);
				}
			} catch (InterruptedException e) {
				// woken by reset() or down()
			} catch (Exception e) {
				e.printStackTrace();
				if (snRead) {
					cardRead = true;
				} else {
					snFailed = true;
					post(readSnHandler, -21, null);
				}
			}
		}
		readCardThread = null;
	}
}
