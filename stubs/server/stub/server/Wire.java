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
 * hex of the UTF-8 text XORed with the session key.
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
