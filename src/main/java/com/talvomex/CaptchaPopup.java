/*
 * Shows a modal popup with a four-digit numeric captcha image and reports a tracking event when it
 * opens. onCreate runs the open animations, generates a code, sends a "load" event and then wires
 * the update button. captchaCode keeps the current code in a public field so other handlers can
 * read it. The back key is ignored, so the popup stays open until its own controls act.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.callbacks2.ClickRouter;
import app.callbacks2.Priority2;
import app.callbacks2.ProfileRequest;

import com.talvomex.utils.LocalPreferredDraweeView;

import com.talvomex.utils.ErrorReporter;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

import app.options.RequestOptions;

import org.json.JSONObject;

import signing.RequestSigner;

public class CaptchaPopup extends Activity {
    public final static int versionCode = 0;
    /**
     * Last generated code; each generateCaptcha call replaces it along with the image.
     */
    public String captchaCode;

    public void generateCaptcha() {
        // nextInt(10) gives 0 to 9, which indexes the digit string directly, so index 7 appends
        // '7' and each digit is equally likely.
        Random random = new SecureRandom();
        String chars = "0123456789";
        StringBuilder captcha = new StringBuilder(8);


        for (int i = 0; i < 4; i++) {
            int index = random.nextInt(10);
            captcha.append(chars.charAt(index));
        }

        // Stored before the image request, so the field always matches the code sent in the image
        // URL.
        captchaCode = captcha.toString();

        ((LocalPreferredDraweeView) findViewById(R.id.captcha_img)).setPrioritizedUrl(
                "https://www.dating.example/login_captcha.php?code=" + captchaCode,
                Priority2.LOW);
    }

    /**
     * The argument is sent as the "reason_type" value; onCreate passes "load". Failures of any
     * kind, including a missing "type" extra, are swallowed, so no event is sent.
     */
    public void trackCaptchaEvent(String timestamp) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", "captchaTrackingData");
            data.put("screen", getIntent().getExtras().getString("type"));
            data.put("reason_type", timestamp);

            // One epoch value is used both for signing and for the "timestamp" parameter, so the
            // two stay equal.
            long epoch = System.currentTimeMillis();
            HashMap params = new RequestSigner(this,
                    7).sign(data, epoch);
            // "device" and "timestamp" are put into the map after sign returns, so they are not
            // part of the data handed to the signer.
            params.put("device", "app");
            params.put("timestamp", Long.toString(epoch));

            ProfileRequest request = new ProfileRequest(
                    new RequestOptions(25), new RequestOptions(26), params,
                    2, false);

            ((TalvoMexApplication) getApplicationContext()).submitRequest(request, "Other");
        }
        catch (Throwable ignored) {
            // Ignore
        }
    }

    /**
     * Empty on purpose, so the back key does nothing on this popup.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait on every version except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }

        setContentView(R.layout.popup_captcha);

        View bgView = findViewById(R.id.bg_view);
        View fView = findViewById(R.id.popup_view);
        Animation fadeIn = ErrorReporter.createFadeAnimation(bgView, 0, 0.0f, 1.0f);
        // The backdrop animation gets a 200 ms duration before it starts.
        fadeIn.setDuration(200L);
        bgView.startAnimation(fadeIn);
        Animation popupAnimation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(
                0.7f, 1.5f,
                popupAnimation,
                fView,
                popupAnimation);
        // Has to run after setContentView, because it looks up captcha_img in the layout.
        generateCaptcha();
        // Sent once per creation, so a recreated popup reports another "load" event and shows a
        // new code.
        trackCaptchaEvent("load");

        findViewById(R.id.update_btn).setOnClickListener(
                new ClickRouter(this, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Captcha Popup");
    }
}
