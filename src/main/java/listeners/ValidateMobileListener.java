/*
 * Routes the results of mobile-number verification back to the screen that started it. target is
 * cast to that screen's class by kind, and first and second are values that screen held when it
 * made the request. Server replies arrive through onResponse and Firebase sign-in results through
 * onComplete, and a kind with no case there is ignored. For the landing screen, the reply is
 * decrypted, read for a success code and turned into the next screen, an error message or the
 * update screen.
 */
package listeners;

import android.app.ActivityOptions;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.NewVerificationActivity;
import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.VerificationActivity;
import com.talvomex.login.DeeplinkActivity;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.PayloadDecryptor;
import network.ResponseListener;
import prefs.PrefsProvider;

/**
 * Results of a mobile-number check. Kind 4: the landing screen's validateMobileRequestv2 reply
 * (first = the button label to put back, second = the number); kind 2: the deep-link check reply
 * (first = link type, second = medium); kinds 5, 14 and 15: the Firebase sign-in with the SMS
 * code (first = number or verification id, second = the code), whose token is then saved.
 */
public final class ValidateMobileListener implements ResponseListener, OnCompleteListener {
    public final Object target;
    public final String first;
    public final String second;
    public final int kind;

    public ValidateMobileListener(Object target, String first, String second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        // Only kinds 2 and 4 expect a server reply; the deep-link reply goes whole to its screen,
        // together with the link type and medium.
        switch (kind) {
            case 2:
                ((DeeplinkActivity) target).handleVerifyResponse(first, second, (String) response);
                return;
            case 4:
                onLandingMobileChecked((String) response);
                return;
            default:
        }
    }

    @Override
    public void onComplete(Task task) {
        // A failed sign-in shows the screen's wrong-code words, as its server check does; the code can be entered again.
        if (!task.isSuccessful()) {
            // Kinds 14 and 15 also hide their progress view and show the form again; kind 5 only
            // shows its message view.
            switch (kind) {
                case 5:
                    ((VerifyMobileWithFirebaseActivity) target).findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    return;
                case 14:
                    NewVerificationActivity newVerification = (NewVerificationActivity) target;
                    newVerification.progressView.setVisibility(View.GONE);
                    newVerification.rootLayout.setVisibility(View.VISIBLE);
                    newVerification.otpInput.setError("Invalid OTP");
                    return;
                case 15:
                    VerificationActivity verification = (VerificationActivity) target;
                    verification.verifyProgressView.setVisibility(View.GONE);
                    verification.verifyRootView.setVisibility(View.VISIBLE);
                    verification.enterOtpField.setError("Invalid OTP");
                    return;
                default:
                    return;
            }
        }
        // On success, second, the typed code, goes to the screen's own save method; kinds other
        // than 5, 14 and 15 do nothing.
        switch (kind) {
            case 5:
                ((VerifyMobileWithFirebaseActivity) target).saveSmsToken(second);
                return;
            case 14:
                ((NewVerificationActivity) target).saveFirebaseSmsToken(second);
                return;
            case 15:
                ((VerificationActivity) target).saveSmsToken(second);
                return;
            default:
        }
    }

    private void onLandingMobileChecked(String response) {
        NewLandingActivity activity = (NewLandingActivity) target;
        // The button shows its label again and taps are taken again, whatever the reply.
        ((TextView) activity.findViewById(R.id.continue_txt)).setText(first);
        activity.findViewById(R.id.loader_indicator).setVisibility(View.GONE);
        activity.pendingFlag = false;
        String data;
        // Decrypting needs data, nonce and signature. A reply that is not JSON, lacks one of them
        // or fails to decrypt becomes "{}", whose missing success makes getInt throw, so the error
        // message below appears.
        try {
            JSONObject wrapped = new JSONObject(response);
            data = PayloadDecryptor.decrypt(wrapped.getString("data"), wrapped.getString("nonce"), wrapped.getString("signature"));
        } catch (Exception e) {
            data = new JSONObject().toString();
        }
        try {
            JSONObject object = new JSONObject(data);
            int success = object.getInt("success");
            // The code is read from the screen when the reply arrives, with the plus sign dropped,
            // so "+44" is stored and sent as "44".
            String countryCode = ((TextView) activity.findViewById(R.id.country_code)).getText().toString().replace("+", "").trim();
            TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
            // One slide animation serves both onward paths; the landing screen is not finished, so
            // Back returns to it.
            Bundle slide = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
            if (success == 1) {
                // mobile_exists 1 leads to code verification; 0 opens the sign-up forms, passing
                // mobile_entered true with the country code and number.
                if (object.getInt("mobile_exists") == 1) {
                    application.trackEvent("NEW_SIGNUP_OTP_SENT");
                    // The pending registration is kept so the OTP step can be resumed.
                    SharedPreferences.Editor editor = PrefsProvider.getPrefs(activity).edit();
                    // apply() updates the in-memory preferences at once, so the verification
                    // screen started next can read them.
                    editor.putBoolean("new_pending_reg", true)
                            .putString("verification_type", object.getString("verification_type"))
                            .putString("new_pending_screen", "otp")
                            .putString("verification_token", object.getString("token"))
                            .putString("country_code", countryCode)
                            .putString("mobile", second)
                            .apply();
                    // Only the exact type "otp" opens NewFlowOTPActivity; any other type opens the
                    // Firebase variant.
                    Class next = object.getString("verification_type").equals("otp")
                            ? NewFlowOTPActivity.class : NewFlowOTPFirebaseActivity.class;
                    activity.startActivity(new Intent(activity, next).putExtra("token", object.getString("token")), slide);
                } else {
                    activity.startActivity(new Intent(activity, NewStep1TypeFormsActivity.class)
                            .putExtra("mobile_entered", true)
                            .putExtra("country_code", countryCode)
                            .putExtra("mobile", second), slide);
                }
            } else if (success == 2 || success == 3) {
                // Codes 2 and 3 are handled alike: the server's msg is shown under the number
                // field and no screen opens.
                application.trackEvent("NEW_SIGNUP_OTP_FAIL");
                activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.error_mobile)).setText(object.getString("msg"));
            } else if (success == 4) {
                application.trackEvent("NEW_SIGNUP_VERSION_UPDATE");
                // Both animation ids are 0, so the update screen opens with no animation; a
                // success code outside 1 to 4 changes nothing beyond the restored button.
                activity.startActivity(new Intent(activity, NewUpdateAvailableActivity.class),
                        ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle());
            }
        } catch (JSONException ignored) {
            // An unreadable reply (including one that could not be decrypted) still tells the user.
            TextView error = (TextView) activity.findViewById(R.id.error_mobile);
            // Only JSONException is caught here, and that includes a missing key such as token or
            // verification_type.
            error.setText("Something went wrong. Please try again.");
            error.setVisibility(View.VISIBLE);
        }
    }
}
