package profile;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import crypto.PayloadDecryptor;
import signing.RequestSigner;
import start.StubServerProcess;

/** A member of the stand-in server reached over its plain HTTP side, as another phone would: signs up, logs in, reads. */
final class Member {

    private Member() {
    }

    /** A new member NAME@members.example with the password demo1234, so a test that changes or deletes one leaves the shared members alone. */
    static String create(String name) throws Exception {
        JSONObject r = call("/api/signup/", new JSONObject().put("uname", name).put("email", name + "@members.example")
                .put("password", "demo1234").put("gender", "female").put("city", "Pune").put("about", "Hi, I am " + name), null);
        if (r.getInt("success") != 1) throw new IllegalStateException("sign-up of " + name + ": " + r);
        return name + "@members.example";
    }

    /** The log-in reply (success, id, login_token) for NAME@members.example with demo1234. */
    static JSONObject login(String name) throws Exception {
        return call("/api/login/", new JSONObject().put("user_name", name + "@members.example").put("password", "demo1234")
                .put("logintype", "cred"), null);
    }

    /** A signed call as the member whose log-in reply is who (null: no session), the reply opened. */
    static JSONObject call(String path, JSONObject body, JSONObject who) throws Exception {
        StubServerProcess.start();
        StringBuilder form = new StringBuilder();
        Map<String, String> signed = RequestSigner.sign(body, System.currentTimeMillis(),
                who == null ? "" : who.getString("id"), who == null ? "" : who.getString("login_token"));
        for (Map.Entry<String, String> e : signed.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("stubserver.address", "127.0.0.1") + path)
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Host", "www.app.example");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject env = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return new JSONObject(PayloadDecryptor.decrypt(env.getString("data"), env.getString("nonce"), env.getString("signature")));
    }

    /** The text a labelled view shows on a screen dump, or "" when it is not there. */
    static String shown(String screen, String id) {
        int i = screen.indexOf("[" + id + "] ");
        return i < 0 ? "" : screen.substring(i + id.length() + 3, screen.indexOf('\n', i)).trim();
    }
}
