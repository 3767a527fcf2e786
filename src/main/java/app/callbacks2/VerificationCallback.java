/*
 * Handles the server's reply to a phone verification request and, when the server accepts the
 * number, starts SMS phone verification with Firebase Auth. Mode 0 drives a
 * NewVerificationActivity and any other mode a VerificationActivity, and both branches run the
 * same steps. The reply is JSON whose data, nonce and signature fields go to PayloadDecryptor, and
 * the decrypted success field picks the outcome: 10 opens UserBannedActivity, 1 starts phone
 * verification, and 2 shows the server's msg as an error on the number field.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.talvomex.NewVerificationActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.VerificationActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ResponseListener;
import phoneauth.PhoneAuthRequest;
import auth.AuthTasks;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerificationCallback implements ResponseListener {
    public final int mode;
    public final FragmentActivity activity;
    public final int countryCode;
    public final long phoneNumber;

    /**
     * countryCode and phoneNumber are later joined as +<code><number>. A long cannot hold leading
     * zeros, so phoneNumber carries the national number as a plain integer.
     */
    public VerificationCallback(FragmentActivity activity, int countryCode, long phoneNumber, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onResponse(Object obj) {
        // Both decode passes in the chosen branch write to decrypt; only the second result is
        // checked against null and parsed.
        String decrypt = null;

        FragmentActivity n0Activity = this.activity;
        String str = (String) obj;
        switch (this.mode) {
            case 0: {
                // This cast is outside every try, so an activity of the wrong type for the mode
                // throws out of onResponse.
                NewVerificationActivity newVerificationActivity = (NewVerificationActivity) n0Activity;
                int i = NewVerificationActivity.defaultFlag;
                try {
                    newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused){
                }

                // An undecodable response is treated as an empty object
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    decrypt = PayloadDecryptor.decrypt(
                            jSONObject.getString("data"),
                            jSONObject.getString("nonce"),
                            jSONObject.getString("signature")
                    );
                } catch (Exception unused){
                    decrypt = new JSONObject().toString();
                }

                try {
                    JSONObject jSONObject = new JSONObject(decrypt);
                    // getInt on the empty fallback object throws and is caught, so a failed decode
                    // quietly skips the ban check. Success 10 starts UserBannedActivity without
                    // finishing this screen or stopping the steps below.
                    if (jSONObject.getInt("success") == 10) {
                        try {
                            newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused){
                        }
                        Intent intent = new Intent(newVerificationActivity, UserBannedActivity.class);
                        newVerificationActivity.startActivity(intent);
                    }
                } catch (Exception unused){
                }

                try {
                    newVerificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused){
                }

                // The reply is decoded a second time. On failure, decrypt takes the value of
                // a_2.i() instead of an empty object.
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    decrypt = PayloadDecryptor.decrypt(
                            jSONObject.getString("data"),
                            jSONObject.getString("nonce"),
                            jSONObject.getString("signature")
                    );
                } catch (Exception unused){
                    decrypt = com.google.android.gms.internal.auth.a_2.i();
                }

                // Only a non-null decoded string is parsed. A JSONException from parsing, or from
                // a missing success or msg key, goes to ErrorReporter with the verification
                // endpoint and a Json tag.
                if (decrypt != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(decrypt);
                        if (jSONObject.getString("success").equals("1")) {
                            FirebaseAuth firebaseAuth = Preconditions.checkNotNull(newVerificationActivity.firebaseAuth);
                            // For example, country 91 and number 9876543210 give +919876543210.
                            String fullNumber = "+" + this.countryCode + this.phoneNumber;
                            // Country code 91 gets a 30-second auto-retrieval timeout and every
                            // other code 90 seconds. Converting seconds to seconds keeps the
                            // value, so both values fall within the 0-120 check below.
                            long validTimeout = this.countryCode == 91 ? 30L : 90L;
                            TimeUnit timeUnit = TimeUnit.SECONDS;
                            long converted = timeUnit.convert(validTimeout, timeUnit);
                            Long valueOf = converted;
                            // These callbacks, created in mode 1, are the ones passed in the
                            // PhoneAuthRequest below.
                            PhoneVerificationCallbacks callbacks = new PhoneVerificationCallbacks(newVerificationActivity, 1);
                            Preconditions.checkNotNull(firebaseAuth, "FirebaseAuth instance cannot be null");
                            Preconditions.checkNotNull(valueOf, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                            Preconditions.checkNotNull(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                            // Callbacks are delivered through the Play services main-thread
                            // executor.
                            Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                            if (converted < 0L || converted > 120L) {
                                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                            }
                            Preconditions.checkNotEmpty(fullNumber, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                            Preconditions.checkArgument(true, "You cannot require sms validation without setting a multi-factor session.");
                            Preconditions.checkArgument(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
                            AuthTasks.verifyPhoneNumber(new PhoneAuthRequest(firebaseAuth, valueOf, callbacks, executor, fullNumber, newVerificationActivity, null));
                        } else {
                            // Success 2 shows the form again with the server's msg as an error;
                            // any other value except 1 and 10 leaves the screen unchanged.
                            if (jSONObject.getString("success").equals("2")) {
                                newVerificationActivity.rootLayout.setVisibility(View.VISIBLE);
                                newVerificationActivity.progressView.setVisibility(View.GONE);
                                newVerificationActivity.mobileInput.setError(jSONObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        try {
                            new ErrorReporter(newVerificationActivity, 0).report(e.toString(), "https://www.app.example/api/verification/", "Json");
                        } catch (Exception unused){
                        }
                    }
                }
                break;
            }
            default: {
                // Same sequence as mode 0, against VerificationActivity's fields, with
                // VerificationCallbacks2 in mode 1 as the callbacks.
                VerificationActivity verificationActivity = (VerificationActivity) n0Activity;
                int i = VerificationActivity.defaultFlag;
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused){
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    decrypt = PayloadDecryptor.decrypt(
                            jSONObject.getString("data"),
                            jSONObject.getString("nonce"),
                            jSONObject.getString("signature")
                    );
                } catch (Exception unused){
                    decrypt = new JSONObject().toString();
                }

                try {
                    JSONObject jSONObject = new JSONObject(decrypt);
                    // As in mode 0, a failed first decode leaves no success key, and the ban check
                    // is skipped without error.
                    if (jSONObject.getInt("success") == 10) {
                        try {
                            verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused){
                        }
                        Intent intent = new Intent(verificationActivity, UserBannedActivity.class);
                        verificationActivity.startActivity(intent);
                    }
                } catch (Exception unused){
                }
                try {
                    verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused){
                }

                // The second decode falls back to a_2.i(), as in mode 0.
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    decrypt = PayloadDecryptor.decrypt(
                            jSONObject.getString("data"),
                            jSONObject.getString("nonce"),
                            jSONObject.getString("signature")
                    );
                } catch (Exception unused){
                    decrypt = com.google.android.gms.internal.auth.a_2.i();
                }

                if (decrypt != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(decrypt);
                        if (jSONObject.getString("success").equals("1")) {
                            FirebaseAuth firebaseAuth = Preconditions.checkNotNull(verificationActivity.firebaseAuth);
                            String fullNumber = "+" + this.countryCode + this.phoneNumber;
                            // Same timeout rule as mode 0; for example, country 44 gets 90 seconds
                            // and 91 gets 30.
                            long validTimeout = this.countryCode == 91 ? 30L : 90L;
                            TimeUnit timeUnit = TimeUnit.SECONDS;
                            long converted = timeUnit.convert(validTimeout, timeUnit);
                            Long valueOf = converted;
                            VerificationCallbacks2 callbacks = new VerificationCallbacks2(verificationActivity, 1);
                            Preconditions.checkNotNull(firebaseAuth, "FirebaseAuth instance cannot be null");
                            Preconditions.checkNotNull(valueOf, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                            Preconditions.checkNotNull(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                            Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                            if (converted < 0L || converted > 120L) {
                                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                            }
                            Preconditions.checkNotEmpty(fullNumber, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                            Preconditions.checkArgument(true, "You cannot require sms validation without setting a multi-factor session.");
                            Preconditions.checkArgument(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
                            AuthTasks.verifyPhoneNumber(new PhoneAuthRequest(firebaseAuth, valueOf, callbacks, executor, fullNumber, verificationActivity, null));
                        } else {
                            // Success 2 shows the verify form again, hides progress, and sets msg
                            // on mobileNumberField; other values besides 1 change nothing here.
                            if (jSONObject.getString("success").equals("2")) {
                                verificationActivity.verifyRootView.setVisibility(View.VISIBLE);
                                verificationActivity.verifyProgressView.setVisibility(View.GONE);
                                verificationActivity.mobileNumberField.setError(jSONObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        try {
                            new ErrorReporter(verificationActivity, 0).report(e.toString(), "https://www.app.example/api/verification/", "Json");
                        } catch (Exception unused){
                        }
                    }
                }
                break;
            }
        }
    }
}
