/*
 * Handles clicks on the OTP verification screen, with action choosing one of three behaviours.
 * Action 1 verifies the typed code by building a Firebase phone credential from the activity's
 * pendingToken and passing it to the activity's signInWithCredential, and it reports problems in
 * the valid_otp text view. Action 2 asks the activity to resend the code. Every other action,
 * including 0 and 3, returns to LoginWithOtpActivity and closes this screen.
 */
package app.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.PhoneAuthCredential;
import com.talvomex.R;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.VerifyOTPWithFirebaseActivity;

public final class OtpVerifyClickListener implements View.OnClickListener {

    /**
     * Action 1 verifies and 2 resends, while 0, 3 and any other value go back.
     */
    public final int action;
    public final VerifyOTPWithFirebaseActivity activity;

    public OtpVerifyClickListener(VerifyOTPWithFirebaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VerifyOTPWithFirebaseActivity activity = this.activity;
        switch (action) {
            case 0:
            case 3:
                int intFlag0 = VerifyOTPWithFirebaseActivity.DEFAULT_FLAGS;
                // Only the country_code extra is carried over and the other two are sent empty;
                // getExtras() must be non-null, because a screen started without extras throws
                // here outside any catch.
                activity.startActivity(new Intent(activity, LoginWithOtpActivity.class).putExtra("country_text", "").putExtra("login_text", "").putExtra("country_code", activity.getIntent().getExtras().getString("country_code")));
                activity.finish();
                // This runs after finish so the closing screen leaves with push_out_bottom, and 0
                // gives the screen that appears no animation.
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
                break;
            case 1:
                int intFlag1 = VerifyOTPWithFirebaseActivity.DEFAULT_FLAGS;
                // The old error is hidden first so a message from an earlier attempt does not stay
                // up during a new one.
                activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);

                // Because of the trim, a code of only spaces counts as empty and gets the
                // enter-valid-OTP message.
                String code = ((TextInputLayout) activity.findViewById(R.id.pin_edt)).getEditText().getText().toString().trim();

                if (code.length() > 0) {
                    // A failure building or signing in with the credential shows an error
                    // message to the user.
                    try {
                        // pendingToken is passed as the verification ID for the credential.
                        PhoneAuthCredential credential = com.google.firebase.auth.PhoneAuthProvider.getCredential(activity.pendingToken, code);
                        activity.signInWithCredential(credential);

                    } catch (Exception e) {
                        activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText("Verification failed, please try again");
                    }
                } else {
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_otp)).setText("Please enter valid OTP");
                }


                break;
            case 2:
                int intFlag2 = VerifyOTPWithFirebaseActivity.DEFAULT_FLAGS;
                // Resending is left entirely to the activity's requestResendCode.
                activity.requestResendCode();
                break;
            default:
                int intFlag4 = VerifyOTPWithFirebaseActivity.DEFAULT_FLAGS;
                // This is the same return path as actions 0 and 3.
                activity.startActivity(new Intent(activity, LoginWithOtpActivity.class).putExtra("country_text", "").putExtra("login_text", "").putExtra("country_code", activity.getIntent().getExtras().getString("country_code")));
                activity.finish();
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
                break;
        }
    }
}
