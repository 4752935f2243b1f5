/*
 * Stand-in for the audio-jack card readers, the 2.0 reader (230) and the LePOS reader (220), which
 * cannot be had, and for the line decoders of libleshua and libaudioncommunication that turn the
 * recorded signal back into a frame. plugIn puts one reader with a stable serial number on the
 * line: it hears what the app plays (ShadowAudioTrack) in the app's own line code (AudioCodec,
 * IxdevoReaderWriter: per byte 8 bits high first and a parity bit; a bit 1 is one cycle of 12
 * samples, a bit 0 one of 24), reads the frame FFFFFBFE len serial command data xor FF and answers
 * in the same line code into the microphone (ShadowAudioRecord): len serial FC data xor, framed
 * the same way. It answers the version query (00) of the 230 reader with E6 64, firmware, its
 * 8-digit id and no NFC id, and the serial-number query (0C) of the 220 reader with the 02 B331
 * block carrying its 16-digit serial number and CRC-16; other commands get FD (not understood).
 */
package stub.robolectric;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

public final class AudioJackReader {
    static final Map<Integer, Line> decoders = new ConcurrentHashMap<>();
    static final Map<Integer, byte[]> frames = new ConcurrentHashMap<>();

    private AudioJackReader() { }

    /** The reader of the given type (230 or 220) with its serial number (8 or 16 hex digits). */
    public static void plugIn(int type, String serial) {
        byte[] sn = new BigInteger("1" + serial, 16).toByteArray();
        byte[] id = Arrays.copyOfRange(sn, sn.length - serial.length() / 2, sn.length);
        Line heard = new Line();
        Mic mic = new Mic();
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> {
            byte[] rq = heard.add(pcm, 0, pcm.length);
            if (rq != null) mic.queue.add(modulate(answer(type, id, rq)));
        });
        ShadowAudioRecord.setSource(mic);
    }

    /** What the reader plays into the microphone, one answer after the other; nothing while it is silent. */
    static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        private byte[] playing = new byte[0];
        private int at;

        @Override public synchronized int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
            if (at == playing.length) {
                byte[] next = queue.poll();
                if (next == null) return 0;
                playing = next;
                at = 0;
            }
            int n = Math.min(size & ~1, playing.length - at);
            System.arraycopy(playing, at, buf, off, n);
            at += n;
            return n;
        }
    }

    static byte[] answer(int type, byte[] id, byte[] rq) {
        int cmd = rq[2] & 0xFF;
        byte[] data;
        if (type == 230 && cmd == 0x00) {
            data = new byte[13];
            data[0] = (byte) 0xE6;
            data[1] = 0x64;
            data[3] = 0x01;
            System.arraycopy(id, 0, data, 5, 4);
        } else if (type == 220 && cmd == 0x0C) {
            data = new byte[40];
            data[0] = 0x02;
            data[1] = (byte) 0xB3;
            data[2] = 0x31;
            data[4] = 0x21;
            System.arraycopy(id, 0, data, 6, 8);
            data[35] = 0x01;
            int crc = 0;
            for (int i = 1; i < 38; i++) {
                crc ^= (data[i] & 0xFF) << 8;
                for (int k = 0; k < 8; k++) crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
            }
            data[38] = (byte) (crc >> 8);
            data[39] = (byte) crc;
        } else {
            return frame(rq[1], 0xFD, new byte[0]);
        }
        return frame(rq[1], 0xFC, data);
    }

    static byte[] frame(byte serial, int code, byte[] data) {
        byte[] f = new byte[data.length + 9];
        f[0] = f[1] = (byte) 0xFF;
        f[2] = (byte) 0xFB;
        f[3] = (byte) 0xFE;
        f[4] = (byte) (data.length + 4);
        f[5] = serial;
        f[6] = (byte) code;
        System.arraycopy(data, 0, f, 7, data.length);
        for (int i = 4; i < f.length - 2; i++) f[f.length - 2] ^= f[i];
        f[f.length - 1] = (byte) 0xFF;
        return f;
    }

    static byte[] modulate(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int polarity = -1;
        for (byte b : bytes) {
            int ones = 0;
            for (int k = 0; k < 9; k++) {
                int bit = k < 8 ? b >> 7 - k & 1 : ones % 2 == 1 ? 0 : 1;
                ones += bit;
                int half = bit == 1 ? 6 : 12;
                for (int i = -half; i < half; i++) {
                    int v = (int) (Math.pow(Math.abs(i) / (double) half, 5) * 8191) * (i < 0 ? polarity : -polarity);
                    out.write(v);
                    out.write(v >> 8);
                }
                polarity = -polarity;
            }
        }
        return out.toByteArray();
    }

    /** The decoder of one native handle (nativeFunction137/138/139 of the two libraries). */
    static void reset(int handle) { decoders.remove(handle); }

    static long decode(int handle, byte[] pcm, int off, int len) {
        byte[] f = decoders.computeIfAbsent(handle, h -> new Line()).add(pcm, off, len);
        if (f != null) frames.put(handle, f);
        return (f != null ? 0L : -1L << 32) | (off + len);
    }

    static byte[] take(int handle) {
        byte[] f = frames.remove(handle);
        return f == null ? new byte[0] : f;
    }

    /** One direction of the line: gathers the signal until a whole frame is in, then its body (len .. xor). */
    static final class Line {
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

        synchronized byte[] add(byte[] d, int off, int len) {
            if (pcm.size() == 0 && (len < 2 || d[off] == 0 && d[off + 1] == 0)) return null;
            pcm.write(d, off, len);
            byte[] s = pcm.toByteArray();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int i = 0, bits = 0, cur = 0;
            while (i < s.length / 2 && sample(s, i) != 0) {
                int run = 0;
                while (i + run < s.length / 2 && Integer.signum(sample(s, i + run)) == Integer.signum(sample(s, i))) run++;
                if (i + run == s.length / 2) return null;
                int bit = run < 9 ? 1 : 0;
                i += bit == 1 ? 12 : 24;
                if (bits++ < 8) cur = cur << 1 | bit;
                if (bits == 9) {
                    bytes.write(cur);
                    bits = cur = 0;
                }
            }
            byte[] b = bytes.toByteArray();
            boolean whole = b.length >= 5 && b.length >= (b[4] & 0xFF) + 5;
            if (whole || i < s.length / 2) pcm.reset();
            if (!whole) return null;
            return Arrays.copyOfRange(b, 4, 4 + (b[4] & 0xFF));
        }

        private static int sample(byte[] s, int i) {
            return (short) (s[2 * i] & 0xFF | s[2 * i + 1] << 8);
        }
    }
}
