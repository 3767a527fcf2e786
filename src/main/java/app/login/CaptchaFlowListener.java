/*
 * Handles the network replies for the captcha screen of the new sign-up flow, and the action
 * number fixed at construction chooses the behaviour. For action 0, a decrypted reply with success
 * 1 saves the pending-registration state and the verification token, then moves on to an OTP
 * screen. For action 0, success 2 shows the server's message and swaps in a fresh captcha image
 * and token. For any other action, success 1 only reloads the captcha image, and anything else
 * clears the pending registration and returns to the landing screen. For every action, an error
 * that carries error info is reported with its code.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.R;
import com.talvomex.login.NewFlowCaptchaActivity;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;

import crypto.PayloadDecryptor;
import app.callbacks2.Priority2;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.PrefsProvider;

/**
 * One instance serves a single action, and it implements both the success and the error callback.
 */
public final class CaptchaFlowListener implements ResponseListener, ErrorListener {
    /**
     * 0 selects the branch that advances to OTP or retries the captcha. Every other value selects
     * the branch that reloads the image or exits to the landing screen.
     */
    public final int action;
    /**
     * The handlers read and update this activity's views, preferences and captchaToken field
     * directly, so its layout must still be in place when a reply arrives.
     */
    public final NewFlowCaptchaActivity activity;

    public CaptchaFlowListener(NewFlowCaptchaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse volleyError) {
        int action = this.action;
        NewFlowCaptchaActivity activity = this.activity;
        switch (action) {
            case 0:
            default:
                int i = NewFlowCaptchaActivity.defaultValue;
                ErrorInfo errorInfo = volleyError.error;
                // Only errors that carry error info are reported, and the numeric code is sent as
                // text. For example, code 500 is sent as "500".
                if (errorInfo != null) {
                    new ErrorReporter(activity, 0).report(String.valueOf(errorInfo.code), "https://www.host.example/app/login/", "Network");
                    return;
                }
                return;
            case 1:
                int i2 = NewFlowCaptchaActivity.defaultValue;
                ErrorInfo errorInfo2 = volleyError.error;
                if (errorInfo2 != null) {
                    new ErrorReporter(activity, 0).report(String.valueOf(errorInfo2.code), "https://www.host.example/app/login/", "Network");
                    return;
                }
                return;
        }
    }

    @Override
    public void onResponse(Object obj) {
        int action = this.action;
        NewFlowCaptchaActivity activity = this.activity;
        switch (action) {
            case 0:
                String str = (String) obj;
                int i = NewFlowCaptchaActivity.defaultValue;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                String str2 = "";
                // A payload that cannot be decrypted is treated as an empty response.
                try {
                    // The reply body must be a JSON object with data, nonce and signature fields,
                    // which are handed to the decryptor. A missing field or a failed decryption
                    // lands in the catch.
                    JSONObject jSONObject = new JSONObject(str);
                    str2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                } catch (Exception unused2) {
                    // An empty object has no success key, so getInt below throws JSONException and
                    // the reply is dropped without any visible change.
                    str2 = new JSONObject().toString();
                }
                try {
                    JSONObject jSONObject2 = new JSONObject(str2);
                    if (jSONObject2.getInt("success") == 1) {
                        // The flag, the verification type, the next screen name "otp" and the
                        // token are all written in one edit, before the screen change.
                        PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", true).putString("verification_type", jSONObject2.getString("verification_type")).putString("new_pending_screen", "otp").putString("verification_token", jSONObject2.getString("token")).apply();
                        // Only the exact type "otp" opens NewFlowOTPActivity. Any other type, even
                        // an empty string, opens NewFlowOTPFirebaseActivity.
                        if (jSONObject2.getString("verification_type").equals("otp")) {
                            activity.startActivity(new Intent(activity, NewFlowOTPActivity.class), ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                            // Finishing removes the captcha screen, so Back does not lead back to
                            // it.
                            activity.finish();
                            return;
                        } else {
                            activity.startActivity(new Intent(activity, NewFlowOTPFirebaseActivity.class), ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                            activity.finish();
                            return;
                        }
                    }
                    // Success 2 keeps the user on this screen. The typed entry is cleared, the
                    // server's msg is shown, and a new captcha image and token replace the old
                    // ones.
                    if (jSONObject2.getInt("success") == 2) {
                        activity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                        ((TextInputLayout) activity.findViewById(R.id.captcha_edt)).getEditText().setText("");
                        ((TextView) activity.findViewById(R.id.error_captcha)).setText(jSONObject2.getString("msg"));
                        activity.captchaToken = jSONObject2.getString("captcha_token");
                        ((LocalPreferredDraweeView) activity.findViewById(R.id.captcha_img)).setPrioritizedUrl(jSONObject2.getString("captcha_img"), Priority2.LOW);
                        // The new token is stored both on the activity and in preferences, so the
                        // two copies match.
                        PrefsProvider.getPrefs(activity).edit().putString("captcha_token", activity.captchaToken).apply();
                        return;
                    }
                    // Success values other than 1 and 2 leave the screen unchanged.
                    return;
                } catch (JSONException unused3) {
                    return;
                }
            default:
                String str3 = (String) obj;
                int i2 = NewFlowCaptchaActivity.defaultValue;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused4) {
                }
                String str4 = "";
                try {
                    JSONObject jSONObject3 = new JSONObject(str3);
                    // This uses the same decrypt path as action 0. A bad payload becomes an empty
                    // object and is then dropped by the JSONException catch.
                    str4 = PayloadDecryptor.decrypt(jSONObject3.getString("data"), jSONObject3.getString("nonce"), jSONObject3.getString("signature"));
                } catch (Exception unused5) {
                    str4 = new JSONObject().toString();
                }
                try {
                    JSONObject jSONObject4 = new JSONObject(str4);
                    // Success 1 only refreshes the captcha image, and the stored captcha token is
                    // left as it is.
                    if (jSONObject4.getInt("success") == 1) {
                        ((LocalPreferredDraweeView) activity.findViewById(R.id.captcha_img)).setPrioritizedUrl(jSONObject4.getString("captcha_img"), Priority2.LOW);
                        return;
                    }
                    // Any other success value, 0 included, ends the pending registration and goes
                    // to the landing screen. FLAG_ACTIVITY_CLEAR_TOP drops any activities above an
                    // existing landing instance.
                    PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                    activity.startActivity(new Intent(activity, NewLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    activity.finish();
                    return;
                } catch (JSONException unused6) {
                    return;
                }
        }
    }
}
