/*
 * Click handler whose action number chooses between asking the verification activity whether a
 * resend is allowed (0) and opening the edit-mobile screen for a result (any other value). Both
 * cases cast host.target to VerifyMobileWithFirebaseActivity, so the target must be that activity.
 */
package app.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.EditMobileWithFirebaseActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;

public final class VerifyMobileClickListener2 implements View.OnClickListener {
    public final int action;
    public final ResendCountdownTimer host;

    public VerifyMobileClickListener2(ResendCountdownTimer host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        ResendCountdownTimer host = this.host;
        switch (action) {
            case 0:
                VerifyMobileWithFirebaseActivity activity = (VerifyMobileWithFirebaseActivity) host.target;
                int i = VerifyMobileWithFirebaseActivity.DEFAULT_VALUE;
                activity.checkCanResend();
                return;
            default:
                Activity activity2 = (VerifyMobileWithFirebaseActivity) host.target;
                // The edit screen is started for a result with request code 101, using the popup
                // animation and no exit animation.
                activity2.startActivityForResult(new Intent(activity2, EditMobileWithFirebaseActivity.class), 101, ActivityOptions.makeCustomAnimation(activity2, R.anim.open_popup,0).toBundle());
                return;
        }
    }
}
