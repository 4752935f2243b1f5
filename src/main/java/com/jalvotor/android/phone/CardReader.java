/*
 * Reads a card ID from a reader that sends its data as audio through the microphone input. The
 * constructor picks a sample rate and buffer size once. startReadOneCardID stores the device, the
 * handler and four message codes, then starts a thread that records PCM audio and feeds it to
 * device.pushWaveByte until the device reports a result. The thread then posts the read-OK,
 * read-failed or not-supported code with obj 0. stopReadOneCardID only asks the thread to stop.
 */
package com.jalvotor.android.phone;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;
import android.os.Message;

import com.ixdevo.android.leshua.Device;

public class CardReader {
	private Device device;
	private Handler handler;
	private int insertPosCommand;
	private int readCardOKCommand;
	private int readCardFailCommand;
	private int notSupportedComand;
	// Samplerate 44100 stands for 44100Hz*16 bit
	final int RATE = 44100; // Sampling Frequency
	private int rateDivide = 1;
	private int audioBufferSize;
	private byte[] pcmBuffer;

	public CardReader() {
		try {
			// Tries 44100, 22050, 11025 Hz and so on until getMinBufferSize returns a positive
			// size. If no rate ever does, the shifts reach 0, RATE / 0 throws, and the empty catch
			// leaves rateDivide at 0, which run reports as not supported.
			while (true) {
				audioBufferSize = AudioRecord.getMinBufferSize(RATE / rateDivide, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
				if (audioBufferSize > 0)
					break;
				rateDivide <<= 1;
			}
			// The buffer is at least 16 KB: a minimum of 3584 becomes 16384, while 20000 is kept.
			if (audioBufferSize < 16 * 1024) {
				audioBufferSize = 16 * 1024;
			}
			pcmBuffer = new byte[audioBufferSize];
		} catch (Exception e) {
		}
		cardReaderThread = null;
	}
	private CardReaderThread cardReaderThread;
	
	public void startReadOneCardID(Device device, Handler handler, int insertPosCommand, int readCardOKCommand, 
			int readCardFailCommand, int notSupportedComand){
		// These fields are read by the reader thread, so they are set before it starts.
		this.device = device;
		this.handler = handler;
		this.insertPosCommand = insertPosCommand;
		this.readCardOKCommand = readCardOKCommand;
		this.readCardFailCommand = readCardFailCommand;
		this.notSupportedComand = notSupportedComand;
		
		cardReaderThread = new CardReaderThread();
		cardReaderThread.start();
		
		if(this.insertPosCommand == 0){
		}
	}

	public void stopReadOneCardID() {
		if (cardReaderThread != null) {
			// exit only clears a flag; the thread stops after its current read. Because the flag
			// is then false, no failure code is posted.
			cardReaderThread.exit();
			cardReaderThread = null;
		}
		
	}

	class CardReaderThread extends Thread {
		/**
		 * The init poll sleeps 1 ms per try, so a recorder that never initialises is given up
		 * after about 2000 tries.
		 */
		private static final int MAX_INITIALIZED_FAIL_COUNT = 2000;
		private volatile boolean contineReadData = true;
		private int failInitializedCount = 0;

		public CardReaderThread() {
		}

		public void exit() {
			contineReadData = false;
		}

		public void run() {
			boolean found = false;
			try {

				// A 0 divider comes from the constructor finding no usable rate, and it is
				// reported without opening the microphone.
				if (rateDivide == 0) {
					Message msg = Message.obtain();
					msg.what = notSupportedComand;
					msg.obj = 0;
					handler.sendMessage(msg);
					return;
				}
				AudioRecord audioRecord = new AudioRecord(AudioSource.MIC, RATE / rateDivide, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, audioBufferSize);

				// Each pass counts one failed check. The recorder is released and the thread ends
				// with no message once the count passes the limit.
				while (true) {
					if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
						break;
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						if (++failInitializedCount > MAX_INITIALIZED_FAIL_COUNT) {
							audioRecord.release();
							return;
						}
						continue;
					} catch (Throwable e) {
						if (++failInitializedCount > MAX_INITIALIZED_FAIL_COUNT) {
							audioRecord.release();
							return;
						}
						throw e;
					}
					if (++failInitializedCount > MAX_INITIALIZED_FAIL_COUNT) {
						audioRecord.release();
						return;
					}
				}

				audioRecord.startRecording();

				// The device is given the divider in use before any samples are pushed to it.
				device.restForGetCard(rateDivide);

				try {
					while (contineReadData) {
						// A positive count is passed to pushWaveByte. Zero or an error sleeps 1 ms
						// and loops while the thread has not been stopped.
						int bufferReadResult = audioRecord.read(pcmBuffer, 0, audioBufferSize); // Fill
																								// buffer
						if (bufferReadResult > 0) {
							int nRet = device.pushWaveByte(pcmBuffer, bufferReadResult);
							// -1 means the device needs more samples, so reading continues.
							if (nRet == -1)
								continue;

							// only a result of 0 is checked for a card, any other result stops reading
							if (nRet == 0 && device.getCardIDAndValideDate()) {
								found = true;
							}
							break;
						} else {
							Thread.sleep(1);
						}
					}
				} catch (Exception e) {
					// Ignore
				}
				// Reached after a result, after a stop request or after an exception in the loop;
				// in each case the microphone is released before any message is posted.
				audioRecord.stop();
				audioRecord.release();

				if (found) {
					Message msg = Message.obtain();
					msg.what = readCardOKCommand;
					msg.obj = 0;
					handler.sendMessage(msg);
					return;
				}

				// No card was found. The fail code is sent only if the thread was not stopped, so
				// a stop request ends silently.
				if (contineReadData) {
					Message msg = Message.obtain();
					msg.what = readCardFailCommand;
					msg.obj = 0;
					handler.sendMessage(msg);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} // Method run
	} // Inner thread
}
