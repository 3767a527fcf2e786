/*
 * Shows a logout screen with two buttons and, in the same onCreate, tells the server about the
 * logout. The request body is the JSON object {"type":"logout"}, encoded together with the current
 * time, plus the version code, a device tag and that same time as a string. Any exception while
 * the request is built or submitted is swallowed, so the screen still opens when the request
 * cannot be sent.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import codec.PayloadEncoder;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.facebook.appevents.LogoutErrorListener;

import app.callbacks2.ApiRequest;
import handlers.LogoutClickListener;
import handlers.ErrorCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class LogoutOnlineActivity extends Activity {
    public static final int LOGOUT_CODE_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every release except API 26; on that one release the
        // orientation call is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(2131558518);
        
        // Both buttons use one listener class; the integer 0 or 1 picks the action each button
        // runs.
        findViewById(2131362169).setOnClickListener(new LogoutClickListener(this, 0));
        findViewById(2131362164).setOnClickListener(new LogoutClickListener(this, 1));
        
        try {
            JSONObject data = new JSONObject();
            data.put("type", "logout");
            // The time is read once, so the encoded payload and the "timestamp" parameter carry
            // the same value.
            long time = System.currentTimeMillis();
            HashMap params = new HashMap<>();
            TalvoMexApplication app = (TalvoMexApplication) getApplication();
            params.put("version_code", Integer.toString(app.getAppVersionCode()));
            params.put("data", new PayloadEncoder(this, 10).encode(data, time));
            params.put("device", "app");
            params.put("timestamp", Long.toString(time));
            ApiRequest request = new ApiRequest(new ErrorCallback(this, 4), new LogoutErrorListener(29), params, 15, '\0');
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ex) {
        }
    }
}
