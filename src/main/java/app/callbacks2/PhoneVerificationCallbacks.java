/*
 * Relays Firebase phone-number verification events to a verification activity. When a code is
 * sent, the verification ID and resend token are stored on the activity, and the ID is also saved
 * through saveFirebaseSmsToken. Automatic verification signs in with that stored ID. A failure
 * shows the form again with an error on the number field. kind picks a branch, but both branches
 * of each callback are the same.
 */
package app.callbacks2;

import android.view.View;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.NewVerificationActivity;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    /**
     * Any value gets the same handling as 0.
     */
    public final int kind;
    public final NewVerificationActivity activity;

    public PhoneVerificationCallbacks(NewVerificationActivity newVerificationActivity, int kind) {
        super();
        this.kind = kind;
        this.activity = newVerificationActivity;
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken resendingToken) {
        switch (this.kind) {
            case 0:
                // The resend token is kept on the activity for a later resend, and the ID is
                // stored here for onVerificationCompleted to read.
                this.activity.verificationId = verificationId;
                this.activity.resendToken = resendingToken;
                this.activity.saveFirebaseSmsToken(verificationId);
                return;
            default:
                this.activity.verificationId = verificationId;
                this.activity.resendToken = resendingToken;
                this.activity.saveFirebaseSmsToken(verificationId);
                return;
        }
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        switch (this.kind) {
            case 0:
                NewVerificationActivity verifyActivity = this.activity;
                // Signs in with the activity's stored ID, not one taken from the credential, plus
                // the fixed label "default". If completion arrives before any code was sent, that
                // ID is whatever the field held before.
                verifyActivity.signInWithPhoneCredential(phoneAuthCredential, verifyActivity.verificationId, "default");
                return;
            default:
                NewVerificationActivity verifyActivity2 = this.activity;
                verifyActivity2.signInWithPhoneCredential(phoneAuthCredential, verifyActivity2.verificationId, "default");
                return;
        }
    }

    @Override
    public final void onVerificationFailed(com.google.firebase.FirebaseException exception) {
        switch (this.kind) {
            case 0:
                NewVerificationActivity verifyActivity = this.activity;
                // Brings the form back in place of the progress view and sets a fixed error text;
                // the exception's details are not shown.
                verifyActivity.rootLayout.setVisibility(View.VISIBLE);
                verifyActivity.progressView.setVisibility(View.GONE);
                verifyActivity.mobileInput.setError("Couldn't verify your number at the moment. Please try again");
                return;
            default:
                NewVerificationActivity verifyActivity2 = this.activity;
                verifyActivity2.rootLayout.setVisibility(View.VISIBLE);
                verifyActivity2.progressView.setVisibility(View.GONE);
                verifyActivity2.mobileInput.setError("Couldn't verify your number at the moment. Please try again");
                return;
        }
    }
}
