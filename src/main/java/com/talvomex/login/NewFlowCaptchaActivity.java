/*
 * Loads a captcha for the new signup flow. It reads "captcha_token" from PrefsProvider, which
 * defaults to an empty string, and posts a signed "loadCaptcha" request with that token, the
 * device and a timestamp. CaptchaFlowListener modes 2 and 3 handle the reply. The send-OTP button
 * goes to ViewClickDispatcher mode 8, and the back button is consumed so this screen cannot be
 * left that way.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.login.CaptchaFlowListener;
import app.login.FormRequest;
import app.login.ViewClickDispatcher;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import tasks.ExecutorTask;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import prefs.PrefsProvider;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

public class NewFlowCaptchaActivity extends Activity {
    public static final int defaultValue = 0;

    public String captchaToken;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.new_signup_captcha);


        // If no token was stored, an empty token is sent unchanged in the request.
        captchaToken = PrefsProvider.getPrefs(this).getString("captcha_token", "");

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "loadCaptcha");
            jsonObject.put("captcha_token", captchaToken);
            long timestamp = System.currentTimeMillis();


            HashMap<String, String> postMap = new RequestSigner(this, 7).sign(jsonObject, timestamp);
            // The JSON is signed first, then "device" and "timestamp" are added, using the same
            // timestamp passed to the signer.
            postMap.put("device", "app");
            postMap.put("timestamp", Long.toString(timestamp));

            FormRequest formRequest = new FormRequest(new CaptchaFlowListener(this, 2), new CaptchaFlowListener(this, 3), postMap, 17, '\0');

            ((TalvoMexApplication) getApplicationContext()).submitRequest(formRequest, this);


        } catch (Exception ignore) {
        }


        findViewById(R.id.send_otp_btn).setOnClickListener(new ViewClickDispatcher(this, 8));

        View rootView = findViewById(R.id.root);
        ExecutorTask insetsListener = new ExecutorTask(13);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);


    }

    /**
     * The body is empty and super is not called, so a back press neither finishes nor animates
     * this activity.
     */
    @Override
    public final void onBackPressed() {


    }

    @Override
    public final void onResume() {
        // Unlike the other screens, super.onResume() runs before the screen view is tracked.
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New flow Captcha");
    }
}
