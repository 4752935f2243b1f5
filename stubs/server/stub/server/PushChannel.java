/*
 * Stand-in for the maker's push server (channel (d), the pay-push socket that
 * openpos PushSocketThread reads): a TCP port that only the server writes to. Each frame is the
 * magic 26 98 14 37, a little-endian int32 length and UTF-8 JSON {"type","source","msg":{..}}.
 * What it sends is the queue State.rows("push") (a merchant's pay request to a user's card bag):
 * "type" and "source" of a row go on top, its other keys (but "_" ones) into msg. The app's
 * login packet is empty, so a connection is not tied to a user: each gets every queued push once,
 * but for those already answered (paid or refused, _state; see MessageHandlers.pushPay).
 */
package stub.server;

import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PushChannel {
    private final State state;
    private final ServerSocket socket;

    PushChannel(State state, int port) throws Exception {
        this.state = state;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "stub-push");
        t.setDaemon(true);
        t.start();
    }

    int port() { return socket.getLocalPort(); }

    void stop() {
        try {
            socket.close();
        } catch (Exception ignored) {
            // already closed
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stub-push-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (Exception closed) {
            // the server stopped
        }
    }

    /** Sends the queued pushes this connection has not had yet, until it closes. */
    private void serve(Socket s) {
        try (Socket c = s; OutputStream out = c.getOutputStream()) {
            for (int sent = 0; ; Thread.sleep(50)) {
                ByteArrayOutputStream frames = new ByteArrayOutputStream();
                synchronized (state) {
                    List<Map<String, Object>> queue = state.rows("push");
                    for (; sent < queue.size(); sent++) if (!queue.get(sent).containsKey("_state")) frames.write(frame(queue.get(sent)));
                }
                out.write(frames.toByteArray());
                out.flush();
            }
        } catch (Exception gone) {
            // the app closed the socket
        }
    }

    private static byte[] frame(Map<String, Object> row) throws Exception {
        Map<String, Object> top = new LinkedHashMap<>(), msg = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getKey().equals("type") || e.getKey().equals("source")) top.put(e.getKey(), e.getValue());
            else if (!e.getKey().startsWith("_")) msg.put(e.getKey(), e.getValue());
        }
        top.put("msg", msg);
        byte[] json = new Gson().toJson(top).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(new byte[] {0x26, (byte) 0x98, 0x14, 0x37});
        for (int i = 0; i < 4; i++) b.write(json.length >>> (8 * i));
        b.write(json);
        return b.toByteArray();
    }
}
