/*
 * Acts as a second member driving the backend beside the app under test. A member logs in or signs
 * up with an empty, unsigned session. After that, every request goes through call, which signs the
 * body with the member's id and token, posts it as a form and decrypts the reply's data. Besides
 * plain calls such as send and like, listen opens the member's socket, taking its address and
 * transport from the getcount reply, and collects the message object of each private2 event.
 */
package chat;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import crypto.PayloadDecryptor;
import signing.RequestSigner;
import io.socket.client.IO;
import io.socket.client.Socket;

/** Another member's own session on the stand-in server (started by Host.start()), signed as the app signs. */
final class Member {

    /**
     * Both values come from the log-in reply; the empty pair is used only for the calls made
     * before a session exists.
     */
    final String id;
    private final String token;

    private Member(String id, String token) {
        this.id = id;
        this.token = token;
    }

    static Member logIn(String name) throws Exception {
        // No session exists yet, so the log-in is signed with an empty id and token; the account
        // address is the name plus the shared domain.
        JSONObject r = new Member("", "").call("login", new JSONObject().put("user_name", name + "@members.example")
                .put("password", "demo1234").put("logintype", "cred"));
        // Any reply whose success is not 1 stops the test, with the whole reply in the message.
        if (r.getInt("success") != 1) throw new IllegalStateException("log-in of " + name + ": " + r);
        return new Member(r.getString("id"), r.getString("login_token"));
    }

    /** A new member (NAME@members.example, demo1234, born in 1994), signed up as the app signs up, then logged in. */
    static Member signUp(String name, String gender) throws Exception {
        // The sign-up reply is not read, so a failed sign-up shows only if the log-in that follows
        // fails.
        new Member("", "").call("signup", new JSONObject().put("uname", name).put("email", name + "@members.example")
                .put("password", "demo1234").put("gender", gender).put("city", "Pune").put("year", "1994"));
        return logIn(name);
    }

    /**
     * RequestSigner.sign builds a map from the body, the current time in milliseconds and the
     * session, and that map becomes the form in its own order. Values are URL-encoded and keys are
     * not, so a map {a: "x y", b: "1"} is sent as a=x+y&b=1.
     */
    JSONObject call(String endpoint, JSONObject body) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : RequestSigner.sign(body, System.currentTimeMillis(), id, token).entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // Each endpoint name becomes a path under /api/ with a trailing slash.
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.app-backend.example/api/" + endpoint + "/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // A status other than 200 throws before the body is read, so a caller never parses an
        // error reply.
        if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode() + " from " + endpoint);
        JSONObject env = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // The reply is an envelope whose data, nonce and signature strings go to PayloadDecryptor,
        // and the decrypted text must itself be a JSON object.
        return new JSONObject(PayloadDecryptor.decrypt(env.getString("data"), env.getString("nonce"), env.getString("signature")));
    }

    JSONObject send(Member to, String text) throws Exception {
        return call("send_message", new JSONObject().put("vid", to.id).put("message", text));
    }

    /** This member's app on the stand-in's socket (as the home screen joins it): the events that reach it, as they come. */
    List<JSONObject> listen() throws Exception {
        // The getcount reply supplies the socket address and the single transport to use, so the
        // socket follows what the server announces.
        JSONObject count = call("getcount", new JSONObject());
        IO.Options options = new IO.Options();
        options.timeout = 10000;
        options.transports = new String[]{count.getString("socket_transport")};
        // The id and token go unencoded into the socket query as key and value.
        options.query = "key=" + id + "&value=" + token;
        // Callbacks add to this list from the socket's thread while the test reads it, hence a
        // copy-on-write list; it keeps filling after listen returns.
        List<JSONObject> heard = new CopyOnWriteArrayList<>();
        CountDownLatch joined = new CountDownLatch(1);
        Socket socket = IO.socket(count.getString("socket_url"), options);
        // Both handlers are set before connect, so neither the connect event nor an early message
        // can be missed.
        socket.once("connect", args -> joined.countDown());
        // optJSONObject gives null when an event has no message object, and that null is added as
        // well.
        socket.on("private2", args -> heard.add(((JSONObject) args[0]).optJSONObject("message")));
        socket.connect();
        // Waits at most ten seconds for the connect event, the same span as the socket's own
        // timeout.
        if (!joined.await(10, TimeUnit.SECONDS)) throw new IOException("no socket for " + id);
        return heard;
    }

    JSONObject like(Member who) throws Exception {
        return call("like", new JSONObject().put("vid", who.id));
    }
}
