/*
 * Runs request and reply exchanges with a card reader over an audio channel. Each request is
 * wrapped into a hex frame made of a serial byte, a command code, a length byte and an XOR
 * checksum, handed to an AudioCodec as PCM data, and the reply is parsed into a numeric status.
 * Requests wait in a shared list whose head is always the one being sent. sendCommand runs the
 * exchange on the caller's thread through processQueue, while sendCommandAsync queues a request
 * with a Handler and a CommandWorker thread sends it and posts the outcome as Messages. The serial
 * number is shared state: it advances after an accepted reply, resets to 255 after serial errors,
 * and parseResponse checks every reply against it.
 */
package com.ixdevo.android.device;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CardReader2 {
	public static final String CMD_CODE_00 = "00";
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_NULL_INPUT = -1;
	public static final int RESULT_BAD_TYPE = -2;
	public static final int RESULT_QUEUE_EMPTY = -3;
	public static final int RESULT_RETRY = -4;
	public static final int RESULT_ABORT = -5;
	/**
	 * Returned by both send methods when the channel's useEncryption flag is false, before
	 * anything is queued or started.
	 */
	public static final int RESULT_NOT_READY = -1000;

	public static final int STATE_0 = 0;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_6 = 6;
	public static final int STATE_7 = 7;
	public static final int STATE_8 = 8;
	public static final int STATE_9 = 9;
	public static final int STATE_10 = 10;
	public static final int STATE_11 = 11;
	public static final int STATE_12 = 12;
	public static final int STATE_13 = 13;
	public static final int STATE_14 = 14;
	public static final int STATE_15 = 15;
	public static final int STATE_16 = 16;
	public static final int STATE_17 = 17;
	public static final int STATE_18 = 18;
	public static final int STATE_19 = 19;
	public static final int STATE_20 = 20;
	public static final int STATE_21 = 21;
	public static final int STATE_22 = 22;
	public static final int STATE_23 = 23;
	public static final int STATE_24 = 24;
	public static final int STATE_25 = 25;
	public static final int STATE_26 = 26;

	public static final int PHASE_0 = 0;
	public static final int PHASE_1 = 1;
	public static final int PHASE_2 = 2;
	public static final int PHASE_3 = 3;
	public static final int PHASE_4 = 4;
	public static final int PHASE_5 = 5;
	public static final int PHASE_6 = 6;
	public static final int PHASE_7 = 7;
	public static final int PHASE_8 = 8;
	public static final int PHASE_9 = 9;
	public static final int PHASE_10 = 10;
	public static final int PHASE_11 = 11;

	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;

	// 命令常量

	public static final String CMD_CODE_01 = "01";

	public static final String CMD_CODE_02 = "02";

	public static final String CMD_CODE_03 = "03";

	public static final String CMD_CODE_04 = "04";
	public static final String CMD_CODE_06 = "06";
	public static final String CMD_CODE_0C = "0C";
	public static final String CMD_CODE_0D = "0D";
	public static final String CMD_CODE_0E = "0E";
	public static final String CMD_CODE_0F = "0F";

	public static final String CMD_CODE_10 = "10";

	public static final String CMD_CODE_11 = "11";

	public static final String CMD_CODE_12 = "12";

	public static final String CMD_CODE_16 = "16";

	public static final String CMD_CODE_18 = "18";

	public static final String CMD_CODE_19 = "19";

	public static final String CMD_CODE_20 = "20";

	public static final String CMD_CODE_21 = "21";

	public static final String CMD_CODE_22 = "22";

	public static final String CMD_CODE_23 = "23";

	public static final String CMD_CODE_24 = "24";

	public static final String CMD_CODE_25 = "25";

	public static final String CMD_CODE_26 = "26";

	// 响应状态码

	public static final String FRAME_ERROR_SCM_STATE = "F8";
	/**
	 * parseResponse matches these codes against the third byte of a reply; F8 is checked before
	 * the channel's retryCount is incremented, the rest after.
	 */
	public static final String FRAME_ERROR_VOLUME_B = "FA";
	public static final String FRAME_ERROR_VOLUME_A = "F9";
	public static final String FRAME_SERIAL_ERROR = "FE";
	public static final String FRAME_ERROR_SCM_DATA = "FD";
	public static final String FRAME_ERROR_RESPONSE_PHRASE = "FB";
	public static final String FRAME_USER_READ_TIMEOUT = "F7";
	public static final String FRAME_EXECUTE_OK = "FC";			// 执行成功

	/**
	 * buildFrame puts this header before, and the tail after, the length byte, body and checksum.
	 */
	public static final String FRAME_HEADER = "FFFFFBFE";					// 帧头
	public static final String FRAME_TAIL = "FF";									// 帧尾
	public static final String FRAME_SERIAL_ERROR_ALT = "FE";			// SEARIL序号错误
	public static final String FRAME_END_MARK = "FF";							// 结束标示

	private FileOutputStream logStream;

	private CommandWorker worker;

	/**
	 * Background loop for asynchronous requests: it peeks at the head of pendingQueue, sends it,
	 * reads the reply and either handles type 1 specially or hands the status to handleError,
	 * which decides whether the head is removed or resent.
	 */
	class CommandWorker extends Thread {
		private volatile boolean running = true;
		/**
		 * Set only at the very end of run, even after an exception, so awaitFinish can return once
		 * the loop is really over.
		 */
		private volatile boolean finished = false;

		public CommandWorker() {

		}

		public void requestStop() {
			this.running = false;
		}

		/**
		 * Busy-waits in 1 ms steps with no timeout, so it returns only after run has fully exited.
		 */
		public void awaitFinish() {
			while (!this.finished) {
				try {
					sleep(1L);
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void run() {
			try {
				while (this.running) {

					// An empty queue is polled every 100 ms rather than waited on.
					if (CardReader2.this.pendingQueue.size() == 0) {
						try {
							sleep(100L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					AudioRequest request = null;

					synchronized (pendingQueue) {
						if (CardReader2.this.pendingQueue.size() > 0) {
							request = CardReader2.this.pendingQueue.get(0);
						}
					}
					if (request == null) {
						continue;
					}
					// Requests without a handler belong to the synchronous path.
					if (request.handler == null) {
						try {
							sleep(100L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					int type = request.type;

					Handler handler = request.handler;

					// Sending is serialized on the channel's responseData object so that other
					// code locking the same object does not overlap with a frame being queued.
					synchronized (channel.responseData) {
						CardReader2.this.sendFrame();
					}
					String readStr = CardReader2.this.pollResponse();
					int result = CardReader2.this.parseResponse(readStr);
					// Status 8 means a reply with an older serial than the current one, so stale
					// replies are skipped until a current one, no data, or another status arrives.
					while (result == 8) {
						readStr = CardReader2.this.pollResponse();
						result = CardReader2.this.parseResponse(readStr);
					}
					int i;
					switch (type) {
						case 1:
							if (result == 0) {
								i = 0;
								// A successful parse stores the reply payload in channel.password,
								// so a non-empty payload here ends the request at once with
								// successWhat and an empty queue.
								if (channel.password.length() > 0) {
									Message msg = Message.obtain();
									msg.what = CardReader2.this.successWhat;
									msg.obj = Integer.valueOf(i);
									handler.sendMessage(msg);

									clearQueue();
									continue;
								}

								// With an empty payload, type 1 waits for a second reply using the
								// longer retry window and reports it through notifyResult; a
								// further empty success needs a third reply, which finishCommand
								// settles.
								readStr = CardReader2.this.readResponseLong();
								result = CardReader2.this.parseResponse(readStr);
								CardReader2.this.notifyResult(handler, result);
								if (result == 0) {

									if (channel.password.length() == 0) {

										readStr = CardReader2.this.readResponse();
										result = CardReader2.this.parseResponse(readStr);
										CardReader2.this.finishCommand(handler, result);
									} else {
										clearQueue();
									}
								} else {
									clearQueue();
								}
								continue;
							}
					}
					// Every other type, and type 1 after a failed first reply, goes through
					// handleError, which may leave the head in place so the next loop pass resends
					// it.
					CardReader2.this.handleError(handler, result);
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			this.finished = true;
		}
	}

	private AudioCodec link;

	private List<AudioRequest> pendingQueue = new ArrayList<>();

	/**
	 * Starts at 255, the value buildFrame also forces for types 0, 8 and 14; it wraps to 0 once it
	 * passes 255.
	 */
	private int serialNumber = 255;

	private Audiocommunication channel;

	/**
	 * Cleared only for type 14, which makes pollResponse try once instead of retrying.
	 */
	private boolean awaitingResponse = false;

	private byte[] response;

	/**
	 * These two Message codes are overwritten by each sendCommandAsync call and shared by every
	 * queued request.
	 */
	private int successWhat;

	private int failWhat;

	/**
	 * Blocking send: the string is padded to an even number of hex digits ("ABC" becomes "0ABC"),
	 * queued as the only request and processed on the calling thread; the result comes from
	 * processQueue.
	 */
	public int sendCommand(Audiocommunication link, String desc, int mode) throws Exception {
		this.channel = link;

		if (!this.channel.useEncryption) {
			return RESULT_NOT_READY;
		}
		if (this.link == null) {
			this.link = new AudioCodec(link);
		}
		this.link.start();

		clearQueue();
		if (desc == null) {
			return RESULT_NULL_INPUT;
		}
		String request = desc;
		if (desc.length() % 2 != 0) {
			request = "0" + desc;
		}
		AudioRequest cmd = new AudioRequest();
		cmd.tag = request;
		cmd.type = mode;
		synchronized (this.pendingQueue) {
			this.pendingQueue.add(cmd);
		}
		return processQueue();
	}

	/**
	 * Asynchronous send. Results are posted to handler, and only the modes listed below are
	 * accepted. The passed link becomes the current channel.
	 */
	public int sendCommandAsync(Audiocommunication link, Handler handler, int successWhat, int failWhat, String desc, int mode) {
		this.channel = link;

		if (!this.channel.useEncryption) {
			return RESULT_NOT_READY;
		}
		if (this.link == null) {
			this.link = new AudioCodec(link);
		}
		this.link.start();

		clearQueue();

		// Only these nine modes are accepted here; the check runs after the queue has already been
		// cleared.
		if (!((mode == 16) || (mode == 15) || (mode == 7) || (mode == 6) || (mode == 1) || (mode == 2) || (mode == 0) || (mode == 3) || (mode == 4))) {
			return RESULT_BAD_TYPE;
		}
		if (desc == null) {
			return RESULT_NULL_INPUT;
		}
		String request = desc;
		if (desc.length() % 2 != 0) {
			request = "0" + desc;
		}
		AudioRequest cmd = new AudioRequest();
		this.successWhat = successWhat;
		this.failWhat = failWhat;
		cmd.tag = request;
		cmd.type = mode;
		cmd.handler = handler;
		synchronized (this.pendingQueue) {
			this.pendingQueue.add(cmd);
		}
		// The worker is started once and reused; closeLink sets it back to null so a later call
		// starts a fresh thread.
		if (this.worker == null) {
			this.worker = new CommandWorker();
			this.worker.start();
		}
		return RESULT_SUCCESS;
	}

	/**
	 * Sends the head request and maps each reply through resultForCode; 0, -7 and -14 return at
	 * once, and any other value triggers another send of whatever is still at the head. Types 0
	 * and 14 get one attempt and the rest at most four, since triesCount is checked after it is
	 * incremented. The value from the last attempt is returned, and -6 stays only if the loop
	 * never maps a reply.
	 */
	private int processQueue() throws Exception {

		int triesCount = 0;
		int retrun_val = -6;
		boolean hasCommand = true;

		while (hasCommand) {

			triesCount++;

			sendFrame();
			String readStr = pollResponse();
			int result_val = parseResponse(readStr);

			// Stale replies with status 8 are drained here just as in the worker.
			while (result_val == 8) {
				readStr = pollResponse();
				result_val = parseResponse(readStr);
			}
			retrun_val = resultForCode(result_val);

			if ((retrun_val == 0) || (retrun_val == -14) || (retrun_val == -7)) {
				return retrun_val;
			}
			AudioRequest request = null;
			synchronized (this.pendingQueue) {
				if (this.pendingQueue.size() > 0) {
					request = this.pendingQueue.get(0);
				} else {
					request = null;
				}
			}
			hasCommand = null != request;
			if (request == null) {
				break;
			}
			int type = request.type;
			if ((type == 0) || (type == 14)) {
				hasCommand = false;
			}
			if (triesCount > 3) {
				hasCommand = false;
			}
		}
		return retrun_val;
	}

	/**
	 * Does nothing when the queue is empty, because buildFrame then returns null.
	 */
	private void sendFrame() {
		byte[] data = buildFrame();
		if (data != null) {
			this.link.enqueuePcm(data);
		}
	}

	private byte[] buildFrame() {
		AudioRequest request = null;
		synchronized (this.pendingQueue) {
			if (this.pendingQueue.size() > 0) {
				request = this.pendingQueue.get(0);
			} else {
				request = null;
			}
		}
		if (request != null) {

			int type = request.type;
			String cmdString = request.tag;
			// Wraps the serial after resultForCode or handleError has pushed it past 255.
			if (this.serialNumber > 255) {
				this.serialNumber = 0;
			}
			this.awaitingResponse = true;

			// Each listed type gets the current serial and its own command code in front of the
			// payload; types not listed, such as 1 to 7, are sent as the raw payload without
			// either.
			if (type == 8) {
				this.serialNumber = 255;
				cmdString = intToHex(this.serialNumber) + CMD_CODE_0C + cmdString;
			} else {
				if (type == 9) {

					cmdString = intToHex(this.serialNumber) + CMD_CODE_0D + cmdString;
				} else {
					if (type == 12) {

						cmdString = intToHex(this.serialNumber) + CMD_CODE_10 + cmdString;
					} else {
						if (type == 13) {

							cmdString = intToHex(this.serialNumber) + CMD_CODE_11 + cmdString;
						} else {
							if (type == 10) {

								cmdString = intToHex(this.serialNumber) + CMD_CODE_0E + cmdString;
							} else {
								if (type == 11) {

									cmdString = intToHex(this.serialNumber) + CMD_CODE_0F + cmdString;
								} else {
									if (type == 0) {

										this.serialNumber = 255;
										cmdString = intToHex(this.serialNumber) + CMD_CODE_00 + cmdString;
									} else {
										if (type == 14) {

											this.serialNumber = 255;
											cmdString = intToHex(this.serialNumber) + CMD_CODE_00 + cmdString;

											this.awaitingResponse = false;
										} else {
											if (type == 15) {

												cmdString = intToHex(this.serialNumber) + CMD_CODE_16 + cmdString;

											} else {
												if (type == 16) {

													cmdString = intToHex(this.serialNumber) + CMD_CODE_18 + cmdString;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// The length byte counts itself and the checksum byte along with the body. For serial
			// 05, type 9 and payload "AB", the body "050DAB" is 3 bytes, so the length is 05 and
			// "05050DAB" gets checksum a6 (05^05^0D^AB), giving the frame "FFFFFBFE05050DABa6FF"
			// before it is turned into bytes.
			int dataLenth = cmdString.length() / 2;
			cmdString = intToHex(dataLenth + 2) + cmdString;
			String check = lrcChecksum(cmdString);
			cmdString = cmdString + check;
			String temp = "begin-->" + cmdString;

			Log.d("CARDRERADER", temp);
			String input_cmd_string = FRAME_HEADER + cmdString + FRAME_TAIL;
			byte[] bs_ret = hexToBytes(input_cmd_string);
			Log.d("CARDRERADER", "begin all data-->" + input_cmd_string);
			return bs_ret;
		}
		return null;
	}

	/**
	 * Walks the list backwards so that removing an entry never skips the next one; every request
	 * with a matching timestamp is dropped.
	 */
	public void removeCommand(long key) {
		synchronized (this.pendingQueue) {
			for (int i = this.pendingQueue.size() - 1; i >= 0; i--) {
				if (this.pendingQueue.get(i).timestamp == key) {
					this.pendingQueue.remove(i);
				}
			}
		}
	}

	/**
	 * Settles a request after its final reply: the head is always removed, success also advances
	 * the serial and posts successWhat, and failure posts code 1009 and resets the serial to 255.
	 */
	private void finishCommand(Handler handler, int result) {
		if (result == 0) {
			synchronized (this.pendingQueue) {

				if (this.pendingQueue.size() > 0) {
					this.pendingQueue.remove(0);

				}
				this.serialNumber += 1;
			}

			Message msg = Message.obtain();
			msg.what = this.successWhat;
			msg.obj = Integer.valueOf(0);
			handler.sendMessage(msg);
		} else {
			synchronized (this.pendingQueue) {
				if (this.pendingQueue.size() > 0) {
					this.pendingQueue.remove(0);

				}
			}

			Message msg = Message.obtain();
			msg.what = 1009;
			msg.obj = Integer.valueOf(0);
			handler.sendMessage(msg);
			this.serialNumber = 255;
		}
	}

	/**
	 * Tries to fetch a reply up to six times, 100 ms apart, which is about half a second; it
	 * returns null if nothing arrives and logs the hex reply to logStream only when saveAudio is
	 * set and a stream exists.
	 */
	private String readResponse() throws Exception {
		int retry = 0;
		this.response = this.link.receiveEncodedData();
		while ((this.response == null) && (retry < 5)) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
			retry++;

			this.response = this.link.receiveEncodedData();
		}
		if (this.response == null) {
			return null;
		}
		String readStr = bytesToHex(this.response);

		Log.d("CARDRERADER", "response-->" + readStr);

		if (this.channel.saveAudio && this.logStream != null) {
			try {
				Date now = new Date();

				this.logStream.write(now.toLocaleString().getBytes());
				this.logStream.write(new String("--->response--->").getBytes());
				this.logStream.write(readStr.getBytes());
				this.logStream.write(new String("\n").getBytes());
				this.logStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return readStr;
	}

	/**
	 * Only posts a Message and leaves the queue and serial untouched: success posts successWhat
	 * when a payload came back and 1008 when it was empty, 1 and 10 post 10010, 11 posts 10014,
	 * and anything else posts 1007.
	 */
	private void notifyResult(Handler handler, int result) {
		if (result == 0) {

			if (this.channel.password.length() > 0) {

				Message msg = Message.obtain();
				msg.what = this.successWhat;
				msg.obj = Integer.valueOf(0);
				handler.sendMessage(msg);
			} else {

				Message msg = Message.obtain();
				msg.what = 1008;
				msg.obj = Integer.valueOf(0);
				handler.sendMessage(msg);
			}
		} else if (result == 1) {

			Message msg = Message.obtain();
			msg.what = 10010;
			msg.obj = Integer.valueOf(0);
			handler.sendMessage(msg);
		} else if (result == 10) {

			Message msg = Message.obtain();
			msg.what = 10010;
			msg.obj = Integer.valueOf(0);
			handler.sendMessage(msg);
		} else if (result == 11) {

			Message msg = Message.obtain();
			msg.what = 10014;
			msg.obj = Integer.valueOf(0);
			handler.sendMessage(msg);
		} else {

			Message msg = Message.obtain();
			msg.what = 1007;
			msg.obj = Integer.valueOf(0);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same as readResponse, but with one more 100 ms retry, so up to seven fetches in total.
	 */
	private String readResponseLong() throws Exception {
		int retry = 0;
		this.response = this.link.receiveEncodedData();
		while ((this.response == null) && (retry < 6)) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
			retry++;

			this.response = this.link.receiveEncodedData();
		}
		if (this.response == null) {
			return null;
		}
		String readStr = bytesToHex(this.response);

		Log.d("CARDRERADER", "response-->" + readStr);

		if (this.channel.saveAudio && this.logStream != null) {
			try {
				Date now = new Date();

				this.logStream.write(now.toLocaleString().getBytes());
				this.logStream.write(new String("--->response--->").getBytes());
				this.logStream.write(readStr.getBytes());
				this.logStream.write(new String("\n").getBytes());
				this.logStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return readStr;
	}

	/**
	 * Decides what happens to the head request after a reply. Statuses 0, 6 and 10 remove it,
	 * advance the serial and post successWhat, failWhat or 10010. Statuses 2 and 8 only reset the
	 * serial to 255, so the same request is resent. Any other status drops the whole queue for
	 * type 6; other types are resent until their state counter passes 2, which is the third such
	 * failure, and are then removed with failWhat and a serial reset.
	 */
	private void handleError(Handler handler, int error) {
		if (error == 0) {

			synchronized (this.pendingQueue) {

				if (this.pendingQueue.size() > 0) {
					this.pendingQueue.remove(0);

				}
				this.serialNumber += 1;
			}

			Message msg = Message.obtain();
			msg.what = this.successWhat;
			msg.obj = Integer.valueOf(0);
			handler.sendMessage(msg);
		} else if ((error == 2) || (error == 8)) {

			this.serialNumber = 255;
		} else if (error == 6) {

			synchronized (this.pendingQueue) {

				if (this.pendingQueue.size() > 0) {
					this.pendingQueue.remove(0);

				}
				this.serialNumber += 1;
			}

			Message msg = Message.obtain();
			msg.what = this.failWhat;
			msg.obj = Integer.valueOf(0);
			handler.sendMessage(msg);
		} else if (error == 10) {
			synchronized (this.pendingQueue) {

				if (this.pendingQueue.size() > 0) {
					this.pendingQueue.remove(0);

				}
				this.serialNumber += 1;
			}

			Message msg = Message.obtain();
			msg.what = 10010;
			msg.obj = Integer.valueOf(0);
			handler.sendMessage(msg);
		} else {
			AudioRequest request = null;
			synchronized (this.pendingQueue) {
				if (this.pendingQueue.size() > 0) {
					request = this.pendingQueue.get(0);
				}
			}
			if (request != null) {
				if (request.type == 6) {

					clearQueue();
					Message msg = Message.obtain();
					msg.what = this.failWhat;
					msg.obj = Integer.valueOf(0);
					handler.sendMessage(msg);
				} else {
					request.state += 1;
					if (request.state > 2) {

						synchronized (this.pendingQueue) {

							if (this.pendingQueue.size() > 0) {
								this.pendingQueue.remove(0);
							}
						}

						Message msg = Message.obtain();
						msg.what = this.failWhat;
						msg.obj = Integer.valueOf(0);
						handler.sendMessage(msg);
						this.serialNumber = 255;
					}
				}
			}
		}
	}

	/**
	 * Short poll used right after sending: up to three extra fetches 1 ms apart, and only while a
	 * reply is expected, so type 14 requests get a single fetch.
	 */
	private String pollResponse() throws Exception {

		int retry = 0;
		this.response = this.link.receiveEncodedData();
		while ((this.response == null) && (retry < 3) && (this.awaitingResponse)) {
			Thread.sleep(1L);
			retry++;

			this.response = this.link.receiveEncodedData();
		}
		if (this.response == null) {
			return null;
		}
		String readStr = bytesToHex(this.response);
		Log.d("CARDRERADER", "response-->" + readStr);

		return readStr;
	}

	// 解析应答帧，返回状态码（0 为成功）
	private int parseResponse(String data) {
		if (data == null) {
			Log.d("CARDRERADER", "RECIEVE_NO_DATA_ERROR");
			return 1;
		}
		if (data.length() < 6) {
			Log.d("CARDRERADER", "DATA_LENTH_ERROR");
			return 4;
		}
		String serialNumber = intToHex(this.serialNumber);
		String serialNumberResponse = data.substring(2, 4);
		String readTypeTemp = data.substring(4, 6);
		if (readTypeTemp.equals(FRAME_ERROR_SCM_STATE)) {
			return 9;
		}
		this.channel.retryCount += 1;
		if (readTypeTemp.equals(FRAME_ERROR_VOLUME_A)) {
			Log.d("CARDRERADER", "CHANGE_VOLUME_ERROR");
			return 5;
		}
		if (readTypeTemp.equals(FRAME_ERROR_VOLUME_B)) {
			Log.d("CARDRERADER", "CHANGE_VOLUME_ERROR");
			return 5;
		}
		if (readTypeTemp.equals(FRAME_SERIAL_ERROR)) {
			Log.d("CARDRERADER", "SERIAL_ERROR");
			return 2;
		}
		if (readTypeTemp.equals(FRAME_ERROR_SCM_DATA)) {
			Log.d("CARDRERADER", "SCM_PHRASE_DATA_ERROR");
			return 3;
		}
		if (readTypeTemp.equals(FRAME_ERROR_RESPONSE_PHRASE)) {
			Log.d("CARDRERADER", "RESPONSE_PHRASE_EXCUTE_ERROR");
			return 11;
		}
		int currentSerial = Integer.parseInt(serialNumber, 16);
		int serialReceived = Integer.parseInt(serialNumberResponse, 16);
		// A serial lower than the current one gives 8; after a reset to 255, any reply that does
		// not carry FF counts as old.
		if (currentSerial > serialReceived) {
			Log.d("CARDRERADER", "SCM_SERIAL_OLD_ERROR");
			return 8;
		}
		// A reply carrying serial FF is accepted whatever serial was sent.
		if ((!serialNumberResponse.equals(serialNumber)) && (serialReceived != 255)) {

			Log.d("CARDRERADER", "SERIAL_ERROR");
			return 2;
		}
		if (readTypeTemp.equals(FRAME_USER_READ_TIMEOUT)) {

			Log.d("CARDRERADER", "RESPONSE_USER_READ_CARD_TIME_OUT");
			return 10;
		}
		if (!readTypeTemp.equals(FRAME_EXECUTE_OK)) {
			Log.d("CARDRERADER", "SCM_EXCUTE_DATA_ERROR");
			return 6;
		}
		if (!data.substring(0, 2).equals(intToHex(data.length() / 2))) {
			Log.d("CARDRERADER", "DATA_LENTH_ERROR");
			return 4;
		}
		String pwd = data.substring(6, data.length() - 2);
		this.channel.password = pwd;
		Log.d("CARDRERADER", "DATA_OK");
		this.channel.successCount += 1;
		return 0;
	}

	/**
	 * Empties the list under its lock, so a request that is being sent can vanish from the head in
	 * the middle of an exchange.
	 */
	private void clearQueue() {
		synchronized (this.pendingQueue) {
			while (this.pendingQueue.size() != 0) {
				this.pendingQueue.remove(0);
			}
		}
	}

	/**
	 * Stops and joins the worker before stopping the codec, so the worker cannot send a frame to a
	 * codec that has already stopped.
	 */
	public void closeLink() {
		if (this.worker != null) {
			this.worker.requestStop();
			this.worker.awaitFinish();
			this.worker = null;
		}
		if (this.link != null) {
			this.link.stop();
		}
	}

	/**
	 * Maps a parse status to processQueue's results and updates the queue and serial the way
	 * handleError does: 0 and 6 and 10 remove the head and advance the serial, returning 0, -7 and
	 * -14. No data gives -6 without touching the queue, and an empty queue, a serial error or any
	 * other status gives -3, which processQueue treats as a reason to try again.
	 */
	private int resultForCode(int result) {
		if (result == 1) {
			return -6;
		}
		AudioRequest request = null;
		synchronized (this.pendingQueue) {
			if (this.pendingQueue.size() > 0) {
				request = this.pendingQueue.get(0);
			} else {
				request = null;
			}
		}
		if (request == null) {
			return RESULT_QUEUE_EMPTY;
		}
		if (result == 0) {

			synchronized (this.pendingQueue) {

				if (this.pendingQueue.size() > 0) {
					this.pendingQueue.remove(0);

				}
				this.serialNumber += 1;
			}
			return RESULT_SUCCESS;
		}
		if ((result == 2) || (result == 8)) {

			this.serialNumber = 255;
		} else if (result == 6) {

			synchronized (this.pendingQueue) {

				if (this.pendingQueue.size() > 0) {
					this.pendingQueue.remove(0);

				}
				this.serialNumber += 1;
			}
			return -7;
		}
		if (result == 10) {
			synchronized (this.pendingQueue) {
				if (this.pendingQueue.size() > 0) {
					this.pendingQueue.remove(0);
				}
				this.serialNumber += 1;
			}
			return -14;
		}

		return RESULT_QUEUE_EMPTY;
	}

	/**
	 * Masks each byte to 0-255 and pads it to two digits, so {0x0A, (byte) 0xFF} becomes "0AFF".
	 */
	public static String bytesToHex(byte[] bytes) {
		String stmp = "";
		String retms = "";
		for (int n = 0; n < bytes.length; n++) {
			stmp = Integer.toHexString(bytes[n] & 0xFF);
			if (stmp.length() == 1) {
				stmp = '0' + stmp;
			}
			retms = retms + stmp;
		}
		return retms.toUpperCase();
	}

	/**
	 * Only single-digit values are padded, so output widths vary: {0x1, 0x123} becomes "01123".
	 */
	public static String intsToHex(int[] ints) {
		String stmp = "";
		String retms = "";
		for (int n = 0; n < ints.length; n++) {
			stmp = Long.toHexString(ints[n] & 0xFFFFFFFFL);
			if (stmp.length() == 1) {
				stmp = '0' + stmp;
			}
			retms = retms + stmp;
		}
		return retms.toUpperCase();
	}

	/**
	 * Reads pairs of hex digits after upper-casing, so "0aff" gives {0x0A, (byte) 0xFF}; with an
	 * odd length, the last digit is ignored.
	 */
	public static byte[] hexToBytes(String hexData) {
		hexData = hexData.toUpperCase();
		byte[] ret = new byte[hexData.length() / 2];

		char[] chars = hexData.toCharArray();
		for (int i = 0; i < hexData.length() / 2; i++) {
			ret[i] = (byte) ((byte) (hexToByte(chars[(i * 2)]) << '\004') | hexToByte(chars[(i * 2 + 1)]));
		}

		return ret;
	}

	private static byte hexToByte(char hex) {
		return (byte) "0123456789ABCDEF".indexOf(hex);
	}

	/**
	 * XORs every byte of the hex string and returns the result as two lowercase hex digits; an
	 * empty string has no first byte and throws.
	 */
	public static String lrcChecksum(String hexData) {
		byte[] sum = hexToBytes(hexData);
		byte result = sum[0];
		for (int i = 1; i <= sum.length - 1; i++) {
			result = (byte) (result ^ sum[i] & 0xFF);
		}
		String str = Integer.toHexString(result & 0xFF);
		if (str.length() == 1) {
			str = '0' + str;
		}
		return str;
	}

	/**
	 * Pads to an even number of digits and upper-cases the result, so 5 gives "05", 255 gives "FF"
	 * and 256 gives "0100".
	 */
	public static String intToHex(int data) {
		String str = Integer.toHexString(data & 0xFFFFFFFF);
		if (str.length() % 2 == 1) {
			str = '0' + str;
		}
		return str.toUpperCase();
	}

	/**
	 * Prepends length zeros and keeps the last length characters, so ("A", 4) gives "000A" and
	 * ("12345", 3) gives "345".
	 */
	public static String padLeftZeros(String inputString, int length) {
		byte[] temp = new byte[length];
		Arrays.fill(temp, (byte) 48);
		String val = new String(temp);
		val = val + inputString;
		int start = val.length() - length;
		val = val.substring(start, val.length());
		return val.toUpperCase();
	}
}
