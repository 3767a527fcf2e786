/*
 * Builds Firebase phone-auth options with one constructor call instead of the builder; each
 * argument goes unchanged, in the same order, to PhoneAuthOptions, whose rules for these values
 * apply.
 */
package phoneauth;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.Executor;

/** The app's name for Firebase's PhoneAuthOptions, built from all its parts at once. */
public final class PhoneAuthRequest extends PhoneAuthOptions {
    public PhoneAuthRequest(FirebaseAuth auth, Long timeoutSeconds, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks,
            Executor executor, String phoneNumber, Activity activity, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        super(auth, timeoutSeconds, callbacks, executor, phoneNumber, activity, forceResendingToken);
    }
}
