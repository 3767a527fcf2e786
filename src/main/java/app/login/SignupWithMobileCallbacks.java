/*
 * Receives the callbacks for the mobile signup screen: the phone number hint picker result, and
 * the network error or response to the OTP request. The response is decrypted into JSON, and its
 * success flag picks the outcome. A value of 1 stores the pending verification in shared
 * preferences and opens the matching OTP screen. Values of 2 and 3 show the server message under
 * the mobile field, and 4 opens the update screen. Status updates are ignored.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import com.google.android.gms.auth.api.identity.Identity;

import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.SignupWithMobileActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;

import crypto.PayloadDecryptor;

import androidx.activity.result.ActivityResultCallback;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsProvider;

/**
 * Callbacks for the mobile signup screen:
 * - StatusCallback: status updates (ignored)
 * - ActivityResultCallback: result from the phone number hint picker
 * - ErrorListener: network error during the OTP request
 * - ResponseListener: encrypted OTP response (sent / failure / version update)
 */
public final class SignupWithMobileCallbacks implements StatusCallback, ActivityResultCallback, ResponseListener, ErrorListener {
    /**
     * Screen whose progress dialog, mobile input and views every callback reads or writes.
     */
    private final SignupWithMobileActivity activity;

    public SignupWithMobileCallbacks(SignupWithMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(String status, boolean hasData) {
        // No-op
    }

    @Override
    public void onActivityResult(Object result) {
        // The cast assumes the launcher delivers an ActivityResult.
        ActivityResult activityResult = (ActivityResult) result;

        try {
            // If no number can be read from the result, for example when the picker was dismissed,
            // the exception is swallowed and the input keeps its text.
            String phoneHint = Identity.getSignInClient(activity).getPhoneNumberFromIntent(activityResult.getData());
            activity.mobileInput.setText(phoneHint);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        // Dismissed before the null check, so the dialog closes even when no error report is made.
        activity.progressDialog.dismiss();
        ErrorInfo error = response.error;
        if (error != null) {
            // Only errors that carry an ErrorInfo are reported; a response without one is dropped
            // without a report.
            new ErrorReporter(activity, 0).report(
                    String.valueOf(error.code),
                    "https://www.service.example/app/login/",
                    "Network");
        }
    }

    @Override
    public void onResponse(Object encryptedResponse) {
        String response = (String) encryptedResponse;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }

        String decrypted;
        try {
            // The response carries the encrypted payload as data, nonce and signature
            JSONObject encrypted = new JSONObject(response);
            decrypted = PayloadDecryptor.decrypt(
                    encrypted.getString("data"),
                    encrypted.getString("nonce"),
                    encrypted.getString("signature"));
        } catch (Exception e) {
            // The empty object still parses, so the dialog is dismissed, but reading "success"
            // then throws a JSONException that is caught below, and nothing else is shown.
            decrypted = new JSONObject().toString();
        }

        try {
            JSONObject result = new JSONObject(decrypted);
            // Reached only once the decrypted text parses as JSON.
            activity.progressDialog.dismiss();
            if (result.getInt("success") == 1) {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_OTP_SENT");
                // The preferences are filled before the next screen starts: the pending flag,
                // "otp" as the pending screen, the verification type and token, and the number.
                SharedPreferences.Editor prefEditor = PrefsProvider.getPrefs(activity).edit();
                prefEditor.putBoolean("new_pending_reg", true);
                prefEditor.putString("verification_type", result.getString("verification_type"));
                prefEditor.putString("new_pending_screen", "otp");
                prefEditor.putString("verification_token", result.getString("token"));
                // Takes the country code from the prefix view with "+" removed and trimmed, so
                // "+44 " is stored as "44".
                prefEditor.putString("country_code", ((TextView) activity.findViewById(R.id.mobile_91)).getText().toString().replace("+", "").trim());
                prefEditor.putString("mobile", activity.mobileInput.getText().toString());
                prefEditor.apply();

                // Any verification type other than exactly "otp" opens NewFlowOTPFirebaseActivity
                // instead; both screens get the same token extra.
                if (result.getString("verification_type").equals("otp")) {
                    Bundle animation = ActivityOptions
                            .makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left)
                            .toBundle();
                    activity.startActivity(
                            new Intent(activity, NewFlowOTPActivity.class).putExtra("token", result.getString("token")),
                            animation);
                } else {
                    Bundle animation = ActivityOptions
                            .makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left)
                            .toBundle();
                    activity.startActivity(new Intent(activity, NewFlowOTPFirebaseActivity.class).putExtra("token", result.getString("token")), animation);
                }
            } else if (result.getInt("success") == 2) {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_OTP_FAIL");
                activity.findViewById(R.id.error_mobile)
                        .setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.error_mobile))
                        .setText(result.getString("msg"));
            } else if (result.getInt("success") == 3) {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_OTP_FAIL");
                activity.findViewById(R.id.error_mobile)
                        .setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.error_mobile))
                        .setText(result.getString("msg"));
            } else if (result.getInt("success") == 4) {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_VERSION_UPDATE");
                Bundle animation = ActivityOptions
                        .makeCustomAnimation(activity, 0, 0)
                        .toBundle();
                activity.startActivity(new Intent(activity, NewUpdateAvailableActivity.class), animation);
            }
        } catch (JSONException ignored) {
        }
    }
}
