/*
 * Handles the server reply to an OTP request from EnterOTPPopup: kind 0 for checking an entered
 * code, any other kind for resending one. Both paths parse the reply as JSON and pass its data,
 * nonce and signature to PayloadDecryptor. They then parse the decrypted text again and test its
 * "success" field for "1". On success, checking opens SmsWillBeSentActivity with details copied
 * from the popup's own launch extras and closes the popup, while resending shows a confirmation.
 * Otherwise the server's "msg" goes into the valid_otp view.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.EnterOTPPopup;
import com.talvomex.R;
import com.talvomex.SmsWillBeSentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.PayloadDecryptor;
import network.ResponseListener;

public final class EnterOtpResultCallback implements ResponseListener {
    /**
     * 0 handles a code check and every other value a resend. The two differ in their error text
     * and in what success does.
     */
    public final int kind;
    public final EnterOTPPopup popup;

    public EnterOtpResultCallback(final EnterOTPPopup popup, final int kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public final void onResponse(final Object response) {
        final int kind = this.kind;
        final EnterOTPPopup enterOTPPopup = this.popup;
        switch (kind) {
            case 0: {
                // The response is cast to String, so the request behind this listener must deliver
                // text.
                final String s = (String)response;
                final int default_VALUE = EnterOTPPopup.DEFAULT_VALUE;
                try {
                    enterOTPPopup.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }
                catch (final Exception ex) {}
                String decrypted;
                try {
                    final JSONObject jsonObject2 = new JSONObject(s);
                    // The reply is an envelope of data, nonce and signature that must be decrypted
                    // first. If any of that fails, an error message is shown in the invalid-OTP
                    // field and nothing else changes.
                    decrypted = PayloadDecryptor.decrypt(jsonObject2.getString("data"), jsonObject2.getString("nonce"), jsonObject2.getString("signature"));
                }
                catch (final Exception ex2) {
                    enterOTPPopup.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView)enterOTPPopup.findViewById(R.id.valid_otp)).setText("Could not verify OTP. Please try again.");
                    return;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(decrypted);
                    // Android's org.json getString also turns a numeric 1 into "1", so both forms
                    // count as success. Any other value goes to the message branch.
                    if (jsonObject.getString("success").equals("1")) {
                        // Both animation ids are 0, so the next screen opens without a transition.
                        final Bundle bundle = ActivityOptions.makeCustomAnimation(enterOTPPopup, 0, 0).toBundle();
                        final Intent intent = new Intent(enterOTPPopup, SmsWillBeSentActivity.class);
                        // Requires the popup's launch intent to carry extras. A null bundle would
                        // throw a NullPointerException, which the JSONException catch below does
                        // not handle.
                        intent.putExtra("consumption_button_text", enterOTPPopup.getIntent().getExtras().getString("consumption_button_text"));
                        intent.putExtra("title", enterOTPPopup.getIntent().getExtras().getString("title"));
                        intent.putExtra("package", enterOTPPopup.getIntent().getExtras().getString("package"));
                        intent.putExtra("mobile", enterOTPPopup.getIntent().getExtras().getString("mobile"));
                        intent.putExtra("country_code", enterOTPPopup.getIntent().getExtras().getString("country_code"));
                        // The next screen receives the number as fixed rather than editable.
                        intent.putExtra("editable", false);
                        enterOTPPopup.startActivity(intent, bundle);
                        // Finishing the popup keeps it off the back stack once the code is
                        // accepted.
                        enterOTPPopup.finish();
                    }
                    else {
                        enterOTPPopup.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView)enterOTPPopup.findViewById(R.id.valid_otp)).setText(jsonObject.getString("msg"));
                    }
                }
                catch (final JSONException ex3) {}
                return;
            }
            default: {
                final String s = (String)response;
                final int default_VALUE2 = EnterOTPPopup.DEFAULT_VALUE;
                try {
                    enterOTPPopup.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }
                catch (final Exception ex) {}
                String decrypted;
                try {
                    final JSONObject jsonObject2 = new JSONObject(s);
                    // Same envelope as the check path; only the error text below differs.
                    decrypted = PayloadDecryptor.decrypt(jsonObject2.getString("data"), jsonObject2.getString("nonce"), jsonObject2.getString("signature"));
                }
                catch (final Exception ex4) {
                    enterOTPPopup.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView)enterOTPPopup.findViewById(R.id.valid_otp)).setText("Could not resend OTP. Please try again.");
                    return;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(decrypted);
                    if (jsonObject.getString("success").equals("1")) {
                        // A leftover error from an earlier attempt is hidden before the
                        // confirmation shows.
                        enterOTPPopup.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                        enterOTPPopup.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                        ((TextView)enterOTPPopup.findViewById(R.id.success_resend)).setText("Successfully resent OTP to " + enterOTPPopup.getIntent().getExtras().getString("country_code") + enterOTPPopup.getIntent().getExtras().getString("mobile"));
                    }
                    else {
                        enterOTPPopup.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView)enterOTPPopup.findViewById(R.id.valid_otp)).setText(jsonObject.getString("msg"));
                    }
                }
                catch (final JSONException ex3) {}
                return;
            }
        }
    }
}
