/*
 * Runs the step after a Firebase phone-verification task finishes during a password reset. When
 * the task succeeds, onComplete builds a verify_firebase payload from the stored device id and the
 * activity's resetUid, signs it, and submits a request. New instances of this same class serve as
 * that request's success and error listeners. onResponse unwraps the signed, encrypted reply. It
 * then either shows the server message under the OTP field, or signs out of Firebase and opens the
 * password update screen. onErrorResponse reports network failures, and all three callbacks work
 * on the one activity given to the constructor.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.FirebaseEnterOtpActivity;
import com.talvomex.login.UpdatePasswordActivity;
import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;

import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import org.json.JSONException;
import org.json.JSONObject;
import signing.RequestSigner;

public final class FirebaseOtpListener
        implements OnCompleteListener,
        ResponseListener,
        ErrorListener {

    /**
     * All three callbacks use this activity's views, Firebase auth, resetUid and preferences. It
     * is set once in the constructor and never reassigned.
     */
    public final FirebaseEnterOtpActivity activity;

    public FirebaseOtpListener(FirebaseEnterOtpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        int DEFAULT_VALUE = FirebaseEnterOtpActivity.
                DEFAULT_VALUE;

        // The error detail may be absent, and then nothing is reported, so a failure without
        // detail passes silently.
        ErrorInfo error = response.a;
        if (error != null) {
            int statusCode = error.
                    a;
            // Reports the numeric status code as text under the "Network" category, against the
            // forgot-password endpoint.
            ErrorReporter reporter = new ErrorReporter(this.activity, 0);
            reporter.report(String.valueOf(statusCode), "https://www" +
                    ".dating.example/forgotpassword/", "Network");
        }
    }

    @Override
    public void onResponse(Object s) {
        FirebaseEnterOtpActivity activity = this.activity;
        String response = (String) s;
        int DEFAULT_VALUE = FirebaseEnterOtpActivity.
                DEFAULT_VALUE;
        TextView resendOtpText;
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        try {

            // The reply is an envelope with data, nonce and signature fields. If any of them is
            // missing, getString throws and the fallback below applies.
            JSONObject jsonObject = new JSONObject(response);
            String encryptedData = jsonObject.getString("data");
            String nonce = jsonObject.getString("nonce");
            String signature = jsonObject.getString("signature");
            response = crypto.PayloadDecryptor.decrypt(encryptedData, nonce, signature);
        } catch (Exception e) {
            // Any parse or decrypt failure leaves an empty JSON object. The next getInt("success")
            // then throws JSONException, and the method returns without touching the UI.
            response = new JSONObject().toString();
        }

        try {

            JSONObject resp = new JSONObject(response);
            // Codes 2, 3 and 4 are handled alike: the server's msg appears in the valid_otp view
            // and the PIN field is cleared so the user can retype. Any value other than 1 to 4
            // changes nothing.
            if (resp.getInt("success") == 3 || resp.getInt("success") == 2 || resp.getInt(
                    "success") == 4) {
                activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                resendOtpText = activity.findViewById(R.id.valid_otp);
                resendOtpText.setText(resp.getString("msg"));
                ((TextInputLayout) activity.findViewById(R.id.pin_edt))
                        .getEditText().
                        setText("");

            } else if (resp.getInt("success") == 1) {

                // On code 1 the Firebase session is signed out and the reset uid is passed to the
                // update-password screen as "ruid". finish removes the OTP screen from the back
                // stack.
                activity.firebaseAuth.signOut();
                Bundle bundle = ActivityOptions
                        .makeCustomAnimation(activity, R.anim.pull_in_right,
                                R.anim.push_out_left)
                        .toBundle();
                Intent intent = new Intent(activity,
                        UpdatePasswordActivity.class);
                intent.putExtra("ruid", activity.resetUid);
                activity.startActivity(intent, bundle);
                activity.finish();
            }


        } catch (JSONException e) {
        }
    }

    @Override
    public void onComplete(Task task) {
        FirebaseEnterOtpActivity activity = this.activity;
        Task task1 = task;
        int DEFAULT_VALUE = FirebaseEnterOtpActivity.
                DEFAULT_VALUE;
        // Only a successful task leads to the server check; a failed task is ignored here.
        if (task1.isSuccessful()) {
            // Any failure while building, signing or submitting the request is swallowed, which
            // leaves the screen unchanged and sends nothing.
            try {
                final long timestamp = System.currentTimeMillis();
                JSONObject JO = new JSONObject();

                SharedPreferences sharedPreferences = activity.getSharedPreferences
                        ("MyPref", Context.MODE_PRIVATE);
                // Falls back to an empty string when no id has been stored, and that empty value
                // is still sent.
                String deviceId = sharedPreferences.getString("fcm_inst_id", "");
                JO.put("device_id", deviceId);
                JO.put("ruid", activity.resetUid);
                JO.put("type", "verify_firebase");
                RequestSigner SIGNER = new RequestSigner(activity, 7);
                // The signer turns the payload plus the current timestamp into the request
                // parameter map.
                HashMap<String, String> params = SIGNER.sign(JO, timestamp);
                // Replies to this request come back to onResponse or onErrorResponse above. The
                // remaining constructor arguments are passed as given.
                VerifyFirebaseRequest request = new VerifyFirebaseRequest(new FirebaseOtpListener
                        (activity), new FirebaseOtpListener(activity),
                        params, 21, (byte) 0);
                ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);

            } catch (Exception e) {
            }
        }
    }
}
