/*
 * Shows a popup where the user types an upgrade OTP and can ask for it to be resent. On create it
 * animates in, registers a non-exported receiver for the "sms" action, wires the verify, resend
 * and edit-mobile buttons, and starts the resend cooldown. validateOtp and resendOtp each build a
 * JSON body with the token from the intent extras, sign it with the current time, and hand it to
 * the application as a ProfileRequest whose callback differs only by index. The receiver
 * registered in onCreate is unregistered in onDestroy, so the two calls must stay paired.
 */
package com.talvomex;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;

import app.login.IndexedClickListener;
import app.login.ResendCountdownTimer;

import app.tasks3.TaskRunnable;

import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;

import app.options.RequestOptions;

import org.json.JSONObject;

import signing.RequestSigner;

import app.callbacks2.EnterOtpClickListener;
import app.callbacks2.EnterOtpResultCallback;
import app.callbacks2.ProfileRequest;

public class EnterOTPPopup extends Activity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in onCreate from pin_edt, so validateOtp must not run before onCreate.
     */
    public EditText otpInput;

    /**
     * Registered for "sms" broadcasts in onCreate and unregistered in onDestroy; one instance is
     * kept so both calls see the same object.
     */
    public final e0_2 smsReceiver = new e0_2(this, 11);

    public final void resendOtp() {
        // setupResendControls runs first, so the buttons dim and a countdown starts even if
        // building or sending the request then throws, and such exceptions are ignored.
        try {
            setupResendControls();
            RequestSigner signer = new RequestSigner(this, 7);
            JSONObject json = new JSONObject();
            json.put("type", "resendUpgradeOTP");
            json.put("token", getIntent().getExtras().getString("token"));
            // The signer takes the body and the current time in milliseconds and returns the
            // parameter map that is sent.
            HashMap params = signer.sign(json, System.currentTimeMillis());
            // Resend uses request code 25 and callback index 1, whereas validateOtp uses 24 and
            // index 0; both share RequestOptions(29) and false.
            ProfileRequest request = new ProfileRequest(new EnterOtpResultCallback(this, 1), new RequestOptions(29), params, 25, false);
            TalvoMexApplication app = (TalvoMexApplication) getApplication();
            app.submitRequest(request, this);
        } catch (Exception unused) {
        }
    }

    public final void validateOtp() {
        // Only empty input is rejected, so a single space has length 1 and is sent as an OTP.
        if (otpInput.getText().toString().length() <= 0) {
            findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.valid_otp)).setText("Please enter a valid OTP");
            return;
        }
        findViewById(R.id.valid_otp).setVisibility(View.GONE);
        // The upgrade cache is emptied and its time zeroed before the request is built, so it
        // stays cleared even if sending fails.
        StorageManager defaultManager = StorageManager.createForId("default");
        defaultManager.putString("upgrade_cache", "");
        defaultManager.putInt(0, "upgrade_cache_time");
        try {
            RequestSigner signer = new RequestSigner(this, 7);
            JSONObject json = new JSONObject();
            json.put("type", "validateUpgradeOTP");
            json.put("otp", otpInput.getText().toString());
            json.put("token", getIntent().getExtras().getString("token"));
            // Manufacturer and model are joined without a separator and lowercased, e.g. "Abc" and
            // "X1" give "abcx1".
            String lowerCase = (Build.MANUFACTURER + Build.MODEL).toLowerCase();
            json.put("mobileinfo", lowerCase);
            HashMap params = signer.sign(json, System.currentTimeMillis());
            ProfileRequest request = new ProfileRequest(new EnterOtpResultCallback(this, 0), new RequestOptions(29), params, 24, false);
            TalvoMexApplication app = (TalvoMexApplication) getApplication();
            app.submitRequest(request, this);
        } catch (Exception unused) {
        }
    }

    public final void setupResendControls() {
        // During the cooldown both buttons show at 60% opacity and carry IndexedClickListener(16)
        // in place of the listeners set in onCreate.
        findViewById(R.id.resend_code_btn).setAlpha(0.6f);
        findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(16));
        findViewById(R.id.edit_mobile_btn).setOnClickListener(new IndexedClickListener(16));
        findViewById(R.id.edit_mobile_btn).setAlpha(0.6f);
        // A new timer starts on every call, both from onCreate and from each resend.
        new ResendCountdownTimer(this, 11).start();
    }

    @Override
    public final void onBackPressed() {
        // Back plays the close animation on the background and popup views instead of finishing
        // directly.
        new PopupAnimator(this, 17).closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }

    /* access modifiers changed from: protected */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StorageManager.getDefault();
        setContentView(R.layout.upg_verify_otp_popup);
        View bgView = findViewById(R.id.bg_view);
        View popupView = findViewById(R.id.popup_view);
        Animation fadeAnimation = ErrorReporter.createFadeAnimation(bgView, 0, 0.0f, 1.0f);
        // The background fades from alpha 0 to 1 over 200 ms alongside the popup's open animation.
        fadeAnimation.setDuration(200);
        bgView.startAnimation(fadeAnimation);
        Animation openAnimation = AnimationUtils.loadAnimation(this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7f, 1.5f, openAnimation, popupView, openAnimation);
        otpInput = (EditText) findViewById(R.id.pin_edt);
        // The Handler is made on the thread running onCreate, so the task with index 13 runs there
        // 200 ms later.
        new Handler().postDelayed(new TaskRunnable(this, 13), 200);
        IntentFilter intentFilter = new IntentFilter("sms");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent by this app reach the receiver.
        ContextCompat.registerReceiver(this, smsReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The three buttons share one listener class, told apart by index 0, 1 and 2.
        findViewById(R.id.verify_mob_button_layout).setOnClickListener(new EnterOtpClickListener(this, 0));
        findViewById(R.id.resend_code_btn).setOnClickListener(new EnterOtpClickListener(this, 1));
        findViewById(R.id.edit_mobile_btn).setOnClickListener(new EnterOtpClickListener(this, 2));
        // This replaces the resend and edit-mobile listeners set just above, so those two buttons
        // start dimmed with IndexedClickListener(16).
        setupResendControls();
    }

    /* access modifiers changed from: protected */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on onCreate having reached registration.
        unregisterReceiver(smsReceiver);
    }

    /* access modifiers changed from: protected */
    @Override
    public final void onResume() {
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Enter OTP");
    }
}
