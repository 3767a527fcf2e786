/*
 * Lets the user request a password reset, using an email field plus a country-code panel that can
 * slide in and out. When created, it sets the "can_show_notifs" preference to false. It then sends
 * one signed request carrying the stored "fcm_inst_id", with two ForgotPasswordCallbacks handling
 * the result. Back and submit are wired to ForgotPasswordClickListener. onActivityResult copies
 * the code picked in another screen into countryCode and the visible label, and
 * animateCountryCodeLayout keeps countryCodeVisible in step with the panel.
 */
package com.talvomex.login;

import android.content.Context;
import app.login.VerifyFirebaseRequest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.login.ForgotPasswordCallbacks;
import app.login.ForgotPasswordClickListener;
import app.login.VisibilityAnimationListener;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.HashMap;
import java.util.WeakHashMap;

import app.callbacks2.PaddingInsetsListener;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

public class ForgotPasswordActivity extends Activity {
    public static final int defaultValue = 0;
    public static final int DEFAULT_FLAG = 0;

    public TextInputLayout emailLayout;

    /**
     * countryCodeVisible changes when an animation starts, not when it ends. countryCodeAnimating
     * is not assigned anywhere in this class.
     */
    public boolean countryCodeVisible = false, countryCodeAnimating;
    public String countryCode;


    /**
     * Static, so it is called with an explicit activity. The flag is set before the animation
     * starts, which means a check made during the animation already sees the new state. Hiding the
     * layout is left to the VisibilityAnimationListener: mode 0 is used for slide-in and mode 1
     * for slide-out.
     */
    public static void animateCountryCodeLayout(final ForgotPasswordActivity activity, boolean display) {

        View countryCodeLayout = activity.findViewById(R.id.country_code_layout);

        if (display) {

            activity.countryCodeVisible = true;
            Animation slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);

            // Add a listener to the animation to detect when it ends

            slideInAnimation.setAnimationListener(new VisibilityAnimationListener(0, countryCodeLayout));

            // Start the animation
            countryCodeLayout.startAnimation(slideInAnimation);

        } else {

            activity.countryCodeVisible = false;
            Animation slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);

            // Add a listener to the animation to detect when it ends
            slideOutAnimation.setAnimationListener(new VisibilityAnimationListener(1, countryCodeLayout));

            // Start the animation
            countryCodeLayout.startAnimation(slideOutAnimation);


        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10000 with RESULT_OK is handled. "which" must contain " - ". For
        // example, "Label - +44" yields "+44", while a string without the separator throws
        // ArrayIndexOutOfBoundsException.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            final String which = data.getExtras().getString("which");
            countryCode = which.split(" - ")[1].trim();
            ((TextView) findViewById(R.id.country_code_txt)).setText(which.split(" - ")[1].trim());

        }


    }

    @Override
    public final void onBackPressed() {

        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.old_forgot_reset_pwd);

        // This runs on every open, so notifications stay flagged off for as long as this screen
        // has been shown.
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();

        emailLayout = findViewById(R.id.reset_email_edt);

        findViewById(R.id.ic_nav_menu).setOnClickListener(new ForgotPasswordClickListener(this, 0));


        try {

            long timestamp = System.currentTimeMillis();

            JSONObject postJson = new JSONObject();
            // If no "fcm_inst_id" has been stored, device_id is sent as an empty string.
            postJson.put("device_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));

            // The JSON and the timestamp are handed to RequestSigner in mode 7. Its returned map
            // is what gets posted.
            HashMap<String, String> postMap = new RequestSigner(this, 7).sign(postJson, timestamp);

            // Two ForgotPasswordCallbacks, in modes 0 and 1, receive the outcome of this request.
            VerifyFirebaseRequest apiRequest = new VerifyFirebaseRequest(new ForgotPasswordCallbacks(this, 0), new ForgotPasswordCallbacks(this, 1), postMap, 24, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(apiRequest, this);

        } catch (Exception ignore) {
        }

        // The submit button is handled by ForgotPasswordClickListener in mode 2, which receives
        // this activity and so can reach emailLayout and countryCode.
        findViewById(R.id.reset_submit_btn).setOnClickListener(new ForgotPasswordClickListener(this, 2));

        View rootView = findViewById(R.id.root_view);
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(9);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        // Insets on the root view use a PaddingInsetsListener in mode 9.
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);

    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Forgot password");
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

}
