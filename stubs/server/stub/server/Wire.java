/*
 * Stand-in for the wire format of the maker's native libraries (libleshua, liblepos): the packet
 * framing chosen for this project, shared by the Robolectric native stand-ins
 * (stubs/robolectric) that build packets and the stand-in server that reads them.
 *
 * Packets (all lengths and numbers int32 little-endian, text UTF-8):
 *   command  "<code>|" + len + body + 0x00          (Java heads from Device.nativeFunction10010)
 *   secure   "<cmd>|<sub>|<uin>|<session_key>|" + key index + body   (cmd is "1")
 *   version  "V|" + "<device uuid>|<client version>|<app type>"
 *   login    "L|" + "<device uuid>|<device info>|<app type>"
 * They travel as ?p=<url-encoded Base64>; replies are Base64 of UTF-8 JSON (the version reply is
 * Base64 of five int32 then UTF-8 tip text). Secrets (PIN, card data the server returns) are
 * hex of the UTF-8 text XORed with the session key. The LePOS reader, which takes the PIN on its
 * own keypad, hands over an ISO 9564 format-0 PIN block (PIN field XOR card-number field) XORed
 * with its 16-hex-digit serial number (pinBlock / openPinBlock).
 */
package stub.server;

import java.nio.charset.StandardCharsets;

public final class Wire {
    public String code = "", sub = "", uin = "", session = "", body = "";
    public boolean secure;
    public int keyIndex;

    public static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p == null ? 0 : p.length;
        byte[] out = new byte[n];
        int at = 0;
        for (byte[] p : parts) {
            if (p == null) continue;
            System.arraycopy(p, 0, out, at, p.length);
            at += p.length;
        }
        return out;
    }

    public static byte[] int32(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    static int int32(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static String text(byte[] b, int from, int to) {
        return new String(b, from, to - from, StandardCharsets.UTF_8);
    }

    private static int bar(byte[] b, int from) {
        for (int i = from; i < b.length; i++) if (b[i] == '|') return i;
        throw new IllegalArgumentException("field end missing");
    }

    /** Reads one packet; throws IllegalArgumentException when it does not follow the framing. */
    public static Wire parse(byte[] p) {
        Wire w = new Wire();
        int at = bar(p, 0);
        w.code = text(p, 0, at++);
        if (w.code.equals("V") || w.code.equals("L")) {
            w.body = text(p, at, p.length);
        } else if (w.code.equals("1")) {
            w.secure = true;
            int e = bar(p, at); w.sub = text(p, at, e); at = e + 1;
            e = bar(p, at); w.uin = text(p, at, e); at = e + 1;
            e = bar(p, at); w.session = text(p, at, e); at = e + 1;
            w.keyIndex = int32(p, at);
            w.body = text(p, at + 4, p.length);
        } else {
            int len = int32(p, at);
            if (len < 0 || at + 4 + len + 1 != p.length || p[p.length - 1] != 0) throw new IllegalArgumentException("bad command length");
            w.body = text(p, at + 4, at + 4 + len);
        }
        return w;
    }

    /** Hex of the UTF-8 text XORed with the key; "" when there is no key. */
    public static String seal(String text, String key) {
        if (text == null || key == null || key.isEmpty()) return "";
        byte[] t = text.getBytes(StandardCharsets.UTF_8), k = key.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.length; i++) sb.append(String.format("%02X", (t[i] ^ k[i % k.length]) & 0xFF));
        return sb.toString();
    }

    /** The LePOS reader's PIN block: 16 hex digits. */
    public static String pinBlock(String pin, String cardNo, String serial) {
        StringBuilder f = new StringBuilder(String.format("0%X%s", pin.length(), pin));
        while (f.length() < 16) f.append('F');
        return String.format("%016X", Long.parseUnsignedLong(f.toString(), 16) ^ panField(cardNo) ^ Long.parseUnsignedLong(serial, 16));
    }

    /** Reverse of pinBlock; "" when the block does not open to a PIN. */
    public static String openPinBlock(String block, String cardNo, String serial) {
        try {
            String f = String.format("%016X", Long.parseUnsignedLong(block, 16) ^ panField(cardNo) ^ Long.parseUnsignedLong(serial, 16));
            int n = Integer.parseInt(f.substring(1, 2), 16);
            return f.charAt(0) == '0' && n >= 4 && n <= 12 && f.substring(2, 2 + n).matches("\\d+") ? f.substring(2, 2 + n) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The twelve digits before the check digit. */
    private static long panField(String cardNo) {
        return cardNo.length() < 13 ? 0 : Long.parseLong(cardNo.substring(cardNo.length() - 13, cardNo.length() - 1), 16);
    }

    /** Reverse of seal; "" when the input is not sealed hex or there is no key. */
    public static String open(String hex, String key) {
        if (hex == null || key == null || key.isEmpty() || hex.length() % 2 != 0) return "";
        byte[] k = key.getBytes(StandardCharsets.UTF_8), t = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < t.length; i++) t[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ k[i % k.length]);
        } catch (NumberFormatException e) {
            return "";
        }
        return new String(t, StandardCharsets.UTF_8);
    }
}
