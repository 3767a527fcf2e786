package socket;

import app.events.EventCallback;
import eventloop.EventThread;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A socket.io client over a WebSocket (engine.io 4 text packets): "0" open, "2"/"3" ping/pong,
 * "40" connect, "42[name, args...]" event. Events are emitted to the listeners on the EventThread.
 */
public final class SocketClient {
    private final URI uri;
    private final SocketOptions options;
    private final Map<String, List<EventCallback>> listeners = new HashMap<>();
    private final Map<String, List<EventCallback>> onceListeners = new HashMap<>();
    private OkHttpClient http;
    private WebSocket webSocket;
    private boolean closed;
    private boolean connected;
    private int attempts;
    public String sessionId;

    public SocketClient(URI uri, SocketOptions options) {
        this.uri = uri;
        this.options = options;
    }

    public synchronized SocketClient on(String event, EventCallback callback) {
        listeners.computeIfAbsent(event, k -> new ArrayList<>()).add(callback);
        return this;
    }

    public synchronized SocketClient once(String event, EventCallback callback) {
        onceListeners.computeIfAbsent(event, k -> new ArrayList<>()).add(callback);
        return this;
    }

    public void emit(String event, Object... args) {
        JSONArray packet = new JSONArray().put(event);
        for (Object arg : args) {
            packet.put(arg);
        }
        WebSocket ws = webSocket;
        if (ws != null) {
            ws.send("42" + packet);
        }
    }

    public void connect() {
        closed = false;
        if (http == null) {
            http = new OkHttpClient.Builder().connectTimeout(options.timeout, TimeUnit.MILLISECONDS).build();
        }
        String scheme = "https".equals(uri.getScheme()) || "wss".equals(uri.getScheme()) ? "wss" : "ws";
        String port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
        String url = scheme + "://" + uri.getHost() + port + "/socket.io/?EIO=4&transport=websocket"
                + (options.query == null ? "" : "&" + options.query);
        webSocket = http.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    public void close() {
        closed = true;
        WebSocket ws = webSocket;
        webSocket = null;
        if (ws != null) {
            ws.send("41");
            ws.close(1000, null);
        }
    }

    private void fire(String event, Object... args) {
        List<EventCallback> targets = new ArrayList<>();
        synchronized (this) {
            List<EventCallback> always = listeners.get(event);
            if (always != null) targets.addAll(always);
            List<EventCallback> once = onceListeners.remove(event);
            if (once != null) targets.addAll(once);
        }
        EventThread.exec(() -> {
            for (EventCallback callback : targets) {
                callback.call(args);
            }
        });
    }

    private void retry(Object cause) {
        boolean wasConnected = connected;
        connected = false;
        webSocket = null;
        if (wasConnected) fire("disconnect", cause);
        else fire(attempts == 0 ? "connect_error" : "reconnect_error", cause);
        if (closed || !options.reconnect || attempts >= options.maxAttempts) return;
        attempts++;
        long delay = Math.min(1000L * options.secondsMin * attempts, 1000L * Math.max(options.secondsMax, options.secondsMin));
        new Thread(() -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            if (!closed) EventThread.exec(this::connect);
        }).start();
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket ws, String text) {
            if (text.startsWith("2")) {
                ws.send("3");
            } else if (text.startsWith("0")) {
                ws.send("40");
            } else if (text.startsWith("40")) {
                try {
                    sessionId = new JSONObject(text.substring(2)).optString("sid", sessionId);
                } catch (JSONException e) {
                    // no handshake body: the id from the engine stays
                }
                connected = true;
                fire(attempts > 0 ? "reconnect" : "connect");
                attempts = 0;
            } else if (text.startsWith("42")) {
                try {
                    JSONArray packet = new JSONArray(text.substring(text.indexOf('[')));
                    Object[] args = new Object[packet.length() - 1];
                    for (int i = 1; i < packet.length(); i++) {
                        args[i - 1] = packet.get(i);
                    }
                    fire(packet.getString(0), args);
                } catch (JSONException e) {
                    fire("error", e);
                }
            } else if (text.startsWith("41")) {
                ws.close(1000, null);
            }
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            if (ws == webSocket || webSocket == null) retry(reason);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            retry(t);
        }
    }
}
