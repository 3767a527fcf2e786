package home;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import crypto.PayloadDecryptor;
import signing.RequestSigner;

/** Other members acting on the stand-in server (its plain HTTP side), and what it recorded, read as they would. */
final class Members {

    private Members() {
    }

    /** A member's session: the log-in reply (id, login_token). */
    static JSONObject login(String name) throws Exception {
        return call("/api/login/", new JSONObject().put("user_name", name + "@members.example").put("password", "demo1234")
                .put("logintype", "cred"), null);
    }

    static JSONObject call(String path, JSONObject body, JSONObject who) throws Exception {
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

    /** The names in a list reply (likesyou, visitors, skips ...). */
    static String names(JSONObject list) throws Exception {
        StringBuilder sb = new StringBuilder();
        JSONArray a = list.optJSONArray("response");
        for (int i = 0; a != null && i < a.length(); i++) sb.append(a.getJSONObject(i).getString("youname")).append(' ');
        return sb.toString();
    }

    /** The text a labelled view shows on a screen dump, or "" when it is not there. */
    static String shown(String screen, String id) {
        int i = screen.indexOf("[" + id + "] ");
        return i < 0 ? "" : screen.substring(i + id.length() + 3, screen.indexOf('\n', i)).trim();
    }
}
