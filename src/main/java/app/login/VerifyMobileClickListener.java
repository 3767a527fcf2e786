/*
 * One click listener is shared by several views of VerifyMobileWithFirebaseActivity, and actionId
 * picks the behavior. Action 0 opens the mobile-number editor and expects a result back. Action 1
 * checks the typed code against Firebase phone auth through the activity's signInWithCredential.
 * Any other value briefly disables the tapped view and asks the activity whether a resend is
 * allowed.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.auth.PhoneAuthCredential;
import com.talvomex.R;
import com.talvomex.login.EditMobileWithFirebaseActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;

public final class VerifyMobileClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 and 1 are matched directly, and every other value takes the
     * resend path.
     */
    public final int actionId;
    public final VerifyMobileWithFirebaseActivity activity;

    public VerifyMobileClickListener(VerifyMobileWithFirebaseActivity verifyMobileWithFirebaseActivity, int i) {
        this.actionId = i;
        this.activity = verifyMobileWithFirebaseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                int i = VerifyMobileWithFirebaseActivity.DEFAULT_VALUE;
                VerifyMobileWithFirebaseActivity activity = this.activity;
                Bundle b = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // The activity's result handling must match request code 101 to pick up the edited
                // number.
                activity.startActivityForResult(
                        new Intent(activity, EditMobileWithFirebaseActivity.class), 101, b);
                return;
            case 1:
                VerifyMobileWithFirebaseActivity verifyMobileWithFirebaseActivity = this.activity;
                String obj = verifyMobileWithFirebaseActivity.pinEdit.getText().toString();
                // An empty code sends nothing to Firebase; instead the field is cleared and the
                // invalid-code message is shown.
                if (obj.length() != 0) {
                    // Hides any earlier error before this attempt, so a stale message does not
                    // linger if sign-in starts.
                    verifyMobileWithFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                    String str = verifyMobileWithFirebaseActivity.verificationId;
                    String trim = verifyMobileWithFirebaseActivity.pinEdit.getText().toString();
                    try {
                        // Any exception while building the credential or starting sign-in shows
                        // the invalid-code view instead of closing the screen.
                        verifyMobileWithFirebaseActivity.signInWithCredential(com.google.firebase.auth.PhoneAuthProvider.getCredential(str, trim), str, trim);
                        return;
                    } catch (Exception e) {
                        verifyMobileWithFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        return;
                    }
                }
                verifyMobileWithFirebaseActivity.pinEdit.setText("");
                verifyMobileWithFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                return;
            default:
                int i2 = VerifyMobileWithFirebaseActivity.DEFAULT_VALUE;
                // The view stays disabled for 300 ms, so taps in that window never reach
                // checkCanResend.
                view.setEnabled(false);
                // Re-enables the view after a short delay to block double taps
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                this.activity.checkCanResend();
                return;
        }
    }
}
