/*
 * Stand-in for libleshua, the maker's native library behind com.ixdevo.android.leshua.Device,
 * which cannot be had. A Robolectric shadow: registering it makes Robolectric instrument Device,
 * so the System.loadLibrary("leshua") in its static block becomes a no-op and the block runs on;
 * the native methods the code calls answer from here. Packets follow stub.server.Wire.
 * The stand-in cannot verify the APK signature the way the library did; it answers the tamper
 * code -1000 when the path handed to setSourceDir is not a readable APK (a zip holding
 * AndroidManifest.xml; under Robolectric the app's resource APK).
 */
package stub.robolectric;

import com.ixdevo.android.leshua.Device;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stub.server.Wire;

@Implements(value = Device.class, isInAndroidSdk = false)
public class ShadowLeshuaDevice {
    /** Shared context (nativeFunction00000), also handed to the lepos device; it starts with the app's kept user login. */
    static final class Ctx {
        volatile String user, session, deviceSession = "", sourceDir;
        volatile int appType;
        Ctx(String[] login) { user = login[0]; session = login[1]; }
    }

    /** Where the library keeps the user and session of the app's last user login (nativeFunction44) until its logout: a file of the app's own, so a new start of the app has it. */
    static File loginFile() { return new File(RuntimeEnvironment.getApplication().getFilesDir(), "leshua_login"); }

    static String[] login() throws IOException {
        return loginFile().isFile() ? new String(Files.readAllBytes(loginFile().toPath()), StandardCharsets.UTF_8).split("\n", -1) : new String[] {"", ""};
    }

    /** One device handle (nativeFunction0): the card last handed over by a reader. */
    static final class Dev {
        final Ctx ctx;
        volatile String cardNo = "", showText = "";
        volatile int readerVersion, deviceVersion, minDeviceVersion, maxDeviceVersion;
        volatile boolean checkLastNum;
        Dev(Ctx ctx) { this.ctx = ctx; }
    }

    static final Map<Integer, Ctx> contexts = new ConcurrentHashMap<>();
    static final Map<Integer, Dev> devices = new ConcurrentHashMap<>();
    static final AtomicInteger handles = new AtomicInteger(1000);
    static final AtomicInteger keyIndex = new AtomicInteger();

    static Dev dev(int handle) {
        Dev d = devices.get(handle);
        if (d == null) throw new IllegalStateException("no native device " + handle);
        return d;
    }

    static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    @Implementation protected static int nativeFunction00000() throws IOException {
        int h = handles.incrementAndGet();
        contexts.put(h, new Ctx(login()));
        return h;
    }

    @Implementation protected static int nativeFunction0(int ctx) {
        Ctx c = contexts.get(ctx);
        if (c == null) return 0;
        int h = handles.incrementAndGet();
        devices.put(h, new Dev(c));
        return h;
    }

    @Implementation protected static void nativeFunction00001(int ctx) { contexts.remove(ctx); }

    @Implementation protected static void nativeFunction1(int device) { devices.remove(device); }

    @Implementation protected static byte[] nativeFunction2(int device) { return utf8("V|"); }

    @Implementation protected static byte[] nativeFunction3(int device, String uuid, int version) {
        return utf8(uuid + "|" + version + "|" + dev(device).ctx.appType);
    }

    @Implementation protected static void nativeFunction4(int device, int version, int min, int max) {
        Dev d = dev(device);
        d.deviceVersion = version;
        d.minDeviceVersion = min;
        d.maxDeviceVersion = max;
    }

    @Implementation protected static void nativeFunction5(int device, String path) { dev(device).ctx.sourceDir = path; }

    @Implementation protected static void nativeFunction16(int device, int version) { dev(device).readerVersion = version; }

    @Implementation protected static void nativeFunction17(int device, boolean check) { dev(device).checkLastNum = check; }

    /** Card hash: MD5 of the card number as handed over, upper-case hex; "" with no card. */
    @Implementation protected static String nativeFunction18(int device) {
        String no = dev(device).cardNo;
        if (no.isEmpty()) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(utf8(no))) sb.append(String.format("%02X", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Display text: as handed over with the card, else first six and last four digits, the rest masked. */
    @Implementation protected static String nativeFunction19(int device) {
        if (!dev(device).showText.isEmpty()) return dev(device).showText;
        String no = dev(device).cardNo;
        if (no.length() <= 10) return no;
        StringBuilder sb = new StringBuilder(no.substring(0, 6));
        for (int i = 6; i < no.length() - 4; i++) sb.append('*');
        return sb.append(no.substring(no.length() - 4)).toString();
    }

    /** The callers hand over the display text, then the card number. */
    @Implementation protected static void nativeFunction28(int device, String showText, String cardNo) {
        Dev d = dev(device);
        d.cardNo = cardNo == null ? "" : cardNo.replace(" ", "");
        d.showText = showText == null ? "" : showText;
    }

    @Implementation protected static void nativeFunction32(int device, int type) { dev(device).ctx.appType = type; }

    @Implementation protected static void nativeFunction44(int device, String sessionKey) throws IOException {
        Ctx c = dev(device).ctx;
        c.session = sessionKey == null ? "" : sessionKey;
        Files.write(loginFile().toPath(), utf8(c.user + "\n" + c.session));
    }

    /** An empty user on the context holding the kept login is the logout: the file goes. */
    @Implementation protected static void nativeFunction46(int device, String user) throws IOException {
        Ctx c = dev(device).ctx;
        c.user = user == null ? "" : user;
        if (c.user.isEmpty() && c.session.equals(login()[1])) loginFile().delete();
    }

    /** The number the card BIN is read from. */
    @Implementation protected static String nativeFunction73(int device) { return dev(device).cardNo; }

    @Implementation protected static String nativeFunction10020(int device) { return dev(device).cardNo; }

    /** PIN block: the PIN sealed with the session key (Wire.seal). */
    @Implementation protected static String nativeFunction10021(int device, String pin) { return Wire.seal(pin, dev(device).ctx.session); }

    /** Card data the server sealed with the session key. */
    @Implementation protected static String nativeFunction10002(int device, String sealed) { return Wire.open(sealed, dev(device).ctx.session); }

    /** A token login (B) goes with the Device's own device-login session, which becomes the token user's. */
    @Implementation protected static byte[] nativeFunction10000(int device, String command, String sub) {
        Ctx c = dev(device).ctx;
        if ("B".equals(sub)) c.session = c.deviceSession;
        return utf8(command + "|" + sub + "|" + c.user + "|" + c.session + "|");
    }

    /** The stand-in does not encrypt: the body travels as text whatever the flag. */
    @Implementation protected static byte[] nativeFunction10001(int device, String text, boolean encrypt) {
        return text == null ? new byte[0] : utf8(text);
    }

    @Implementation protected static int nativeFunction66(int device) { return keyIndex.incrementAndGet(); }

    @Implementation protected static byte[] nativeFunction59(int device, byte[] head, byte[] body) { return Wire.concat(head, body); }

    @Implementation protected static byte[] nativeFunction60(int device, byte[] head, byte[] key, byte[] body) { return Wire.concat(head, key, body); }

    @Implementation protected static byte[] nativeFunction61(int device, byte[] head, byte[] len, byte[] body, byte[] end) { return Wire.concat(head, len, body, end); }

    @Implementation protected static byte[] nativeFunction67(int device) { return utf8("L|"); }

    @Implementation protected static byte[] nativeFunction68(int device, String uuid, String info) {
        return utf8(uuid + "|" + info + "|" + dev(device).ctx.appType);
    }

    /** Device login reply: -1000 when the APK cannot be read, else the reply's error_code; a context without a user login takes its session. */
    @Implementation protected static int nativeFunction103(int device, byte[] reply) {
        String apk = dev(device).ctx.sourceDir;
        if (apk == null || apk.isEmpty() || !new File(apk).isFile()) return -1000;
        try (ZipFile zip = new ZipFile(apk)) {
            if (zip.getEntry("AndroidManifest.xml") == null) return -1000;
        } catch (Exception e) {
            return -1000;
        }
        try {
            JSONObject o = new JSONObject(new String(reply, StandardCharsets.UTF_8));
            Ctx c = dev(device).ctx;
            c.deviceSession = o.optString("session_key");
            if (c.session.isEmpty()) c.session = c.deviceSession;
            return o.has("error_code") ? Integer.parseInt(o.getString("error_code").trim()) : -6;
        } catch (Exception e) {
            return -6;
        }
    }

    // Audio decoders of the 1.5 and 2.0 readers: the 1.5 reader's swipe is never reported; the
    // 2.0 reader's frames are decoded from the recording by AudioJackReader.
    @Implementation protected static void nativeFunction63(int device, int rate) { dev(device).cardNo = dev(device).showText = ""; }

    @Implementation protected static int nativeFunction64(int device, byte[] pcm, int len, long time) { return -1; }

    @Implementation protected static boolean nativeFunction65(int device) { return false; }

    @Implementation protected static void nativeFunction137(int device, int maxLen) { AudioJackReader.reset(device); }

    @Implementation protected static long nativeFunction138(int device, byte[] data, int pos, int len) { return AudioJackReader.decode(device, data, pos, len); }

    @Implementation protected static byte[] nativeFunction139(int device) { return AudioJackReader.take(device); }

    @Implementation protected static void nativeFunction93(int device, int size) { }

    @Implementation protected static void nativeFunction94(int device, boolean newAlgorithm) { }

    @Implementation protected static byte[] nativeFunction119(int device, int amplitude) { return new byte[0]; }

    @Implementation protected static void nativeFunction169(int device, short threshold) { }
}
