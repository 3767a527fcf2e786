/*
 * Handles taps on the OTP screen of the new signup flow, with the behaviour chosen by the mode
 * given at construction. Mode 2 reads the typed code, builds a Firebase phone credential from it
 * and the activity's codeSentToken, and passes both to the activity's signInWithCredential. Every
 * other mode records an edit-mobile event, clears the new_pending_reg flag and restarts
 * SignupWithMobileActivity.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthCredential;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewFlowOTPFirebaseActivity;

import prefs.PrefsProvider;

/**
 * Click listener for NewFlowOTPFirebaseActivity. Mode 2 submits the entered OTP; every other
 * mode drops the pending registration and returns to SignupWithMobileActivity.
 */
public final class NewFlowOtpClickListener implements View.OnClickListener {

    private final NewFlowOTPFirebaseActivity activity;
    /**
     * Fixed per instance. Modes 0, 1 and 4, and any unlisted value such as 3, all run the same
     * return-to-signup steps, so only 2 differs.
     */
    private final int mode;

    public NewFlowOtpClickListener(NewFlowOTPFirebaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_EDIT_MOBILE");
                // apply updates the in-memory preferences at once, so the flag already reads false
                // when SignupWithMobileActivity starts.
                PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                Intent mobile2New = new Intent(activity, com.talvomex.login.SignupWithMobileActivity.class);
                // The new screen slides in from the right while this one slides out to the left.
                Bundle animBundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                // With FLAG_ACTIVITY_CLEAR_TOP, an instance of SignupWithMobileActivity already in
                // the task is brought forward and the activities above it are closed; finish then
                // ends this screen in either case.
                activity.startActivity(mobile2New.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), animBundle);
                activity.finish();
                break;
            case 1:
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_EDIT_MOBILE");
                PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                Intent mobile2New1 = new Intent(activity, com.talvomex.login.SignupWithMobileActivity.class);
                Bundle animBundle1 = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                activity.startActivity(mobile2New1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), animBundle1);
                activity.finish();
                break;
            case 2:
                // Any earlier error is hidden first, so it only comes back if this attempt fails
                // the empty check or the sign-in attempt throws.
                activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                // Trimming makes a code of only spaces count as empty, so "  " becomes "" and
                // shows the enter-valid-OTP message.
                String smsCode = activity.pin_edt.getText().toString().trim();
                if (smsCode.length() > 0) {
                    // Any exception from building the credential or signing in shows an error
                    // message to the user.
                    try {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_OTP_SUBMIT");
                        // getCredential pairs codeSentToken with the typed code, and the same code
                        // is handed to signInWithCredential alongside the credential.
                        PhoneAuthCredential credential = com.google.firebase.auth.PhoneAuthProvider.getCredential(activity.codeSentToken, smsCode);
                        activity.signInWithCredential(credential, smsCode);
                    } catch (Exception e) {
                        activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText("Verification failed, please try again");
                    }
                } else {
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_otp)).setText("Please enter valid OTP");
                }
                break;
            case 4:
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_EDIT_MOBILE");
                PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                Intent mobile2New2 = new Intent(activity, com.talvomex.login.SignupWithMobileActivity.class);
                Bundle animBundle2 = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                activity.startActivity(mobile2New2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), animBundle2);
                activity.finish();
                break;
            default:
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_EDIT_MOBILE");
                PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                Intent mobile2New3 = new Intent(activity, com.talvomex.login.SignupWithMobileActivity.class);
                Bundle animBundle3 = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                activity.startActivity(mobile2New3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), animBundle3);
                activity.finish();
                break;
        }
    }
}
