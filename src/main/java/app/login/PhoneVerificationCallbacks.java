/*
 * Forwards Firebase phone verification events to VerifyMobileWithFirebaseActivity. onCodeSent
 * stores the verification id and resend token on the activity and saves the id through
 * saveSmsToken. onVerificationCompleted signs in with the credential, that stored id and
 * "default". onVerificationFailed shows an error message, stops the resend timer and resets the
 * resend button. onCodeSent and onVerificationCompleted act the same in every mode.
 */
package app.login;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.R;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;

// Phone verification callbacks for VerifyMobileWithFirebaseActivity.
// The modes differ only in the click listener set after a failed verification.
public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    /**
     * All three constants equal 0, so passing any of them as mode selects case 0.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT;
    public static final int MODE_INITIAL = 0;

    static {
        MODE_ALT = 0;
    }

    public final VerifyMobileWithFirebaseActivity activity;
    /**
     * Only onVerificationFailed depends on it: 0 installs IndexedClickListener(7), 1 installs 8,
     * and any other value installs 9.
     */
    public final int mode;

    public PhoneVerificationCallbacks(VerifyMobileWithFirebaseActivity activity, int mode) {
        this.activity = activity;
        this.mode     = mode;
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        switch (mode) {
            case 0:
                // Storing verificationId first lets onVerificationCompleted pass it to
                // signInWithCredential; a completion that arrives without an earlier code-sent
                // passes whatever the field already holds.
                activity.verificationId = verificationId;
                activity.resendToken    = token;
                activity.saveSmsToken(verificationId);
                break;
            case 1:
                activity.verificationId = verificationId;
                activity.resendToken    = token;
                activity.saveSmsToken(verificationId);
                break;
            default:
                activity.verificationId = verificationId;
                activity.resendToken    = token;
                activity.saveSmsToken(verificationId);
                break;
        }
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        switch (mode) {
            case 0:
                // Auto-completion passes the id saved by onCodeSent alongside the credential.
                activity.signInWithCredential(credential, activity.verificationId, "default");
                break;
            case 1:
                activity.signInWithCredential(credential, activity.verificationId, "default");
                break;
            default:
                activity.signInWithCredential(credential, activity.verificationId, "default");
                break;
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException error) {
        switch (mode) {
            case 0:
                // The message reuses success_resend, recolored to red so it reads as an error.
                activity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.success_resend)).setTextColor(Color.parseColor("#ff2500"));
                ((TextView) activity.findViewById(R.id.success_resend)).setText("Can't verify mobile at the moment. Please try again later");
                // resendTimer must already be set, or this call throws NullPointerException and
                // the remaining reset steps are skipped.
                activity.resendTimer.cancel();
                ((TextView) activity.resendCodeButton.findViewById(R.id.resend_label)).setText("RESEND");
                // The button is dimmed to 0.6 alpha and then given a new IndexedClickListener.
                activity.resendCodeButton.setAlpha(0.6f);
                activity.resendCodeButton.setOnClickListener(new IndexedClickListener(7));
                break;
            case 1:
                activity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.success_resend)).setTextColor(Color.parseColor("#ff2500"));
                ((TextView) activity.findViewById(R.id.success_resend)).setText("Can't verify mobile at the moment. Please try again later");
                activity.resendTimer.cancel();
                ((TextView) activity.resendCodeButton.findViewById(R.id.resend_label)).setText("RESEND");
                activity.resendCodeButton.setAlpha(0.6f);
                activity.resendCodeButton.setOnClickListener(new IndexedClickListener(8));
                break;
            default:
                activity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.success_resend)).setTextColor(Color.parseColor("#ff2500"));
                ((TextView) activity.findViewById(R.id.success_resend)).setText("Can't verify mobile at the moment. Please try again later");
                activity.resendTimer.cancel();
                ((TextView) activity.resendCodeButton.findViewById(R.id.resend_label)).setText("RESEND");
                activity.resendCodeButton.setAlpha(0.6f);
                activity.resendCodeButton.setOnClickListener(new IndexedClickListener(9));
                break;
        }
    }
}
