/*
 * Drives the final step of mobile OTP signup or login. onComplete receives a completed Google Play
 * services task. On success it builds a signed validateLoginFirebaseNew request and passes a new
 * instance of this class to it as the response listener. On failure it resets the resend controls
 * and shows Invalid OTP. onResponse then reads the server's success code to log in, report a wrong
 * OTP, start registration for a new user, restart after an expired OTP or open the update screen.
 * The entered otp travels with each instance so a new user's registration can store it.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.MobileSignupStep1Activity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.AppComponentBuilder;

import java.util.HashMap;

import crypto.PayloadDecryptor;
import network.ResponseListener;
import org.json.JSONObject;
import prefs.PrefsProvider;
import signing.RequestSigner;

public final class OtpVerifyCallback implements ResponseListener, OnCompleteListener {
    public final NewFlowOTPFirebaseActivity activity;
    public final String otp;

    public OtpVerifyCallback(NewFlowOTPFirebaseActivity newFlowOTPFirebaseActivity, String str) {
        this.activity = newFlowOTPFirebaseActivity;
        this.otp = str;
    }

    @Override // network.ResponseListener
    public final void onResponse(Object obj) {
        NewFlowOTPFirebaseActivity newFlowOTPFirebaseActivity = this.activity;
        String str = this.otp;
        String body = (String) obj;
        int i = NewFlowOTPFirebaseActivity.DEFAULT_CODE;
        try {
            newFlowOTPFirebaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        try {
            try {
                JSONObject jSONObject = new JSONObject(body);
                // The body is expected to be an envelope with data, nonce and signature fields. A
                // non-JSON body, a missing field or a decryption failure all fall back to an empty
                // object.
                body = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception ignored) {
                body = new JSONObject().toString();
            }
            // An empty object has no "success", so getInt throws and the outer catch closes the
            // dialog and shows an error.
            JSONObject response = new JSONObject(body);
            // Success code 1 falls through to the login request below. Codes 2 to 5 each handle
            // their own case and return, and any other code returns with nothing changed.
            if (response.getInt("success") != 1) {
                if (response.getInt("success") == 2) {
                    ((TalvoMexApplication) newFlowOTPFirebaseActivity.getApplication()).trackEvent("NEW_SIGNUP_INVALID_OTP");
                    // The dialog closes and the server's msg appears under the OTP field, which
                    // keeps the user on this screen.
                    newFlowOTPFirebaseActivity.pdialog.dismiss();
                    newFlowOTPFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView) newFlowOTPFirebaseActivity.findViewById(R.id.valid_otp)).setText(response.getString("msg"));
                    return;
                } else if (response.getInt("success") == 3) {
                    ((TalvoMexApplication) newFlowOTPFirebaseActivity.getApplication()).trackEvent("NEW_SIGNUP_NEW_USER");
                    newFlowOTPFirebaseActivity.pdialog.dismiss();
                    // Records a pending registration at screen step1 together with the entered otp
                    // and turns autoread off, all in one apply, before moving on.
                    PrefsProvider.getPrefs(newFlowOTPFirebaseActivity).edit().putBoolean("autoread", false).putBoolean("new_pending_reg", true).putString("new_pending_screen", "step1").putString("otp", str).apply();
                    Intent intent = new Intent(newFlowOTPFirebaseActivity, MobileSignupStep1Activity.class);
                    // Signs out of the Firebase session before opening step 1 of mobile signup.
                    // finish then removes this screen from the back stack.
                    newFlowOTPFirebaseActivity.mAuth.signOut();
                    newFlowOTPFirebaseActivity.startActivity(intent, ActivityOptions.makeCustomAnimation(newFlowOTPFirebaseActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    newFlowOTPFirebaseActivity.finish();
                    return;
                } else if (response.getInt("success") == 4) {
                    ((TalvoMexApplication) newFlowOTPFirebaseActivity.getApplication()).trackEvent("NEW_SIGNUP_OTP_EXPIRED");
                    Toast.makeText(newFlowOTPFirebaseActivity, "OTP expired. Please try again", Toast.LENGTH_LONG).show();
                    // Clears the pending-registration flag before returning to the landing screen
                    // with CLEAR_TOP.
                    PrefsProvider.getPrefs(newFlowOTPFirebaseActivity).edit().putBoolean("new_pending_reg", false).apply();
                    newFlowOTPFirebaseActivity.startActivity(new Intent(newFlowOTPFirebaseActivity, NewLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    newFlowOTPFirebaseActivity.finish();
                    return;
                } else if (response.getInt("success") == 5) {
                    ((TalvoMexApplication) newFlowOTPFirebaseActivity.getApplication()).trackEvent("NEW_SIGNUP_VERSION_UPDATE");
                    // The update screen opens over this one; this screen is not finished and its
                    // dialog is not dismissed.
                    newFlowOTPFirebaseActivity.startActivity(new Intent(newFlowOTPFirebaseActivity, NewUpdateAvailableActivity.class), ActivityOptions.makeCustomAnimation(newFlowOTPFirebaseActivity, 0, 0).toBundle());
                    return;
                } else {
                    return;
                }
            }
            // On success the dialog stays up with new text while sendLoginRequest uses the
            // returned email, login_token and login_otp_type. A missing field throws into the
            // catch below.
            newFlowOTPFirebaseActivity.pdialog.setMessage("Logging in...");
            newFlowOTPFirebaseActivity.mAuth.signOut();
            newFlowOTPFirebaseActivity.sendLoginRequest(response.getString("email"), response.getString("login_token"), response.getString("login_otp_type"));
        } catch (Exception ignored) {
            newFlowOTPFirebaseActivity.pdialog.dismiss();
            Toast.makeText(newFlowOTPFirebaseActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        String str = this.otp;
        int i = NewFlowOTPFirebaseActivity.DEFAULT_CODE;
        boolean isSuccessful = task.isSuccessful();
        NewFlowOTPFirebaseActivity newFlowOTPFirebaseActivity = this.activity;
        // A successful task sends the server validation request. A failed one switches the screen
        // to its retry state below.
        if (isSuccessful) {
            try {
                newFlowOTPFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                // The keyboard is hidden only when a view has focus, because that view's window
                // token is needed.
                if (newFlowOTPFirebaseActivity.getCurrentFocus() != null) {
                    ((InputMethodManager) newFlowOTPFirebaseActivity.getSystemService("input_method")).hideSoftInputFromWindow(newFlowOTPFirebaseActivity.getCurrentFocus().getWindowToken(), 0);
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("download_from", new AppComponentBuilder(newFlowOTPFirebaseActivity).getInstallSource());
                jSONObject.put("type", "validateLoginFirebaseNew");
                // The keys are filled from activity fields as they stand: ad_id carries
                // mVerificationId and limit_ad_track carries is_verifying.
                jSONObject.put("ad_id", newFlowOTPFirebaseActivity.mVerificationId);
                jSONObject.put("limit_ad_track", newFlowOTPFirebaseActivity.is_verifying);
                jSONObject.put("token", newFlowOTPFirebaseActivity.token);
                jSONObject.put("download_from", new AppComponentBuilder(newFlowOTPFirebaseActivity).getInstallSource());
                // Manufacturer and model are joined without a separator and lowercased, so "Acme"
                // and "X1" become "acmex1".
                jSONObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
                String vpnState = "Off";
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) newFlowOTPFirebaseActivity.getSystemService("connectivity");
                    // Transport type 4 on the active network sets vpn to On. Any exception while
                    // reading the network leaves it Off.
                    if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                        vpnState = "On";
                    }
                } catch (Exception ignored) {
                }
                jSONObject.put("vpn", vpnState);
                // One timestamp is taken, so the value given to the signer and the timestamp
                // parameter sent with it are identical.
                long currentTimeMillis = System.currentTimeMillis();
                HashMap params = new RequestSigner(newFlowOTPFirebaseActivity, 7).sign(jSONObject, currentTimeMillis);
                // device and timestamp are added after signing. The submitted request answers to a
                // fresh instance of this class holding the same otp, so onResponse sees the code
                // the user entered.
                params.put("device", "app");
                params.put("timestamp", Long.toString(currentTimeMillis));
                ((TalvoMexApplication) newFlowOTPFirebaseActivity.getApplicationContext()).submitRequest(new FormRequest(new OtpVerifyCallback(newFlowOTPFirebaseActivity, str), new NewFlowOtpCallbacks(newFlowOTPFirebaseActivity, 3), params, 21, '\0'), newFlowOTPFirebaseActivity);
                return;
            } catch (Throwable ignored) {
                return;
            }
        }
        try {
            // A failed cancel is ignored so that the retry controls are still reset.
            newFlowOTPFirebaseActivity.mResendCountdownTimer.cancel();
        } catch (Exception ignored) {
        }
        ((TextView) newFlowOTPFirebaseActivity.findViewById(R.id.resend_label)).setText("RESEND");
        // The resend button is dimmed to 0.6 and edit-mobile is made fully opaque. Both then get
        // new click listeners for the retry state.
        newFlowOTPFirebaseActivity.findViewById(R.id.resend_code_btn).setAlpha(0.6f);
        newFlowOTPFirebaseActivity.findViewById(R.id.edit_mobile_btn).setAlpha(1.0f);
        newFlowOTPFirebaseActivity.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(1));
        newFlowOTPFirebaseActivity.findViewById(R.id.edit_mobile_btn).setOnClickListener(new NewFlowOtpClickListener(newFlowOTPFirebaseActivity, 3));
        newFlowOTPFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
        ((TextView) newFlowOTPFirebaseActivity.findViewById(R.id.valid_otp)).setText("Invalid OTP");
    }
}
