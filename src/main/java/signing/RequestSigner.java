package signing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import crypto.PayloadDecryptor;

/**
 * One class in several roles, picked by kind:
 * 7: signs a request for the backend (sign) and protects local values (encode, decode);
 * 16: a node of a name/value list (next, value);
 * 18: a custom-tab launch, an intent with its start options (intent, launchUrl).
 * A signed request posts "data" (the caller's JSON), "timestamp", the session ("userid" from
 * MyPref, "login_token" from the Application) and "signature": the hex HMAC-SHA256, under the
 * request key PayloadDecryptor derives from the shared secret, of
 * timestamp + "\n" + userid + "\n" + login_token + "\n" + data.
 */
public final class RequestSigner {

    public final int kind;

    public Context context;

    public Object next;

    public Object value;

    public Intent intent;

    public Object activity;

    public Bundle startOptions;

    public RequestSigner(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    public RequestSigner(int kind) {
        this.kind = kind;
    }

    public RequestSigner(int kind, Object activity, Object value) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    public RequestSigner(Intent intent, Bundle startOptions, int kind, boolean unused) {
        this.kind = kind;
        this.intent = intent;
        this.startOptions = startOptions;
    }

    public HashMap<String, String> sign(JSONObject json, long timestamp) {
        return sign(json, timestamp, context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""), loginToken());
    }

    public static HashMap<String, String> sign(JSONObject json, long timestamp, String userid, String token) {
        String data = json.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("data", data);
        params.put("timestamp", Long.toString(timestamp));
        params.put("userid", userid);
        params.put("login_token", token);
        params.put("signature", PayloadDecryptor.sign("request", timestamp + "\n" + userid + "\n" + token + "\n" + data));
        return params;
    }

    /** Protects a local value: PayloadDecryptor's envelope of it, as URL-safe Base64. */
    public String encode(String plain) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(PayloadDecryptor.encrypt(plain).getBytes(StandardCharsets.UTF_8));
    }

    /** Opens what encode made; throws when it was not made by encode or was changed. */
    public String decode(String encoded) {
        try {
            JSONObject e = new JSONObject(new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8));
            return PayloadDecryptor.decrypt(e.getString("data"), e.getString("nonce"), e.getString("signature"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The Application keeps the login token (getLoginToken); an app without one has none. */
    private String loginToken() {
        Context app = context.getApplicationContext();
        try {
            Object token = app.getClass().getMethod("getLoginToken").invoke(app);
            return token == null ? "" : token.toString();
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    public void launchUrl(Context context, Uri uri) {
        intent.setData(uri);
        context.startActivity(intent, startOptions);
    }
}
