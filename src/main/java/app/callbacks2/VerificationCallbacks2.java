/*
 * Relays Firebase phone-authentication events to VerificationActivity. When a code is sent, the
 * verification id and resend token are stored on the activity and the id is saved through
 * saveSmsToken. Automatic completion signs in with the credential and the stored id. Failure shows
 * the form again with an error on the number field. The two arms of each switch do the same thing,
 * so kind does not change behaviour.
 */
package app.callbacks2;

import android.view.View;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.VerificationActivity;


public final class VerificationCallbacks2 extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final int kind;
    public final VerificationActivity activity;

    public VerificationCallbacks2(final VerificationActivity activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCodeSent(final String s, final PhoneAuthProvider.ForceResendingToken resendToken) {
        switch (this.kind) {
            default: {
                final VerificationActivity activity = this.activity;
                // The id and token are kept on the activity, and onVerificationCompleted below
                // reads verificationId back from it.
                activity.verificationId = s;
                activity.resendToken = resendToken;
                activity.saveSmsToken(s);
                return;
            }
            case 0: {
                final VerificationActivity activity2 = this.activity;
                activity2.verificationId = s;
                activity2.resendToken = resendToken;
                activity2.saveSmsToken(s);
                return;
            }
        }
    }

    @Override
    public final void onVerificationCompleted(final PhoneAuthCredential phoneAuthCredential) {
        switch (this.kind) {
            default: {
                final VerificationActivity activity = this.activity;
                // Uses whatever verificationId the activity holds at this moment, which onCodeSent
                // set if it ran first.
                activity.signInWithCredential(phoneAuthCredential, activity.verificationId, "default");
                return;
            }
            case 0: {
                final VerificationActivity activity2 = this.activity;
                activity2.signInWithCredential(phoneAuthCredential, activity2.verificationId, "default");
                return;
            }
        }
    }

    @Override
    public final void onVerificationFailed(final com.google.firebase.FirebaseException firebaseAuthError) {
        switch (this.kind) {
            default: {
                final VerificationActivity activity = this.activity;
                // Restores the entry form and hides the progress view so the user can try again.
                // The Firebase error itself is not shown, only a fixed message.
                activity.verifyRootView.setVisibility(View.VISIBLE);
                activity.verifyProgressView.setVisibility(View.GONE);
                activity.mobileNumberField.setError("Couldn't verify your number at the moment. Please try again");
                return;
            }
            case 0: {
                final VerificationActivity activity2 = this.activity;
                activity2.verifyRootView.setVisibility(View.VISIBLE);
                activity2.verifyProgressView.setVisibility(View.GONE);
                activity2.mobileNumberField.setError("Couldn't verify your number at the moment. Please try again");
                return;
            }
        }
    }
}
