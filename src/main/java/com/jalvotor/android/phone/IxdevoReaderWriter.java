/*
 * Drives a device over the phone's audio jack. Outgoing packets become 16-bit mono PCM waveforms,
 * and a writer thread plays them through AudioTrack. A reader thread records microphone PCM
 * through AudioRecord and pushes it into Device, then queues the decoded packages for readPackage.
 * The constructor picks the sample rates and prebuilds four waveform pieces; start() launches both
 * threads, and stop() signals them and then waits for them. writePackage and readPackage pass data
 * to the threads through two lists guarded by their own monitors, and block on a thread's monitor
 * for up to one second waiting for a notify.
 */
package com.jalvotor.android.phone;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;

import com.ixdevo.android.leshua.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IxdevoReaderWriter {
	
	private Device device;
	/**
	 * Base sample rate in Hz; the actual record and play rates are this value divided by
	 * inRateDivide and outRateDivide.
	 */
	final int RATE = 44100;
	/**
	 * Samples in each half of a 0-bit waveform before rate division, so a 0 bit spans 24 samples
	 * and a 1 bit spans 12. At 44100 Hz a 0 bit lasts 24/44100 s, about 0.54 ms.
	 */
	final int BIT_0_HELF_POINT_COUNT = 12;
	final int BIT_1_HELF_POINT_COUNT = 6;

	private int inRateDivide = 1;			//声音录制因子，如声音失败，可以尝试*2或4再试，录制会降一倍或3/4，但可兼容更多的手机
	private int outRateDivide = 1;			//放音因子，如放音失败，可以尝试*2或4再试，放音会降一倍或3/4，但可兼容更多的手机
	private int audioInBufferSize;			//声音录制缓冲大小
	private int audioOutBufferSize;			//放音缓冲大小
	private int bit0OutDataBufferLen = BIT_0_HELF_POINT_COUNT * 2 * 2;	// = 48
	private int bit1OutDataBufferLen = BIT_1_HELF_POINT_COUNT * 2 * 2;	// = 24
	private byte[] pcmInBuffer;				//保存录制到的声音数据
	private byte[] bit1OutDataUpBuffer;		//bit 1的数据
	private byte[] bit1OutDataDownBuffer;	//bit 1的数据
	private byte[] bit0OutDataUpBuffer;		//bit 0的数据
	private byte[] bit0OutDataDownBuffer;	//bit 0的数据

	/**
	 * Polarity of the next bit's waveform. It flips after every bit and is reset to true at the
	 * end of createAudioOutData, so every package starts with an up shape.
	 */
	private boolean bUp = true;
	
	private IxdevoReaderThread ixdevoReaderThread;
	private IxdevoWriterThread ixdevoWriterThread;
	/**
	 * Decoded packages queued by the reader thread and taken oldest first by readPackage; all
	 * access synchronizes on the list itself.
	 */
	private List<byte[]> ixdevoReaderData;
	/**
	 * PCM packets built by writePackage and taken oldest first by the writer thread.
	 */
	private List<byte[]> ixdevoWriterData;
	
	//设备从音频口输入的声音录制设备
	private AudioRecord audioRecord;
	
	@SuppressWarnings("deprecation")
	public IxdevoReaderWriter(Device device) {
		this.device = device;
		
		//初始化声音录制参数
		try {
			// Doubles the divisor until getMinBufferSize reports a positive size for RATE /
			// inRateDivide, trying 44100, then 22050, then 11025 Hz and so on.
			while (true) {
				audioInBufferSize = AudioRecord.getMinBufferSize(RATE / inRateDivide, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
				if (audioInBufferSize > 0) {
					// Enforces a floor of 16384 bytes: a reported minimum of 3584 becomes 16384,
					// while 20000 stays 20000.
					audioInBufferSize = (audioInBufferSize < 16384) ? 16384 : audioInBufferSize;
					pcmInBuffer = new byte[audioInBufferSize];
					break;
				}
				inRateDivide <<= 1;
			}
			
			
			while (true) {
				audioOutBufferSize = AudioTrack.getMinBufferSize(RATE / outRateDivide, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
				if (audioOutBufferSize > 0) {
					audioOutBufferSize = audioOutBufferSize < 16384 ? 16384 : audioOutBufferSize;
					// Dividing the point counts by the rate divisor keeps each bit's duration.
					// With outRateDivide 2, bit 0 gets 6 samples per half (24 bytes) and bit 1
					// gets 3 (12 bytes).
					int actualOutPointBit0 = BIT_0_HELF_POINT_COUNT / outRateDivide;
					int actualOutPointBit1 = BIT_1_HELF_POINT_COUNT / outRateDivide;
					bit0OutDataBufferLen = actualOutPointBit0 * 2 * 2;
					bit1OutDataBufferLen = actualOutPointBit1 * 2 * 2;
					
					bit1OutDataUpBuffer = new byte[bit1OutDataBufferLen];
					int curlen = 0;
					// First half of the up shape: i runs from n down to 1 and gives -8191*(i/n)^5.
					// For n = 6 this starts at -8191 and reaches -255 at i = 3, since the cast
					// truncates toward zero. Samples are stored low byte first, as 16-bit PCM
					// requires.
					for (int i = actualOutPointBit1; i > 0; i--) {
						int sin = (int) (-Math.pow(1.0 * i / actualOutPointBit1, 5) * ((1 << 13) - 1));
						bit1OutDataUpBuffer[curlen++] = (byte) ((sin >> 0) & 0xff);
						bit1OutDataUpBuffer[curlen++] = (byte) ((sin >> 8) & 0xff);
					}
					// Second half rises from 0: i runs from 0 to n-1 and gives 8191*(i/n)^5,
					// ending at 3291 for n = 6.
					for (int i = 0; i < actualOutPointBit1; i++) {
						int sin = (int) (Math.pow(1.0 * i / actualOutPointBit1, 5) * ((1 << 13) - 1));
						bit1OutDataUpBuffer[curlen++] = (byte) ((sin >> 0) & 0xff);
						bit1OutDataUpBuffer[curlen++] = (byte) ((sin >> 8) & 0xff);
					}
					
					// The down shape is the up shape with its sign flipped, so alternating the two
					// keeps the wave continuous from one bit to the next.
					bit1OutDataDownBuffer = new byte[bit1OutDataBufferLen];
					curlen = 0;
					for (int i = actualOutPointBit1; i > 0; i--) {
						int sin = (int) (Math.pow(1.0 * i / actualOutPointBit1, 5) * ((1 << 13) - 1));
						bit1OutDataDownBuffer[curlen++] = (byte) ((sin >> 0) & 0xff);
						bit1OutDataDownBuffer[curlen++] = (byte) ((sin >> 8) & 0xff);
					}
					for (int i = 0; i < actualOutPointBit1; i++) {
						int sin = (int) (-Math.pow(1.0 * i / actualOutPointBit1, 5) * ((1 << 13) - 1));
						bit1OutDataDownBuffer[curlen++] = (byte) ((sin >> 0) & 0xff);
						bit1OutDataDownBuffer[curlen++] = (byte) ((sin >> 8) & 0xff);
					}
					
					// The bit 0 shapes use the same formulas with the longer point count.
					bit0OutDataUpBuffer = new byte[bit0OutDataBufferLen];
					curlen = 0;
					for (int i = actualOutPointBit0; i > 0; i--) {
						int sin = (int) (-Math.pow(1.0 * i / actualOutPointBit0, 5) * ((1 << 13) - 1));
						bit0OutDataUpBuffer[curlen++] = (byte) ((sin >> 0) & 0xff);
						bit0OutDataUpBuffer[curlen++] = (byte) ((sin >> 8) & 0xff);
					}
					for (int i = 0; i < actualOutPointBit0; i++) {
						int sin = (int) (Math.pow(1.0 * i / actualOutPointBit0, 5) * ((1 << 13) - 1));
						bit0OutDataUpBuffer[curlen++] = (byte) ((sin >> 0) & 0xff);
						bit0OutDataUpBuffer[curlen++] = (byte) ((sin >> 8) & 0xff);
					}
					

					bit0OutDataDownBuffer = new byte[bit0OutDataBufferLen];
					curlen = 0;
					for (int i = actualOutPointBit0; i > 0; i--) {
						int sin = (int) (Math.pow(1.0 * i / actualOutPointBit0, 5) * ((1 << 13) - 1));
						bit0OutDataDownBuffer[curlen++] = (byte) ((sin >> 0) & 0xff);
						bit0OutDataDownBuffer[curlen++] = (byte) ((sin >> 8) & 0xff);
					}
					for (int i = 0; i < actualOutPointBit0; i++) {
						int sin = (int) (-Math.pow(1.0 * i / actualOutPointBit0, 5) * ((1 << 13) - 1));
						bit0OutDataDownBuffer[curlen++] = (byte) ((sin >> 0) & 0xff);
						bit0OutDataDownBuffer[curlen++] = (byte) ((sin >> 8) & 0xff);
					}
					
					break;
				}
				outRateDivide <<= 1;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ixdevoReaderThread = null;
		ixdevoWriterThread = null;
		
		ixdevoReaderData = new ArrayList<byte[]>();
		ixdevoWriterData = new ArrayList<byte[]>();
	}

	public void start() {
		// A new thread is created only when none exists or the previous one has set exited; a
		// still-running thread is kept.
		if (ixdevoReaderThread == null || ixdevoReaderThread.exited) {
			ixdevoReaderThread = new IxdevoReaderThread();
			ixdevoReaderThread.start();
		}

		if (ixdevoWriterThread == null || ixdevoWriterThread.exited) {
			ixdevoWriterThread = new IxdevoWriterThread();
			ixdevoWriterThread.start();
		}
		
		if (device.device2Debug) {
			try {
				// In debug mode, raw recorded PCM is appended to this file on external storage by
				// the reader thread.
				String mPath = Environment.getExternalStorageDirectory().getPath() + "/LeshuaPCMSave.data";
				File file = new File(mPath);
				if (!file.exists()) {
					file.createNewFile();
				}
				fileOutputStream = new FileOutputStream(file, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		// Both threads are signalled before either is waited on, so they shut down in parallel.
		// Waiting also clears the thread references.
		exiteIxdevoWriter();
		exiteIxdevoReader();

		waitIxdevoWriterExit();
		waitIxdevoReaderExit();
		
		if (device.device2Debug) {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Blocks until the writer thread has released its AudioTrack, then drops the reference so that
	 * start() creates a fresh thread.
	 */
	public void waitIxdevoWriterExit() {
		if (ixdevoWriterThread != null) {
			ixdevoWriterThread.waitExit();
			ixdevoWriterThread = null;
		}
	}

	public void waitIxdevoReaderExit() {
		if (ixdevoReaderThread != null) {
			ixdevoReaderThread.waitExit();
			ixdevoReaderThread = null;
		}
	}
	
	public void exiteIxdevoWriter() {
		if (ixdevoWriterThread != null)
			ixdevoWriterThread.exit();
	}
	
	public void exiteIxdevoReader() {
		if (ixdevoReaderThread != null)
			ixdevoReaderThread.exit();
	}

	/**
	 * Expands each byte into nine 0/1 entries: the eight data bits, most significant first, then a
	 * parity entry that makes the count of ones odd. Example: 0x03 gives 0,0,0,0,0,0,1,1, which
	 * has two ones, so the parity entry is 1.
	 */
	public static byte[] bytes2BitBytes(byte[] bytes) {
		byte[] data = new byte[bytes.length * 9];

		for (int j = 0; j < bytes.length; j++) {
			byte bytesj = bytes[j];
			int one = 0;

			// 高位在前，每字节后附加一位奇校验位
			for (int i = 0; i < 8; i++) {
				// The mask keeps only bit i, so sign extension of negative bytes has no effect.
				byte tmp = (byte) ((byte) (bytesj >> i) & 0x1);
				data[j * 9 + 7 - i] = tmp;
				if (tmp == 1) {
					one++;
				}
			}

			if (one % 2 == 1) {
				data[j * 9 + 8] = 0;
			} else {
				data[j * 9 + 8] = 1;
			}
		}

		return data;
	}

	/**
	 * Counts entries equal to 1; createAudioOutData uses the count to size its output before
	 * filling it.
	 */
	public static int bit1Count(byte[] bytes) {
		int nCnt = 0;
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == 1) {
				nCnt++;
			}
		}
		return nCnt;
	}

	/**
	 * Maps each expanded bit to its 1 or 0 waveform and alternates up and down shapes on every
	 * bit, whatever its value. Example at outRateDivide 1: 0x03 expands to six 0 bits and three 1
	 * bits, so the output is 6*48 + 3*24 = 360 bytes.
	 */
	public byte[] createAudioOutData(byte[] srcBuffer) {
		byte[] outputData;
		byte[] data = bytes2BitBytes(srcBuffer);

		int orginalCount = data.length;
		int onebitCount = bit1Count(data);
		int zerobitCount = orginalCount - onebitCount;

		int totalOutputCount = zerobitCount * bit0OutDataBufferLen + onebitCount * bit1OutDataBufferLen;
		outputData = new byte[totalOutputCount];

		int nCurrentPos = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 1) {
				if (bUp) {
					System.arraycopy(bit1OutDataUpBuffer, 0, outputData, nCurrentPos, bit1OutDataBufferLen);
					nCurrentPos += bit1OutDataBufferLen;
					bUp = !bUp;
				} else {
					System.arraycopy(bit1OutDataDownBuffer, 0, outputData, nCurrentPos, bit1OutDataBufferLen);
					nCurrentPos += bit1OutDataBufferLen;
					bUp = !bUp;
				}
			} else {
				if (bUp) {
					System.arraycopy(bit0OutDataUpBuffer, 0, outputData, nCurrentPos, bit0OutDataBufferLen);
					nCurrentPos += bit0OutDataBufferLen;
					bUp = !bUp;
				} else {
					System.arraycopy(bit0OutDataDownBuffer, 0, outputData, nCurrentPos, bit0OutDataBufferLen);
					nCurrentPos += bit0OutDataBufferLen;
					bUp = !bUp;
				}
			}
		}

		bUp = true;
		return outputData;
	}

	/**
	 * Debug capture stream opened by start(), written by the reader thread and closed by stop().
	 * It is opened only when device.device2Debug is set.
	 */
	private FileOutputStream fileOutputStream;
	class IxdevoReaderThread extends Thread {
		/**
		 * Number of 1 ms polls to wait for STATE_INITIALIZED before giving up, roughly two seconds
		 * plus sleep overhead.
		 */
		private static final int MAX_INITIALIZED_FAIL_COUNT = 200 * 10;
		private volatile boolean contineReadData = true;
		/**
		 * Set in a finally block after the recorder is released; waitExit() and start() check it.
		 */
		private volatile boolean exited = false;
		private int failInitializedCount = 0;

		public IxdevoReaderThread() {

		}

		public void exit() {
			contineReadData = false;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			//初始化录音器
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE / inRateDivide, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, audioInBufferSize);
			
			
			while (true) {
				if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					audioRecord.startRecording();
					// Device's decoder is reset with the current divisor before the first read,
					// and again after each finished or abandoned package.
					device.resetForIxdevoReadByte(inRateDivide);
					try {
						while (true) {
							if (contineReadData == false) {
								break;
							}
	
							int byteCount = audioRecord.read(pcmInBuffer, 0, audioInBufferSize);
							if (byteCount > 0) {
								device.writeFileLength = device.writeFileLength + byteCount;
								
								if (device.device2Debug && fileOutputStream != null) {
									byte[] bs = new byte[byteCount];
									System.arraycopy(pcmInBuffer, 0, bs, 0, byteCount);
									fileOutputStream.write(bs);
									fileOutputStream.flush();
								}
								
								int currentPos = 0;
								while (currentPos < byteCount) {
									// Pushes the unconsumed rest of the buffer. The result carries
									// a status in its high 32 bits and the stop position in its
									// low 32 bits, so one read can yield several packages.
									long ixdevo_read_byte_ret = device.pushIxdevoReadByte(pcmInBuffer, currentPos, byteCount - currentPos);
									int statu = (int) (ixdevo_read_byte_ret >> 32);
									// 低32位为新的读取位置
									currentPos = (int) (ixdevo_read_byte_ret & 0xffffffffL);

									// Status 0 queues the package from getIxdevoInData, while -3
									// queues a fixed four-byte package instead. Both cases notify
									// a waiting readPackage and restart decoding.
									if (statu == 0 || statu == -3) {
										byte[] bs = null;
										if (statu == 0) {
											bs = device.getIxdevoInData();
										}
										else {
											bs = new byte[4];
											bs[0] = 4;
											bs[1] = 0;
											bs[2] = -8;
											bs[3] = -5;
										}
										synchronized (ixdevoReaderData) {
											ixdevoReaderData.add(bs);
										}
										synchronized (this) {
											this.notify();
										}
										device.resetForIxdevoReadByte(inRateDivide);
									} else if (statu == -1) {
										continue;
									} else {
										synchronized (this) {
											this.notify();
										}
										device.resetForIxdevoReadByte(inRateDivide);
									}
								}
							} else {
								Thread.sleep(1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The recorder is stopped and released however the loop ends, and exited
						// is set only after that.
						audioRecord.stop();
						audioRecord.release();
						exited = true;
					}
					return;
				}

				try
				{
					Thread.sleep(1);
				} catch (InterruptedException e) {
				} finally {
					// Past 2000 failed polls, the recorder is released and the thread ends without
					// ever recording.
					if (++failInitializedCount > MAX_INITIALIZED_FAIL_COUNT) {
						audioRecord.release();
						exited = true;
						return;
					}
				}
			}
		}

		/**
		 * Polls every 1 ms and returns only once run() has set exited.
		 */
		public void waitExit() {
			while (exited == false) {
				try {
					sleep(1);
				} catch (Exception e) {
				}
			}
		}
	}
	
	class IxdevoWriterThread extends Thread {
		private static final int MAX_INITIALIZED_FAIL_COUNT = 200 * 10;
		private volatile boolean continueWriteData = true;
		private volatile boolean exited = false;
		/**
		 * Last packet fully written to AudioTrack. writePackage compares it by reference with the
		 * array it queued.
		 */
		private byte[] playedData;
		private int failInitializedCount = 0;

		public IxdevoWriterThread() {

		}

		public void exit() {
			continueWriteData = false;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, RATE / outRateDivide, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, audioOutBufferSize, AudioTrack.MODE_STREAM);
			// Volume is applied here and again on every loop pass, so changes to device.waveRate
			// take effect during playback.
			audioTrack.setStereoVolume(device.waveRate, device.waveRate);

			while (true) {
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					audioTrack.play();

					try {
						while (continueWriteData) {
							audioTrack.setStereoVolume(device.waveRate, device.waveRate);
							
							byte[] data2 = null;
							byte[] sendData = null;
							int playedDataLength = 0;
							boolean sendDataValidate = true;

							synchronized (ixdevoWriterData) {
								if (ixdevoWriterData.size() == 0) {
									// 无数据时写入一小段静音
									playedDataLength = 16;
									// Sixteen bytes is eight silent samples; they keep the stream
									// fed and trigger no notify.
									sendData = new byte[playedDataLength];
									Arrays.fill(sendData, (byte) 0);

									sendDataValidate = false;
								} else {
									data2 = ixdevoWriterData.get(0);
									ixdevoWriterData.remove(0);
									sendData = data2;
									playedDataLength = data2.length;
								}
							}

							int pos = 0;
							while (pos < playedDataLength) {
								// write may accept fewer bytes than offered, so the loop resumes
								// from pos. A negative result throws, and the finally block then
								// releases the track.
								int written = audioTrack.write(sendData, pos, playedDataLength - pos);
								if (written < 0) {
									throw new IOException("AudioTrack write error " + written);
								}
								pos += written;
							}

							// 一次数据包发送完毕
							if (sendDataValidate) {
								// The notify happens only after the whole packet has reached
								// AudioTrack, which releases a waiting writePackage.
								synchronized (this) {
									playedData = sendData;
									this.notify();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						audioTrack.stop();
						audioTrack.release();
						exited = true;
					}
					return;
				}
				
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				} finally {
					if (++failInitializedCount > MAX_INITIALIZED_FAIL_COUNT) {
						audioTrack.release();
						exited = true;
						return;
					}
				}
			}
		}

		public void waitExit() {
			while (exited == false) {
				try {
					sleep(1);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * With no reader thread this logs and returns null; start() must run first.
	 */
	public byte[] readPackage() {
		byte[] bs = null;
		if (ixdevoReaderThread == null) {
			LogUtil.dLong("ixdevoReaderThread == null");
		} else if (ixdevoReaderData == null) {
			LogUtil.dLong("ixdevoReaderData == null");
		} else {
			// Waits on the reader thread object because that is the monitor the reader thread
			// notifies.
			synchronized (ixdevoReaderThread) {
				try {
					// If nothing is queued, the wait ends on notify or after 1 s. The result is
					// the oldest queued package, or null if none arrived.
					if (ixdevoReaderData.isEmpty()) {
						ixdevoReaderThread.wait(1000);
					}
				} catch (InterruptedException e) {
				}
			}
			synchronized (ixdevoReaderData) {
				if (ixdevoReaderData.size() != 0) {
					bs = ixdevoReaderData.get(0);
					ixdevoReaderData.remove(0);
				}
			}
		}
		
		return bs;
	}

	/**
	 * Converts and queues the data, then waits up to one second for the writer thread to finish
	 * playing it. The writer thread must already exist, because the method synchronizes on it.
	 */
	public void writePackage(byte[] data) {
		byte[] audioData = createAudioOutData(data);
		synchronized (ixdevoWriterData) {
			ixdevoWriterData.add(audioData);
		}

		synchronized (ixdevoWriterThread) {
			try {
				// The writer thread may already have played this exact array before the lock is
				// taken; skipping the wait then avoids a one-second stall.
				if (ixdevoWriterThread.playedData != audioData) {
					ixdevoWriterThread.wait(1000);
				}
			} catch (InterruptedException e) {
			}
		}
	}
}
