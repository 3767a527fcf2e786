package com.talvomex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;

import app.callbacks2.ClickRouter;
import app.callbacks2.FMCVerifyResponseHandler;
import app.callbacks2.FormRequest;
import app.login.ResendCountdownTimer;
import signing.RequestSigner;

/**
 * Find my crush: checks the user's own number ("phone", "country_code") with an OTP from the
 * server. The answer comes back under the caller's request code with the number
 * (FMCVerifyResponseHandler); resend is open again when its countdown ends.
 */
public class FMCVerifyMobileActivity extends Activity {
    public static final int DEFAULT_INT = 0;

    public String phone;
    public String countryCode;
    /** The server's token for this verification, sent back with the OTP. */
    public String token = "";
    public ResendCountdownTimer resendTimer;

    /** Fills in an OTP read from the SMS ("code") and verifies it. */
    public final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (code != null && !code.trim().isEmpty()) {
                ((EditText) findViewById(R.id.pin_edt)).setText(code.trim());
                verifyOtp(code.trim());
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmc_verify_mobile);
        phone = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("country_code");
        ((TextView) findViewById(R.id.fmc_verify_phone)).setText("Enter the OTP sent to +" + countryCode + " " + phone);
        findViewById(R.id.verify_mob_button_layout).setOnClickListener(new ClickRouter(this, 14));
        setupResendAndTimer();
        send("VerifyNow", null, 2);
    }

    /** Locks resend and edit until the countdown (longer outside India) has run. */
    public final void setupResendAndTimer() {
        findViewById(R.id.resend_code_btn).setOnClickListener(null);
        findViewById(R.id.edit_mobile_btn).setOnClickListener(null);
        resendTimer = new ResendCountdownTimer(this, "91".equals(countryCode) ? 30000L : 90000L, 12);
        resendTimer.start();
    }

    public final void verifyOtp(String otp) {
        send("verifyOTP", otp, 0);
    }

    private void send(String type, String otp, int mode) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("mobile", phone);
            params.put("country_code", countryCode);
            params.put("token", token);
            if (otp != null) {
                params.put("otp", otp);
            }
            HashMap signed = new RequestSigner(this, 7).sign(params, System.currentTimeMillis());
            ((TalvoMexApplication) getApplication()).submitRequest(new FormRequest(
                    new FMCVerifyResponseHandler(this, mode), new FMCVerifyResponseHandler(this, mode + 1), signed, 8, false), this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "FMC verify mobile");
    }
}
