/*
 * Handles the two buttons of the Firebase OTP verification screen and reaches that activity
 * through the countdown timer's target field. Kind 0 asks the activity to resend the code. Any
 * other kind goes back to mobile-number entry.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.VerifyOTPWithFirebaseActivity;

public final class OtpClickListener4 implements View.OnClickListener {
    public final int kind;
    public final ResendCountdownTimer target;

    public OtpClickListener4(ResendCountdownTimer resendCountdownTimer, int i) {
        this.kind = i;
        this.target = resendCountdownTimer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VerifyOTPWithFirebaseActivity verifyOTPWithFirebaseActivity = (VerifyOTPWithFirebaseActivity) this.target.target;
                int i = VerifyOTPWithFirebaseActivity.DEFAULT_FLAGS;
                verifyOTPWithFirebaseActivity.requestResendCode();
                return;
            default:
                VerifyOTPWithFirebaseActivity activity = (VerifyOTPWithFirebaseActivity) this.target.target;
                // Reopens OTP login with blank country and login text but the same country code,
                // so the current intent must carry extras. Finishing with the bottom slide
                // animation removes this screen from the back stack.
                activity.startActivity(new Intent(activity, LoginWithOtpActivity.class).putExtra("country_text", "").putExtra("login_text", "").putExtra("country_code", activity.getIntent().getExtras().getString("country_code")));
                activity.finish();
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
        }
    }
}
