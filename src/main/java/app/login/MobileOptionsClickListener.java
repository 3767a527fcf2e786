/*
 * Click listener that reaches VerifyMobileActivity through the target held by a
 * ResendCountdownTimer. Mode 0 asks the activity to resend the OTP. Any other mode opens
 * EditMobileActivity for result under request code 101, using the open_popup enter animation.
 */
package app.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.EditMobileActivity;
import com.talvomex.login.VerifyMobileActivity;

public final class MobileOptionsClickListener implements View.OnClickListener {

    public final int mode;

    public final ResendCountdownTimer holder;

    public MobileOptionsClickListener(ResendCountdownTimer holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        switch (this.mode) {
            case 0:
                // Both branches cast holder.target to VerifyMobileActivity, so a target of any
                // other type throws ClassCastException on click.
                VerifyMobileActivity activity = (VerifyMobileActivity) holder.target;
                int stockValue = VerifyMobileActivity.DEFAULT_VALUE;
                activity.resendOtp(false);
                return;
            default:
                Activity popupActivity = (VerifyMobileActivity) holder.target;
                Bundle bundle = ActivityOptions.makeCustomAnimation(popupActivity, R.anim.open_popup, 0).toBundle();
                popupActivity.startActivityForResult(new Intent(popupActivity, EditMobileActivity.class), 101, bundle);
        }
    }
}
