/*
 * Click listener bound to VerifyMobileActivity with three modes. Mode 0 opens EditMobileActivity
 * for result under request code 101 with the popup animation. Mode 1 submits the entered OTP only
 * when it is exactly four characters long. Any other mode disables the tapped view and asks for
 * the OTP to be resent.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.EditMobileActivity;
import com.talvomex.login.VerifyMobileActivity;

public final class OtpClickListener implements View.OnClickListener {

    public final int mode;

    public final VerifyMobileActivity activity;

    public OtpClickListener(VerifyMobileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (this.mode) {
            case 0:
                openEditMobile(VerifyMobileActivity.DEFAULT_VALUE, activity, view);
                return;
            case 1:
                // Only the length is checked. Four characters hide the valid_otp hint and verify.
                // Any other length, such as 3 or 0, clears the field and shows the hint.
                if (activity.pinEdit.getText().toString().length() == 4) {
                    activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                    activity.verifyOtp(false);
                    return;
                }
                activity.pinEdit.setText("");
                activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                return;
            default:
                resendAfterDisabling(VerifyMobileActivity.DEFAULT_VALUE, activity, view);
        }
    }

    private static void openEditMobile(int defaultValue, final VerifyMobileActivity activity, View view) {
        ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0);
        activity.startActivityForResult(new Intent(activity, EditMobileActivity.class), 101, options.toBundle());
    }

    private static void resendAfterDisabling(int defaultValue, final VerifyMobileActivity activity, View view) {
        // The view is disabled before resendOtp is called, so further taps on it are ignored. A
        // callback built with this view is posted to run 300 ms later.
        view.setEnabled(false);
        view.postDelayed(new com.google.android.material.datepicker.l_2( 2, view), 300);
        activity.resendOtp(false);
    }
}
