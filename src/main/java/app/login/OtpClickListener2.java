/*
 * Click handler for the OTP entry screen. Actions 0 and 1 go back to edit the mobile number, and
 * any other value submits the typed code. Editing logs an event, clears the pending-registration
 * flag and opens the mobile sign-up screen in place of this one. Submitting turns off the autoread
 * preference and passes the trimmed code to validateOtp, or shows an error if the code is empty.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.SignupWithMobileActivity;
import prefs.PrefsProvider;

public final class OtpClickListener2 implements View.OnClickListener {
    public final int action;
    public final NewFlowOTPActivity activity;

    public OtpClickListener2(NewFlowOTPActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        NewFlowOTPActivity activity = this.activity;
        switch (action) {
            case 0:
            case 1:
                int i = NewFlowOTPActivity.DEFAULT_FLAGS;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_EDIT_MOBILE");
                // The flag is cleared before the next screen starts, and this screen is finished
                // so that Back does not return to the OTP step.
                PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                activity.startActivity(new Intent(activity, SignupWithMobileActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                activity.finish();
                return;
            default:
                int i2 = NewFlowOTPActivity.DEFAULT_FLAGS;
                activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                // Because of the trim, input made only of spaces, such as "  ", counts as empty
                // and shows the error instead of calling validateOtp.
                String trim = activity.pinEdit.getText().toString().trim();
                // autoread is set to false on every manual submit, whether or not the code is
                // empty.
                PrefsProvider.getPrefs(activity).edit().putBoolean("autoread", false).apply();
                if (trim.length() > 0) {
                    activity.validateOtp(trim);
                } else {
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_otp)).setText("Please enter valid OTP");
                }
                return;
        }
    }
}
