/*
 * Starts the server once for the class, sends it form-encoded requests signed by RequestSigner
 * over loopback HTTP, and opens each JSON reply's data, nonce and signature with PayloadDecryptor.
 * join registers a user and logs in, returning the id and login_token that later calls sign with.
 * One test checks that a like and a chat message from one user show up in the other user's lists;
 * the other checks that a reply whose signature differs in one character is refused.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import crypto.PayloadDecryptor;
import signing.RequestSigner;

/** The stand-in server answers requests signed as the app signs them, in replies PayloadDecryptor opens. */
public class StubServerTest {

    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        // The server is given a new temporary directory created for this run.
        server = StubServer.start(Files.createTempDirectory("stubserver"), -1, 0);
    }

    @AfterClass
    public static void stop() {
        // Runs once, after every test of the class.
        server.stop();
    }

    private static JSONObject envelope(String path, JSONObject body, String userid, String token) throws Exception {
        StringBuilder form = new StringBuilder();
        // The first pair gets no separator because the form is still empty; values are URL-encoded
        // as UTF-8, keys are written as they are.
        for (Map.Entry<String, String> e : RequestSigner.sign(body, System.currentTimeMillis(), userid, token).entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
        c.setDoOutput(true);
        // The connection goes to loopback, but the request names the app's host.
        c.setRequestProperty("Host", "www.app.example");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 fails before the body is read.
        if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static JSONObject call(String path, JSONObject body, String userid, String token) throws Exception {
        JSONObject env = envelope(path, body, userid, token);
        // A reply that fails the signature check throws SecurityException, as the last test
        // expects.
        return new JSONObject(PayloadDecryptor.decrypt(env.getString("data"), env.getString("nonce"), env.getString("signature")));
    }

    private static JSONObject join(String name) throws Exception {
        // Registration is sent with an empty user id and token because none exist yet; its reply
        // goes unchecked, and the login below shows whether it worked.
        call("/step1appv3/", new JSONObject().put("uname", name).put("email", name + "@mail.example")
                .put("iam", "female").put("password", "pw-" + name), "", "");
        JSONObject login = call("/api/login/", new JSONObject().put("user_name", name).put("password", "pw-" + name)
                .put("logintype", "cred"), "", "");
        assertEquals(1, login.getInt("success"));
        // The login reply carries the id and login_token that calls on this user's behalf are
        // signed with.
        return login;
    }

    @Test
    public void likeAndMessageReachTheOtherUser() throws Exception {
        JSONObject a = join("mira");
        JSONObject b = join("kabir");
        String aid = a.getString("id");
        String at = a.getString("login_token");
        // The like is signed as mira and aimed at kabir's id.
        assertEquals(1, call("/api/like/", new JSONObject().put("vid", b.getString("id")), aid, at).getInt("success"));
        call("/apiv2/chat/send.php", new JSONObject().put("vid", b.getString("id")).put("message", "Hello"), aid, at);
        JSONObject likes = call("/api/likesyou/", new JSONObject(), b.getString("id"), b.getString("login_token"));
        assertEquals("mira", likes.getJSONArray("response").getJSONObject(0).getString("youname"));
        // The inbox is read with kabir's own credentials.
        JSONObject inbox = call("/api/allmessages/", new JSONObject(), b.getString("id"), b.getString("login_token"));
        assertEquals("Hello", inbox.getJSONArray("response").getJSONObject(0).getString("message"));
    }

    @Test
    public void replyWithWrongSignatureIsRefused() throws Exception {
        JSONObject env = envelope("/api/login/", new JSONObject(), "", "");
        String sig = env.getString("signature");
        // A leading '0' becomes '1' and any other first character becomes '0', so for example
        // "a3f" turns into "03f" and the signature always differs in exactly one character.
        String bad = (sig.charAt(0) == '0' ? "1" : "0") + sig.substring(1);
        try {
            PayloadDecryptor.decrypt(env.getString("data"), env.getString("nonce"), bad);
            // Reached only if decrypt returned instead of throwing.
            fail("a reply with a wrong signature was opened");
        } catch (SecurityException expected) {
            // refused
        }
    }
}
