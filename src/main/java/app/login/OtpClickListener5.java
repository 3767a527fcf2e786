/*
 * Handles the two buttons of the OTP screen, both acting on the activity held as host.target. Kind
 * 0 sends a signed firebase_can_resend request carrying the country code and mobile number. Every
 * other kind clears the pending-registration flag and returns to the mobile-number screen.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import signing.RequestSigner;
import prefs.PrefsProvider;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.SignupWithMobileActivity;

import java.util.HashMap;

import org.json.JSONObject;

public final class OtpClickListener5 implements View.OnClickListener {
    /**
     * 0 selects the resend action; every other value selects the edit-mobile action.
     */
    public final int kind;
    public final ResendCountdownTimer host;
    public OtpClickListener5(ResendCountdownTimer host, int kind) {
        this.kind = kind;
        this.host = host;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // host.target must be a NewFlowOTPFirebaseActivity, or this cast throws.
                NewFlowOTPFirebaseActivity newFlowOTPFirebaseActivity = (NewFlowOTPFirebaseActivity) host.target;
                int unused1 = NewFlowOTPFirebaseActivity.DEFAULT_VALUE;
                try {
                    ((TalvoMexApplication) newFlowOTPFirebaseActivity.getApplication()).trackEvent("NEW_SIGNUP_OTP_RESEND");
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("type", "firebase_can_resend");
                    jSONObject.put("country_code", newFlowOTPFirebaseActivity.cc);
                    jSONObject.put("mobile", newFlowOTPFirebaseActivity.mobile);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The payload is signed together with the current time in milliseconds, and
                    // the resulting map is what the request carries.
                    HashMap hashMap2 = new RequestSigner(newFlowOTPFirebaseActivity, 7).sign(jSONObject, currentTimeMillis);
                    // Success goes to NewFlowOtpCallbacks kind 4 and errors to kind 5; any exception
                    // while building the request means nothing is sent.
                    FormRequest apiRequest82 = new FormRequest(new NewFlowOtpCallbacks(newFlowOTPFirebaseActivity, 4), new NewFlowOtpCallbacks(newFlowOTPFirebaseActivity, 5), hashMap2, 22, (char) 0);
                    ((TalvoMexApplication) newFlowOTPFirebaseActivity.getApplication()).submitRequest(apiRequest82, newFlowOTPFirebaseActivity);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                NewFlowOTPFirebaseActivity newFlowOTPFirebaseActivity2 = (NewFlowOTPFirebaseActivity) host.target;
                ((TalvoMexApplication) newFlowOTPFirebaseActivity2.getApplication()).trackEvent("NEW_SIGNUP_EDIT_MOBILE");
                // Clears new_pending_reg before leaving, so the signup is no longer marked as
                // pending; apply writes the change in the background.
                PrefsProvider.getPrefs(newFlowOTPFirebaseActivity2).edit().putBoolean("new_pending_reg", false).apply();
                Intent intent = new Intent(newFlowOTPFirebaseActivity2, SignupWithMobileActivity.class);
                // An existing SignupWithMobileActivity is reused and anything stacked above it is
                // removed.
                newFlowOTPFirebaseActivity2.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), ActivityOptions.makeCustomAnimation(newFlowOTPFirebaseActivity2, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                // Finishes the OTP screen, so back navigation does not return to it.
                newFlowOTPFirebaseActivity2.finish();
                return;
        }
    }
}
