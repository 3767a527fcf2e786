package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import javax.net.ssl.SSLContext;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * The stand-in's socket.io endpoint, which the app's home screen joins with its socket settings (key = member id,
 * value = session token): engine.io 4 text packets over a WebSocket on TLS, the server pinging each pingInterval as the
 * socket.io client (io.socket:socket.io-client) waits for. The server pushes events to a member's
 * open sockets ("private2" with {message: ...}, as the app listens for); what the app emits there it does not read.
 */
final class Sockets {

    private final ServerSocket server;
    private final BiPredicate<String, String> session;
    private final Map<String, List<OutputStream>> open = new HashMap<>();

    private Sockets(ServerSocket server, BiPredicate<String, String> session) {
        this.server = server;
        this.session = session;
    }

    /** Listens on a free port of the address; a connection is kept only for a live session. */
    static Sockets start(SSLContext ssl, InetAddress address, BiPredicate<String, String> session) throws IOException {
        Sockets s = new Sockets(ssl.getServerSocketFactory().createServerSocket(0, 50, address), session);
        Thread t = new Thread(() -> {
            while (!s.server.isClosed()) {
                try {
                    Socket c = s.server.accept();
                    Thread h = new Thread(() -> s.serve(c), "stub-socket");
                    h.setDaemon(true);
                    h.start();
                } catch (IOException e) {
                    // closed, or one failed handshake: the next accept goes on
                }
            }
        }, "stub-sockets");
        t.setDaemon(true);
        t.start();
        return s;
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Sends the event to every open socket of the member; false when none is open. */
    boolean push(String userId, String event, JsonElement payload) {
        JsonArray packet = new JsonArray();
        packet.add(event);
        packet.add(payload);
        List<OutputStream> targets;
        synchronized (open) {
            targets = new ArrayList<>(open.getOrDefault(userId, List.of()));
        }
        for (OutputStream out : targets) {
            try {
                frame(out, 1, ("42" + packet).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // that socket is going; it leaves the list when its reader ends
            }
        }
        return !targets.isEmpty();
    }

    private void serve(Socket c) {
        String user = null;
        OutputStream out = null;
        try (c) {
            InputStream in = c.getInputStream();
            out = c.getOutputStream();
            String head = head(in);
            String key = null;
            Map<String, String> query = new HashMap<>();
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
                if (line.startsWith("GET ") && line.contains("?")) {
                    String q = line.substring(line.indexOf('?') + 1).split(" ")[0];
                    for (String kv : q.split("&")) {
                        int eq = kv.indexOf('=');
                        if (eq > 0) query.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            if (key == null || !session.test(query.getOrDefault("key", ""), query.getOrDefault("value", ""))) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            String sid = Protocol.sign("socket", query.get("key") + System.nanoTime()).substring(0, 20);
            frame(out, 1, ("0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":20000,"
                    + "\"maxPayload\":1000000}").getBytes(StandardCharsets.UTF_8));
            user = query.get("key");
            OutputStream o = out;
            Thread ping = new Thread(() -> { // engine.io 4: the server pings each interval, the client answers "3"
                try {
                    while (!c.isClosed()) {
                        Thread.sleep(25000);
                        frame(o, 1, "2".getBytes(StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    // the socket closed
                }
            }, "stub-socket-ping");
            ping.setDaemon(true);
            ping.start();
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] data = in.readNBytes((int) len);
                for (int i = 0; mask != null && i < data.length; i++) data[i] ^= mask[i % 4];
                int op = b0 & 0x0f;
                if (op == 8) {
                    frame(out, 8, new byte[0]);
                    return;
                }
                if (op == 9) frame(out, 10, data);
                if (op != 1) continue;
                String text = new String(data, StandardCharsets.UTF_8);
                if (text.equals("2")) {
                    frame(out, 1, "3".getBytes(StandardCharsets.UTF_8));
                } else if (text.startsWith("40")) { // the namespace connect: from now on events reach this socket
                    frame(out, 1, ("40{\"sid\":\"" + sid + "\"}").getBytes(StandardCharsets.UTF_8));
                    synchronized (open) {
                        open.computeIfAbsent(user, k -> new ArrayList<>()).add(out);
                    }
                } else if (text.startsWith("41")) {
                    return;
                }
            }
        } catch (Exception e) {
            // the app went away
        } finally {
            if (user != null) {
                synchronized (open) {
                    List<OutputStream> l = open.get(user);
                    if (l != null) l.remove(out);
                }
            }
        }
    }

    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            b.write(c);
            byte[] a = b.toByteArray();
            int n = a.length;
            if (n >= 4 && a[n - 4] == '\r' && a[n - 3] == '\n' && a[n - 2] == '\r' && a[n - 1] == '\n') break;
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    /** One unmasked, final WebSocket frame (the server does not mask). */
    private static void frame(OutputStream out, int op, byte[] data) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | op);
        if (data.length < 126) {
            f.write(data.length);
        } else if (data.length < 65536) {
            f.write(126);
            f.write(data.length >> 8);
            f.write(data.length & 0xff);
        } else {
            f.write(127);
            for (int i = 7; i >= 0; i--) f.write((int) ((long) data.length >> (8 * i)) & 0xff);
        }
        f.write(data);
        synchronized (out) {
            out.write(f.toByteArray());
            out.flush();
        }
    }
}
