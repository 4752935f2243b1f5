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
 * swipe hands it the holder's card (track 2, "PAN=YYMM" + service code + discretionary data, sent
 * in clear as the ASCII bytes) and the PIN the holder types on the 220 reader's keypad; the card
 * stays in for every read. The 230 reader answers the read command (0c) with the track, the
 * card number's length and its first six and last four digits in BCD (without a card: FC and
 * silence). The 220 reader acknowledges the amount (0D) and answers the card-and-PIN read (0E)
 * with the length, the shown digits as ASCII, the track's length and bytes, PIN status 00, the
 * PIN block (stub.server.Wire.pinBlock under its serial number) and CRC-16 (without a card: 00).
 * The 230 reader hears the music stream: above the level loudest it asks for less (FA).
 */
package stub.robolectric;

import android.content.Context;
import android.media.AudioManager;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import stub.server.Wire;

public final class AudioJackReader {
    static final Map<Integer, Line> decoders = new ConcurrentHashMap<>();
    static final Map<Integer, byte[]> frames = new ConcurrentHashMap<>();

    /** The loudest music-stream level the 230 reader hears its frames cleanly at. */
    public static volatile int loudest = Integer.MAX_VALUE;
    static volatile String track2, pin;

    private AudioJackReader() { }

    /** The reader of the given type (230 or 220) with its serial number (8 or 16 hex digits). */
    public static void plugIn(int type, String serial) {
        byte[] sn = new BigInteger("1" + serial, 16).toByteArray();
        byte[] id = Arrays.copyOfRange(sn, sn.length - serial.length() / 2, sn.length);
        Line heard = new Line();
        Mic mic = new Mic();
        loudest = Integer.MAX_VALUE;
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> {
            byte[] rq = heard.add(pcm, 0, pcm.length);
            if (rq != null) mic.queue.add(modulate(answer(type, id, rq)));
        });
        ShadowAudioRecord.setSource(mic);
    }

    /** The holder's card (its track 2) in the reader, and the PIN they type on the 220 reader's keypad. */
    public static void swipe(String track2, String pin) {
        AudioJackReader.track2 = track2;
        AudioJackReader.pin = pin;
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
        String card = track2;
        byte[] data;
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (type == 230 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) > loudest) {
            return frame(rq[1], 0xFA, new byte[0]);
        } else if (type == 230 && cmd == 0x0C || type == 220 && cmd == 0x0E) {
            data = card == null ? new byte[type == 230 ? 0 : 1] : type == 230 ? card230(card) : card220(card, pin, id);
        } else if (type == 220 && (cmd == 0x0D || cmd == 0x0F)) {
            data = new byte[0];
        } else if (type == 230 && cmd == 0x00) {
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
            crc16(data, 1, 38);
        } else {
            return frame(rq[1], 0xFD, new byte[0]);
        }
        return frame(rq[1], 0xFC, data);
    }

    /** CRC-16 (0x1021, from 0) of data[from..to) into the two bytes after it. */
    static void crc16(byte[] data, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
        }
        data[to] = (byte) (crc >> 8);
        data[to + 1] = (byte) crc;
    }

    /** The first six and last four digits of the card number. */
    static String shown(String no) {
        return no.substring(0, 6) + no.substring(no.length() - 4);
    }

    static byte[] card230(String track) {
        String no = track.split("=")[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(track.getBytes(StandardCharsets.ISO_8859_1), 0, track.length());
        out.write(no.length());
        out.write(new BigInteger("1" + shown(no), 16).toByteArray(), 1, 5);
        return out.toByteArray();
    }

    static byte[] card220(String track, String pin, byte[] id) {
        String no = track.split("=")[0], serial = String.format("%016X", new BigInteger(1, id));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(no.length());
        for (char d : shown(no).toCharArray()) out.write(d);
        out.write(track.length());
        out.write(track.getBytes(StandardCharsets.ISO_8859_1), 0, track.length());
        out.write(0);
        byte[] block = new BigInteger("1" + Wire.pinBlock(pin, no, serial), 16).toByteArray();
        out.write(block, 1, 8);
        out.write(0);
        out.write(0);
        byte[] data = out.toByteArray();
        crc16(data, 0, data.length - 2);
        return data;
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
