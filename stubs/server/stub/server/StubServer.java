/*
 * Stand-in for the maker's backend servers, which cannot be had: one small HTTP server on this
 * machine (default 127.0.0.1:18080, the app's openpos.server setting) serving the paths the app
 * calls. Channel (a): CGI proxy packets (?p= Base64 of a stub.server.Wire packet, GET or POST),
 * dispatched on CGI name, code and sub-code, answered with Base64 of JSON. Channel (b): plain GET
 * -> JSON. Channel (c): loopj REST -> JSON envelope. Every answer is computed by a handler from
 * the request and the in-memory State. Handler groups are small classes that register into the
 * one handler map (see StartupHandlers, AccountHandlers).
 * Start: java -cp <test class path> stub.server.StubServer [port]
 */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int SESSION_INVALID = -10;

    public interface Handler {
        /** A Map becomes the JSON reply; a byte[] is sent as is (channel (a) Base64s it). */
        Object handle(Call call) throws Exception;
    }

    /** One request as the handlers see it. */
    public static final class Call {
        public final State state;
        public final String path;
        public final Map<String, String> params;
        /** The packet (channel (a)); null otherwise. */
        public final Wire packet;
        /** The raw request body of a plain path (an uploaded file). */
        public byte[] body = new byte[0];
        /** The caller's live session and user, set when the handler needs a session. */
        public State.Session session;
        public State.User user;

        Call(State state, String path, Map<String, String> params, Wire packet) {
            this.state = state;
            this.path = path;
            this.params = params;
            this.packet = packet;
        }

        /** Field i of the '|'-separated packet body, "" when absent. */
        public String field(int i) {
            String[] f = packet.body.split("\\|", -1);
            return i < f.length ? f[i].trim() : "";
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    public final State state = new State();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Set<String> needSession = new HashSet<>(), rest = new HashSet<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService pool;
    /** Channel (d), the push socket (port 0 with an ephemeral HTTP port, else openpos.push.port). */
    public PushChannel push;

    public StubServer() {
        StartupHandlers.register(this);
        AccountHandlers.register(this);
        DeviceHandlers.register(this);
        PayHandlers.register(this);
        WalletHandlers.register(this);
        RecordHandlers.register(this);
        OrderHandlers.register(this);
        TransferHandlers.register(this);
        ShopHandlers.register(this);
        CouponHandlers.register(this);
        EnvelopHandlers.register(this);
        MessageHandlers.register(this);
        BillHandlers.register(this);
        LebeiHandlers.register(this);
        CommunityHandlers.register(this);
        TopupHandlers.register(this);
        PartnerHandlers.register(this);
        GeocoderHandlers.register(this);
    }

    /** Registers a channel (a) handler for "<cgi>|<code>|<sub>" (sub "" for command packets). */
    public void packet(String cgi, String code, String sub, boolean session, Handler h) {
        String key = cgi + "|" + code + "|" + sub;
        handlers.put(key, h);
        if (session) needSession.add(key);
    }

    /** This server's address as the app reaches it (its openpos.server setting), for the addresses of the files it serves. */
    static String address() {
        return System.getProperty("openpos.server", "http://127.0.0.1:18080");
    }

    /** Registers a channel (b) plain-JSON handler (restEnvelope false) or a channel (c) REST handler. */
    public void path(String path, boolean session, boolean restEnvelope, Handler h) {
        handlers.put(path, h);
        if (session) needSession.add(path);
        if (restEnvelope) rest.add(path);
    }

    public static Map<String, Object> ok() { return err(0, ""); }

    public static Map<String, Object> err(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", code);
        m.put("error_msg", msg);
        m.put("error_tip", "");
        return m;
    }

    public synchronized StubServer start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        push = new PushChannel(state, port == 0 ? 0 : Integer.getInteger("openpos.push.port", 6001));
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port());
        return this;
    }

    public synchronized int port() { return http.getAddress().getPort(); }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        if (push != null) push.stop();
        http = null;
        pool = null;
    }

    private void exchange(HttpExchange ex) {
        int status = 200;
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || !type.contains("octet-stream") && !type.contains("multipart"))) {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            if (params.containsKey("p")) {
                Wire w = Wire.parse(Base64.getMimeDecoder().decode(params.get("p")));
                String key = path.substring(path.lastIndexOf('/') + 1) + "|" + w.code + "|" + w.sub;
                Object reply = dispatch(key, new Call(state, path, params, w), w.session, w.uin, null);
                byte[] raw = reply instanceof byte[] ? (byte[]) reply : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                out = Base64.getEncoder().encode(raw);
                System.out.println("[stub-server] " + key + " -> " + summary(reply));
            } else if (handlers.containsKey(path)) {
                Call call = new Call(state, path, params, null);
                call.body = body;
                Object reply = dispatch(path, call, params.get("session_id"),
                        params.containsKey("uin") ? params.get("uin") : null, params.get("userId"));
                if (reply instanceof Map && rest.contains(path)) {
                    @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) reply;
                    m.put("code", m.get("error_code"));
                    m.put("message", m.get("error_msg"));
                }
                out = reply instanceof byte[] ? (byte[]) reply : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                System.out.println("[stub-server] " + path + " -> " + summary(reply));
            } else {
                status = 404;
                out = ("not served by the stand-in: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 400;
            out = ("bad request: " + e).getBytes(StandardCharsets.UTF_8);
        }
        try (OutputStream os = ex.getResponseBody()) {
            ex.sendResponseHeaders(status, out.length);
            os.write(out);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private Object dispatch(String key, Call call, String sessionKey, String uin, String userId) throws Exception {
        Handler h = handlers.get(key);
        if (h == null) return err(-1, "暂不支持该服务：" + key);
        synchronized (state) {
            if (needSession.contains(key)) {
                State.Session s = state.session(sessionKey);
                State.User u = s == null ? null : state.users.get(s.uin);
                if (u == null || uin != null && !uin.isEmpty() && !uin.equals(s.uin) && !uin.equals(u.mobile)
                        || userId != null && !userId.isEmpty() && !userId.equals(u.uid)) {
                    return err(SESSION_INVALID, "登录已过期，请重新登录");
                }
                call.session = s;
                call.user = u;
            }
            Object reply = h.handle(call);
            if (reply instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) reply;
                m.putIfAbsent("error_code", 0);
                m.putIfAbsent("error_msg", "");
                m.putIfAbsent("error_tip", "");
            }
            return reply;
        }
    }

    private static String summary(Object reply) {
        return reply instanceof Map ? String.valueOf(((Map<?, ?>) reply).get("error_code")) : ((byte[]) reply).length + " bytes";
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** Most values arrive URL-encoded; some (uin, session_id) raw, which decoding leaves alone. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("openpos.server.port", 18080);
        new StubServer().start(port);
    }
}
