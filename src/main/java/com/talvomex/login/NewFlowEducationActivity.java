/*
 * Requests education data from the server as soon as the screen opens. The body is an empty JSON
 * object encoded with the current time, sent with the version code, a device tag, a "deeplink"
 * flag of "1" and the same time as a string. Two separate EducationRequestListener objects bound
 * to this activity take the success and error sides, and educationOptions is not filled here.
 */
package com.talvomex.login;

import network.ErrorListener;

import codec.PayloadEncoder;

import android.app.Activity;
import android.os.Bundle;

import com.talvomex.TalvoMexApplication;

import java.util.HashMap;

import signup.SignupRequest;
import signup.EducationRequestListener;

import org.json.JSONObject;

public class NewFlowEducationActivity extends Activity {
    public static final int REQUEST_NONE = 0;
    public String[] educationOptions;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558663);
        try {
            long time = System.currentTimeMillis();
            HashMap params = new HashMap<>();
            params.put("version_code", Integer.toString(((TalvoMexApplication) getApplication()).getAppVersionCode()));
            params.put("data", new PayloadEncoder(this, 10).encode(new JSONObject(), time));
            params.put("device", "app");
            params.put("deeplink", "1");
            params.put("timestamp", Long.toString(time));
            // The casts choose the SignupRequest constructor that takes an Object for success and
            // an ErrorListener for failure.
            SignupRequest request = new SignupRequest((Object) new EducationRequestListener(this), (ErrorListener) new EducationRequestListener(this), params, 4);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New flow education");
        super.onResume();
    }
}
