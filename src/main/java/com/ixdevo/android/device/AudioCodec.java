/*
 * Moves bytes over an audio channel in both directions. Outgoing bytes go through enqueuePcm,
 * which turns each byte into nine bits and each bit into a pulse copied from a precomputed 16-bit
 * sample table; PlayThread drains pcmQueue into an AudioTrack and writes silence when the queue is
 * empty. RecordThread reads microphone PCM, hands it to the device's native decoder and pushes
 * each decoded reply onto encodedQueue, which receiveEncodedData pops, waiting up to a second when
 * it is empty. start() must come before receiveEncodedData, since that method waits on
 * recordThread; stop() asks both threads to end, then waits for each to release its audio object.
 */
package com.ixdevo.android.device;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioCodec {
    final int sampleRate;
    final int channelConfig;
    final int bitGroup;
    private AudioRecord audioRecord;
    private int recordBufferSize;
    private byte[] recordBuffer;
    /**
     * Each divider starts at 1 and doubles whenever the minimum buffer size query fails, halving
     * the sample rate actually used.
     */
    private int recordDivider;
    private int playBufferSize;
    private int playDivider;
    /**
     * Byte length of one 0-bit pulse (recordFrameBytes) and of one 1-bit pulse (playFrameBytes);
     * the constructor recomputes both from playDivider.
     */
    private int recordFrameBytes;
    private int playFrameBytes;
    private Audiocommunication device;
    /**
     * Each bit pulse has an A form and a B form with opposite sign; useFirstTable picks which one
     * is used and flips after every bit.
     */
    private byte[] oneTableA;
    private byte[] oneTableB;
    private byte[] zeroTableA;
    private byte[] zeroTableB;
    private boolean useFirstTable;
    private RecordThread recordThread;
    private PlayThread playThread;
    /**
     * encodedQueue holds decoded replies from RecordThread and pcmQueue holds encoded waveforms
     * for PlayThread; each is guarded by locking the list itself.
     */
    private List<byte[]> encodedQueue;
    private List<byte[]> pcmQueue;
    private FileOutputStream pcmOutput;

    public AudioCodec(Audiocommunication paramB) {
        int i;
        this.sampleRate = 44100;
        this.channelConfig = 12;
        this.bitGroup = 6;
        this.recordDivider = 1;
        this.playDivider = 1;
        this.recordFrameBytes = 48;
        this.playFrameBytes = 24;
        this.useFirstTable = true;
        this.device = paramB;
        try {
            do {
                // getMinBufferSize returns a negative error code for unsupported settings, so the
                // rate is halved until one works: 44100, then 22050, then 11025 Hz.
                this.recordBufferSize = AudioRecord.getMinBufferSize(44100 / this.recordDivider, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (this.recordBufferSize <= 0) {
                    this.recordDivider <<= 1;
                }
            }
            while (this.recordBufferSize <= 0);

            // Buffers are raised to at least 16384 bytes, which is 8192 16-bit samples.
            if (this.recordBufferSize < 16384) {
                this.recordBufferSize = 16384;
            }
            this.recordBuffer = new byte[this.recordBufferSize];

            do {
                this.playBufferSize = AudioTrack.getMinBufferSize(44100 / this.playDivider, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (this.playBufferSize <= 0) {
                    this.playDivider <<= 1;
                }
            }
            while (this.playBufferSize <= 0);

            if (this.playBufferSize < 16384) {
                this.playBufferSize = 16384;
            }

            // Pulse length in samples scales with the rate, so the time per bit stays fixed: at
            // divider 1 a 0-bit is 24 samples (48 bytes) and a 1-bit 12 samples (24 bytes); at
            // divider 2 they are 12 and 6 samples, the same durations at 22050 Hz.
            int zeroSteps = 12 / this.playDivider;
            int k = 6 / this.playDivider;
            this.recordFrameBytes = zeroSteps * 2 * 2;
            this.playFrameBytes = k * 2 * 2;
            this.oneTableA = new byte[this.playFrameBytes];
            int index = 0;
            // Table A for a 1-bit: k samples of -(i/k)^5 * 8191 for i from k down to 1, shrinking
            // from -8191 toward zero, then k samples of (i/k)^5 * 8191 for i from 0 to k-1; with k
            // = 6 the last is (5/6)^5 * 8191, truncated to 3291. Each sample is stored low byte
            // first.
            i = k;
            while (i > 0) {
                int n = (int) (-Math.pow(i * 1.0 / k, 5) * 8191.0);
                int p = index + 1;
                this.oneTableA[index] = (byte) (n & 0xff);
                index = p + 1;
                this.oneTableA[p] = (byte) (n >> 8 & 0xff);
                i--;
            }
            for (i = 0; i < k; i++) {
                int n = (int) (Math.pow(i * 1.0 / k, 5) * 8191.0);
                int p = index + 1;
                this.oneTableA[index] = (byte) (n & 0xff);
                index = p + 1;
                this.oneTableA[p] = (byte) (n >> 8 & 0xff);
            }
            // Table B is the same pulse with every sample negated.
            this.oneTableB = new byte[this.playFrameBytes];
            i = k;
            index = 0;
            while (i > 0) {
                int n = (int) (Math.pow(i * 1.0 / k, 5) * 8191.0);
                int p = index + 1;
                this.oneTableB[index] = (byte) (n & 0xff);
                index = p + 1;
                this.oneTableB[p] = (byte) (n >> 8 & 0xff);
                i--;
            }
            for (i = 0; i < k; i++) {
                int n = (int) (-Math.pow(i * 1.0 / k, 5) * 8191.0);
                int p = index + 1;
                this.oneTableB[index] = (byte) (n & 0xff);
                index = p + 1;
                this.oneTableB[p] = (byte) (n >> 8 & 0xff);
            }
            // The 0-bit tables repeat the same two shapes over zeroSteps, giving twice as many
            // samples as a 1-bit pulse.
            this.zeroTableA = new byte[this.recordFrameBytes];
            i = zeroSteps;
            index = 0;
            while (i > 0) {
                int n = (int) (-Math.pow(i * 1.0 / zeroSteps, 5) * 8191.0);
                int p = index + 1;
                this.zeroTableA[index] = (byte) (n & 0xff);
                index = p + 1;
                this.zeroTableA[p] = (byte) (n >> 8 & 0xff);
                i--;
            }
            for (i = 0; i < zeroSteps; i++) {
                int n = (int) (Math.pow(i * 1.0 / zeroSteps, 5) * 8191.0);
                int p = index + 1;
                this.zeroTableA[index] = (byte) (n & 0xff);
                index = p + 1;
                this.zeroTableA[p] = (byte) (n >> 8 & 0xff);
            }
            this.zeroTableB = new byte[this.recordFrameBytes];
            i = zeroSteps;
            index = 0;
            while (i > 0) {
                int n = (int) (Math.pow(i * 1.0 / zeroSteps, 5) * 8191.0);
                int p = index + 1;
                this.zeroTableB[index] = (byte) (n & 0xff);
                index = p + 1;
                this.zeroTableB[p] = (byte) (n >> 8 & 0xff);
                i--;
            }
            for (i = 0; i < zeroSteps; i++) {
                int n = (int) (-Math.pow(i * 1.0 / zeroSteps, 5) * 8191.0);
                int p = index + 1;
                this.zeroTableB[index] = (byte) (n & 0xff);
                index = p + 1;
                this.zeroTableB[p] = (byte) (n >> 8 & 0xff);
            }

        } catch (Exception localException) {
            // An exception is only printed; fields not yet reached stay null, while the thread
            // fields and queues below are still set.
            localException.printStackTrace();
        }
        this.recordThread = null;
        this.playThread = null;
        this.encodedQueue = new ArrayList();
        this.pcmQueue = new ArrayList();
    }

    /**
     * Expands each byte to nine entries of 0 or 1: eight data bits, most significant first, then a
     * parity bit chosen so the nine hold an odd number of ones. For 0x03 this gives
     * 0,0,0,0,0,0,1,1 followed by 1.
     */
    public static byte[] toBits(byte[] encoded) {
        byte[] bits = new byte[encoded.length * 9];
        for (int i = 0; i < encoded.length; i++) {
            byte value = encoded[i];
            int onesCount = 0;
            for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
                byte bit = (byte) (value >> bitIndex & 1);
                bits[i * 9 + (7 - bitIndex)] = bit;
                if (bit == 1) {
                    onesCount++;
                }
            }
            if (onesCount % 2 == 1) {
                bits[i * 9 + 8] = 0;
            } else {
                bits[i * 9 + 8] = 1;
            }
        }
        return bits;
    }

    /**
     * Counts entries exactly equal to 1, so it fits the output of toBits rather than packed bytes.
     */
    public static int countOnes(byte[] encoded) {
        int onesCount = 0;
        for (int i = 0; i < encoded.length; i++) {
            if (encoded[i] == 1) {
                onesCount++;
            }
        }
        return onesCount;
    }

    /**
     * Turns bytes into a PCM waveform, one table pulse per bit from toBits, alternating A and B
     * forms so consecutive pulses have opposite polarity. The buffer is sized exactly: one byte
     * 0x03 yields three ones and six zeros, so 3*24 + 6*48 = 360 bytes at divider 1.
     */
    public byte[] encode(byte[] encoded) {
        byte[] bits = toBits(encoded);
        int totalBits = bits.length;
        int onesCount = countOnes(bits);
        ByteBuffer buffer = ByteBuffer.allocate(onesCount * this.playFrameBytes + (totalBits - onesCount) * this.recordFrameBytes);
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] == 1) {
                if (this.useFirstTable)
                    buffer.put(this.oneTableA, 0, this.playFrameBytes);
                else
                    buffer.put(this.oneTableB, 0, this.playFrameBytes);
            } else if (this.useFirstTable)
                buffer.put(this.zeroTableA, 0, this.recordFrameBytes);
            else
                buffer.put(this.zeroTableB, 0, this.recordFrameBytes);
            this.useFirstTable = !this.useFirstTable;
        }
        // Reset so every encoded message starts with the A form, whatever the bit count of the
        // previous one.
        this.useFirstTable = true;
        return buffer.array();
    }

    public void start() {
        // When saveAudio is set, captured PCM is appended to PCMSave.data in external storage;
        // this stream is opened on each call and closed by stop().
        if (this.device.saveAudio)
            try {
                String str = Environment.getExternalStorageDirectory().getPath();
                str = new StringBuilder(String.valueOf(str)).append("/PCMSave.data").toString();
                File localFile = new File(str);
                if (!localFile.exists())
                    localFile.createNewFile();
                this.pcmOutput = new FileOutputStream(localFile, true);
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            }
        // Repeated calls start a new record thread only when none exists.
        if (this.recordThread == null) {
            this.recordThread = new RecordThread();
            this.recordThread.start();
        }
        // A play thread that ended on an error is replaced, so queued commands are played again.
        if (this.playThread == null || this.playThread.finished) {
            this.playThread = new PlayThread();
            this.playThread.start();
        }
    }

    public void stop() {
        // Both threads are told to stop before either is awaited, so they wind down together; the
        // file is closed only after RecordThread, its only writer, has finished.
        pausePlayback();
        pauseRecording();
        stopPlayback();
        stopRecording();

        if (this.device.saveAudio)
            try {
                if (this.pcmOutput != null)
                    this.pcmOutput.close();
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            }
    }

    public void stopPlayback() {
        if (this.playThread != null) {
            // awaitFinish returns once run() has released the track; nulling the field lets the
            // next start() create a fresh thread.
            this.playThread.awaitFinish();
            this.playThread = null;
        }
    }

    public void stopRecording() {
        if (this.recordThread != null) {
            this.recordThread.awaitFinish();
            this.recordThread = null;
        }
    }

    public void pausePlayback() {
        if (this.playThread != null) {
            this.playThread.requestStop();
        }
    }

    public void pauseRecording() {
        if (this.recordThread != null) {
            this.recordThread.requestStop();
        }
    }

    /**
     * Returns the oldest decoded reply, or null if none arrives within about one second. The wait
     * is on recordThread's monitor, which RecordThread notifies after each decode result, so
     * recordThread must have been set by start(). A notify for a status that queues nothing wakes
     * this early, and it then returns null.
     */
    public byte[] receiveEncodedData() throws Exception {
        byte[] rev = null;

        synchronized (this.encodedQueue) {
            if (this.encodedQueue.size() != 0) {
                rev =  this.encodedQueue.get(0);
                this.encodedQueue.remove(0);

                return rev;
            }
        }
        synchronized (this.recordThread) {
            this.recordThread.wait(1000);
        }
        synchronized (encodedQueue) {
            if (this.encodedQueue.size() == 0) {
                return null;
            }
            rev =  encodedQueue.get(0);
            this.encodedQueue.remove(0);
        }
        return rev;
    }

    public void enqueuePcm(byte[] buffer) {
        // Encoding happens before the lock is taken, so the lock is held only for the add and the
        // queue holds finished waveforms.
        buffer = encode(buffer);
        synchronized (this.pcmQueue) {
            pcmQueue.add(buffer);
        }

    }

    /**
     * running is cleared by requestStop and checked once per read; finished is set only after the
     * recorder is released, and awaitFinish polls it.
     */
    class RecordThread extends Thread {
        private static final int MAX_RETRIES = 2000;
        private volatile boolean running;
        private volatile boolean finished;
        private int retryCount;

        public RecordThread() {
            super();
            this.running = true;
            this.finished = false;
            this.retryCount = 0;
        }

        public void requestStop() {
            this.running = false;
        }

        @Override
        public void run() {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, (sampleRate/recordDivider), AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBufferSize);

            // Polls the recorder state every millisecond; after 2000 failed polls it releases the
            // recorder and ends with finished set, so awaitFinish still returns.
            while (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                try {
                    Thread.sleep(1L);
                } catch (InterruptedException ignored) {
                } finally {
                    retryCount++;
                    if (retryCount > 2000) {
                        audioRecord.release();
                        this.finished = true;
                        return;
                    }
                }
            }

            audioRecord.startRecording();

            // The divider in use is passed to the decoder here and again after each decode result.
            device.setDelay(recordDivider);

            try {
                int length;
                int i;
                while (true) {
                    if (!this.running) {
                        break;
                    }
                    length = audioRecord.read(recordBuffer, 0, recordBufferSize);
                    // A read of zero bytes or an error code is retried after a 1 ms pause instead
                    // of ending the thread.
                    if (length <= 0) {
                        Thread.sleep(1L);
                        continue;
                    }

                    device.bytesReceived += length;
                    // Only the bytes actually read are copied, written and flushed at once, so the
                    // file holds exactly the captured samples.
                    if (device.saveAudio == true && pcmOutput != null) {
                        byte[] pcmdata = new byte[length];
                        System.arraycopy(recordBuffer, 0, pcmdata, 0, length);

                        pcmOutput.write(pcmdata);
                        pcmOutput.flush();
                    }

                    i = 0;
                    // The decoder may consume the buffer in several calls; each returns where to
                    // resume, and the loop ends once that offset reaches length.
                    while (i < length) {
                        long result = device.decodeChunk(recordBuffer, i, length - i);
                        // high 32 bits: decoder status, low 32 bits: next read offset
                        int status = (int) (result >> 32);
                        i = (int) (result & 0xffffffffL);

                        // Status 0 queues the decoder's data and status -3 queues a fixed 4-byte
                        // reply instead; both wake receiveEncodedData. Status -1 just resumes at
                        // the returned offset, and any other status wakes the waiter without
                        // queuing anything.
                        if ((status == 0) || (status == -3)) {
                            byte[] responseData;
                            if (status != 0) {
                                responseData = new byte[4];
                                responseData[0] = 4;
                                responseData[2] = (byte)0xF8;
                                responseData[3] = (byte)0xFB;
                            } else {
                                responseData = device.readData();
                            }
                            synchronized (encodedQueue) {
                                encodedQueue.add(responseData);
                            }
                            synchronized (this) {
                                notify();
                            }

                            device.setDelay(recordDivider);
                        } else if (status == -1) {
                            continue;
                        }
                        else {
                            synchronized (this) {
                                notify();
                            }

                            device.setDelay(recordDivider);
                        }
                    }
                }
            } catch (Exception localException) {
                // the recorder is released in finally
            } finally {
                // Reached on every exit from the read loop, whether a stop was requested or an
                // exception was thrown.
                audioRecord.stop();
                audioRecord.release();
                this.finished = true;
            }
        }

        public void awaitFinish() {
            // Interruptions are ignored, so this returns only once finished is set.
            while (!this.finished) {
                try {
                    sleep(1L);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Follows the same stop and finish rules as RecordThread; finished also becomes true when a
     * write fails, which start() checks to replace the thread.
     */
    class PlayThread extends Thread {
        private static final int MAX_RETRIES = 2000;
        private volatile boolean running;
        private volatile boolean finished;
        private int retryCount;

        public PlayThread() {
            super();
            this.running = true;
            this.finished = false;
            this.retryCount = 0;
        }

        public void requestStop() {
            this.running = false;
        }

        @Override
        public void run() {
            int i;

            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate/playDivider, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, playBufferSize, AudioTrack.MODE_STREAM);
            // Volume is applied here and again on each loop pass, so changes to device.volume take
            // effect while playing.
            audioTrack.setStereoVolume(device.volume, device.volume);

            // The outer loop runs once: it waits up to 2000 polls of 1 ms for initialization, then
            // starts playback and breaks out.
            while (true) {
                while (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e1) {
                    } finally {
                        this.retryCount += 1;
                        if (this.retryCount > 2000) {
                            audioTrack.release();
                            this.finished = true;
                            return;
                        }
                    }
                }

                audioTrack.play();
                break;
            }

            try {
                while (true) {
                    int silenceLength;
                    int pcmLength;
                    byte[] pcmData;
                    byte[] silence;
                    int silenceOffset;
                    boolean flag;
                    if (!this.running) {
                        break;
                    }
                    audioTrack.setStereoVolume(device.volume, device.volume);
                    // check pcm play queue
                    silence = null;
                    pcmData = null;
                    synchronized (pcmQueue) {
                        // With nothing queued, 16 zero bytes (8 samples, about 0.18 ms at 44100
                        // Hz) are written, which keeps the track fed and brings the loop back to
                        // recheck running and the queue.
                        if (pcmQueue.size() == 0) {
                            silence = new byte[16];
                            Arrays.fill(silence, (byte) 0);
                            silenceLength = silence.length;
                            flag = false;
                            pcmLength = 0;
                        } else {
                            pcmData = pcmQueue.get(0);
                            pcmQueue.remove(0);
                            pcmLength = pcmData.length;
                            flag = true;
                            silenceLength = 0;
                        }
                        // The head is taken inside the lock but written outside it, so enqueuePcm
                        // can add while audio plays.
                        silenceOffset = 0;
                    }

                    // send silence
                    while (silenceLength > silenceOffset) {
                        // write may accept fewer bytes than asked, so the offset advances by the
                        // count returned; a negative count is an error code and ends the thread.
                        int written = audioTrack.write(silence, silenceOffset, silenceLength - silenceOffset);
                        if (written < 0) {
                            throw new IOException("AudioTrack write error " + written);
                        }
                        silenceOffset += written;
                    }

                    // send queued pcm data
                    i = 0;
                    while (pcmLength > i) {
                        int written = audioTrack.write(pcmData, i, pcmLength - i);
                        if (written < 0) {
                            throw new IOException("AudioTrack write error " + written);
                        }
                        i += written;
                    }

                    // notify threads waiting on this one
                    if (flag) {
                        synchronized (this) {
                            notify();
                        }
                    }
                }
            } catch (Exception localException) {
                localException.printStackTrace();
                // the track is released in finally
            } finally {
                // Runs on a stop request or a write failure; finished is set last so awaitFinish
                // and start() see a released track.
                audioTrack.stop();
                audioTrack.release();
                this.finished = true;
            }

        }

        public void awaitFinish() {
            while (!this.finished) {
                try {
                    sleep(1L);
                } catch (Exception e) {
                }
            }
        }
    }
}
