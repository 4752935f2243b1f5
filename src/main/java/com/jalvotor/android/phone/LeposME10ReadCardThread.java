/*
 * Runs one background thread that drives a card reader through CSwiperController. open creates and
 * starts a singleton, static setters attach UI handlers, and run loops while bContinueRun holds.
 * Each pass first polls once a second until a serial is read and a handler is set, posting the
 * serial (what 1) or a failure (what -17). It then waits for cardHandler and starts the reader
 * whenever readCardStatue is false. reset, down and downTransResult set a volatile flag and
 * interrupt the thread, and run's catch block decides from those flags whether to restart reading
 * or tear down and exit; waitExited spins until run sets isExited.
 */
package com.jalvotor.android.phone;

import android.os.Handler;
import android.os.Message;

import com.newland.cswiper.CSwiperController;
import com.jalvotor.android.cardreader.CardSwiperListener;
import com.jalvotor.android.openpos.MyActivity;
import com.jalvotor.android.reconstruct.PosApplication;

public class LeposME10ReadCardThread extends Thread {
	public static final String TAG = "ReadCardThread";

	public static final int UPLOAD_DOWN_CARD_RESULT_COUNT = 3;

	/**
	 * These flags are written by caller threads and read by run only after an interrupt, to tell
	 * what the interrupt was for.
	 */
	public static volatile boolean toDown = false;
	public static volatile boolean cancel = false;
	public static volatile boolean toDownTransResult = false;
	/**
	 * True while run is handling an interrupt; during that time, reset, down and downTransResult
	 * set their flag without interrupting again.
	 */
	public static volatile boolean isInterrupted = false;
	private static CSwiperController msr;
	private static CardSwiperListener cSwiperStateChangedListenerImpl;
	public static LeposME10ReadCardThread readCardThread = null;

	/**
	 * Both are static, so loop control is shared by whichever instance is running.
	 */
	private static volatile boolean bContinueRun = true;
	private static volatile boolean isExited = false;

	private static Handler cardHandler = null;
	/**
	 * pwdHandler and readSNHandler are per instance and reached through readCardThread, while
	 * cardHandler is static.
	 */
	private Handler pwdHandler = null;
	private Handler readSNHandler = null;
	private static int nDeviceType = 2;
	private static boolean snGetFlag = false;
	private static String productSNData = "";
	private static PosApplication myApplication;
	private static long lastPluginTime = 0;
	private static int nAmount = 0;
	private static String blutoothAddr = "";
	private static boolean readCardStatue = false;

	public static boolean getReadCardStatue() {
		return readCardStatue;
	}

	public static String getBluetoothDeviceAddr() {
		return blutoothAddr;
	}

	/**
	 * Private, so only open creates an instance; the listener and controller are stored statically
	 * so getMSR and the connection check can reach them.
	 */
	private LeposME10ReadCardThread(PosApplication application) {
		myApplication = application;
		cSwiperStateChangedListenerImpl = new CardSwiperListener(myApplication);
		msr = new CSwiperController(myApplication,
				cSwiperStateChangedListenerImpl);
	}

	public static void setAmout(int amount) {
		nAmount = amount;
	}

	public static int getAmount() {
		return nAmount;
	}

	public static int getDeviceType() {
		return nDeviceType;
	}

	public static void setLastPluginTime(long time) {
		lastPluginTime = time;
	}

	public static long getLastPluginTime() {
		return lastPluginTime;
	}

	/**
	 * Returns false when the controller has not been created yet or has been deleted during
	 * teardown.
	 */
	public static boolean getAudioCardReaderConnectStatus() {
		boolean connectStatus = false;
		if (msr != null && msr.isDevicePresent()) {
			connectStatus = true;
		}
		return connectStatus;
	}

	public static CSwiperController getMSR() {
		return msr;
	}

	public static void setProductSNData(String productSNData) {
		LeposME10ReadCardThread.productSNData = productSNData;
	}

	public static String getProductSNData() {
		return LeposME10ReadCardThread.productSNData;
	}

	public static void setSNGetFlag(boolean snGetFlag) {
		LeposME10ReadCardThread.snGetFlag = snGetFlag;
	}

	public static boolean getSNGetFlag() {
		return LeposME10ReadCardThread.snGetFlag;
	}

	private void setReadPwdThreadHandler(Handler pwdHandler) {
		this.pwdHandler = pwdHandler;
	}

	public Handler getReadPwdThreadHandler() {
		return this.pwdHandler;
	}

	private void setReadCardThreadHandler(Handler cardHandler) {
		LeposME10ReadCardThread.cardHandler = cardHandler;
	}

	private void setReadSnThreadHandler(Handler readSNHandler) {
		this.readSNHandler = readSNHandler;
	}

	public static void setReadCardStatue(boolean statue) {
		readCardStatue = statue;
	}

	public static void open(PosApplication application) {
		bContinueRun = true;

		if (readCardThread == null) {
			MyActivity.log.info("device", "OPEN:readCardThread IS NULL");
			readCardThread = new LeposME10ReadCardThread(application);
			isExited = false;
			readCardThread.start();
		} else {
			MyActivity.log.info("device", "OPEN:readCardThread IS NOT NULL");
		}
		toDown = false;
		MyActivity.log.info("device", "readString card toDown:" + toDown);
	}

	/**
	 * A null handler is stored as well, and with no cardHandler run waits before starting the
	 * reader.
	 */
	public static void setCardHandler(Handler handler) {
		if (readCardThread != null) {
			if (handler != null) {
				MyActivity.log.info("device", ">>>>>set card handler to "
						+ handler);
				readCardThread.setReadCardThreadHandler(handler);
			} else {
				MyActivity.log.info("device", ">>>>>set card handler to "
						+ handler);
				readCardThread.setReadCardThreadHandler(handler);
			}
		}
	}

	public static void setReadSnHandler(Handler handler) {
		if (readCardThread != null) {
			if (handler != null) {
				MyActivity.log.info("device", ">>>>>set ReadSn handler to "
						+ handler);
				readCardThread.setReadSnThreadHandler(handler);
			} else {
				MyActivity.log.info("device", ">>>>>set card handler to "
						+ handler);
				readCardThread.setReadSnThreadHandler(handler);
			}
		}
	}

	/**
	 * Clearing readCardStatue makes the next pass of run restart the reader; the handler is also
	 * passed to the listener.
	 */
	public static void setPwdHandler(Handler handler) {
		if (readCardThread != null) {
			MyActivity.log.info("device", ">>>>>set pwd handler to " + handler);
			readCardThread.setReadPwdThreadHandler(handler);
			setReadCardStatue(false);
			if (cSwiperStateChangedListenerImpl != null) {
				cSwiperStateChangedListenerImpl.setHandler(handler);
			}
		}
	}

	/**
	 * run's catch stops the current read, clears cancel, and the loop then starts a new read.
	 */
	public static void reset() {
		MyActivity.log.info("device", ">>>>>to cancel readString pwd");
		LeposME10ReadCardThread.cancel = true;
		setReadCardStatue(false);
		if (readCardThread != null && !LeposME10ReadCardThread.isInterrupted) {
			readCardThread.interrupt();
		}
	}

	/**
	 * run's catch then deletes the controller, clears the singleton, sets isExited and leaves the
	 * loop.
	 */
	public static void down() {
		MyActivity.log.info("device", ">>>>>readString card to down");
		LeposME10ReadCardThread.toDown = true;
		if (readCardThread != null && !LeposME10ReadCardThread.isInterrupted) {
			readCardThread.interrupt();
		}
	}

	/**
	 * Only the current read is stopped; the flag is cleared and reading restarts on the next pass.
	 */
	public static void downTransResult() {
		MyActivity.log.info("device", ">>>>>to downTransResult readString pwd");
		LeposME10ReadCardThread.toDownTransResult = true;
		if (readCardThread != null && !LeposME10ReadCardThread.isInterrupted) {
			readCardThread.interrupt();
		}
	}

	public static void exit() {
		bContinueRun = false;
	}

	/**
	 * Polls every millisecond until run sets isExited, then clears the singleton so open can
	 * create a new thread.
	 */
	public static void waitExited() {
		while (!isExited) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		readCardThread = null;
	}

	@Override
	public void run() {
		while (bContinueRun) {
			try {
				// To make sure we get device specific boolean flag to this
				// thread
				boolean snFlag = LeposME10ReadCardThread.getSNGetFlag();
				// keep polling while no SN was read or no handler is set yet
				while ((!snFlag || ((cardHandler == null) && (pwdHandler == null)))
						&& bContinueRun) {
					snFlag = LeposME10ReadCardThread.getSNGetFlag();
					Thread.sleep(1000);
					// Once a serial is known and the device is present, the stored serial is sent
					// to readSNHandler again each second until a handler lets the loop end;
					// continue skips a new read.
					if (snFlag && msr.isDevicePresent()) {
						Message snUIUpdateMsg = new Message();
						snUIUpdateMsg.what = 1;
						String sn = getProductSNData();
						snUIUpdateMsg.obj = sn;
						if (sn != null) {
							myApplication.getDevice().deviceID = sn;
						}
						if (readSNHandler != null) {
							snFlag = LeposME10ReadCardThread.getSNGetFlag();
							if (snFlag) {
								readSNHandler.sendMessage(snUIUpdateMsg);
							}
						}
						continue;
					}

					MyActivity.log.info("device", "begin ReadProductSN");
					// A null or empty serial clears the flag and sends -17 to each attached
					// handler, and the loop tries again.
					String SN = msr.getCSwiperKsn();

					if (SN == null || SN.equals("")) {
						setSNGetFlag(false);
						if (cardHandler != null) {
							Message snUIUpdateMsg = new Message();
							snUIUpdateMsg.what = -17;
							if (cardHandler != null) {
								cardHandler.sendMessage(snUIUpdateMsg);
							}
						}
						if (readSNHandler != null) {
							Message snUIUpdateMsg = new Message();
							snUIUpdateMsg.what = -17;
							if (readSNHandler != null) {
								readSNHandler.sendMessage(snUIUpdateMsg);
							}
						}
						continue;
					}

					// The serial is stored, recorded as the device ID, and sent with what 1; an
					// attached handler then ends the polling loop.
					setProductSNData(SN);
					MyActivity.log.info("device", "productSNData:" + SN);
					setSNGetFlag(true);
					snFlag = LeposME10ReadCardThread.getSNGetFlag();
					if (cardHandler != null) {
						Message snUIUpdateMsg = new Message();
						snUIUpdateMsg.what = 1;
						snUIUpdateMsg.obj = SN;
						if (SN != null) {
							myApplication.getDevice().deviceID = SN;
						}
						if (cardHandler != null) {
							snFlag = LeposME10ReadCardThread.getSNGetFlag();
							if (snFlag) {
								cardHandler.sendMessage(snUIUpdateMsg);
							}
						}
					}
					if (readSNHandler != null) {
						Message snUIUpdateMsg = new Message();
						snUIUpdateMsg.what = 1;
						snUIUpdateMsg.obj = SN;
						if (SN != null) {
							myApplication.getDevice().deviceID = SN;
						}
						if (readSNHandler != null) {
							snFlag = LeposME10ReadCardThread.getSNGetFlag();
							if (snFlag) {
								readSNHandler.sendMessage(snUIUpdateMsg);
							}
						}
					}
				}
				// Reached when only pwdHandler satisfied the poll; card reading needs cardHandler,
				// so this waits one second at a time.
				if (cardHandler == null) {
					while (cardHandler == null) {
						Thread.sleep(1000);
					}
				}

				// A reader that is not idle is stopped before the new start. While readCardStatue
				// is true, each pass just sleeps 1 ms until an interrupt or setPwdHandler clears
				// it.
				if (!getReadCardStatue()) {
					if (msr != null
							&& msr.getCSwiperState() != CSwiperController.CSwiperControllerState.STATE_IDLE) {
						msr.stopCSwiper();
					}
					msr.startCSwiper();
					setReadCardStatue(true);
				} else {
					Thread.sleep(1);
				}

			} catch (InterruptedException e) {
				// Every interrupt stops the current read and clears readCardStatue, so the next
				// pass starts a fresh one.
				if (msr != null) {
					msr.stopCSwiper();
				}
				setReadCardStatue(false);
				isInterrupted = true;
				e.printStackTrace();
				// The controller is already deleted and set to null here, so the cleanup after the
				// loop does nothing on this path.
				if (toDown) {
					if (msr != null) {
						msr.deleteCSwiper();
						msr = null;
					}
					readCardThread = null;
					toDown = false;
					isInterrupted = false;
					isExited = true;
					break;
				}
				if (toDownTransResult) {
					toDownTransResult = false;
					isInterrupted = false;
				}
				if (cancel) {
					cancel = false;
					isInterrupted = false;
				} else {
					isInterrupted = false;
				}
				if (toDown) {
					interrupt();
				}
			} catch (Exception e) {
				// Any other exception is printed and the loop keeps running.
				isInterrupted = false;
				e.printStackTrace();
			}
		}

		// Normal exit after exit(): the controller is stopped and deleted, and isExited then
		// releases waitExited.
		if (msr != null) {
			msr.stopCSwiper();
			msr.deleteCSwiper();
			msr = null;
		}
		isExited = true;

	}
	
}
