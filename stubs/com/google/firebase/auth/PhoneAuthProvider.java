// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth) PhoneAuthProvider: no SMS can be sent here, so every phone verification fails.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.concurrent.Executor;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";

    private PhoneAuthProvider() {
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * Sends no SMS: every call posts onVerificationFailed, so onCodeSent and
     * onVerificationCompleted never run, unlike the library, which sends a code.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Executor executor = options.executor != null ? options.executor : new Handler(Looper.getMainLooper())::post;
        executor.execute(() -> options.callbacks.onVerificationFailed(new FirebaseAuthException("ERROR_APP_NOT_AUTHORIZED",
                "This app is not authorized to use Firebase Authentication.")));
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }
}
