// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth) PhoneAuthOptions: what a phone verification is asked with.
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions {
    final FirebaseAuth auth;
    final Long timeoutSeconds;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    final Executor executor;
    final String phoneNumber;
    final Activity activity;
    final PhoneAuthProvider.ForceResendingToken forceResendingToken;

    public PhoneAuthOptions(FirebaseAuth auth, Long timeoutSeconds, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks,
            Executor executor, String phoneNumber, Activity activity, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        this.auth = auth;
        this.timeoutSeconds = timeoutSeconds;
        this.callbacks = callbacks;
        this.executor = executor;
        this.phoneNumber = phoneNumber;
        this.activity = activity;
        this.forceResendingToken = forceResendingToken;
    }

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder(auth);
    }

    public static final class Builder {
        private final FirebaseAuth auth;
        private Long timeoutSeconds;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
        private String phoneNumber;
        private Activity activity;

        private Builder(FirebaseAuth auth) {
            this.auth = auth;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setTimeout(Long timeout, TimeUnit unit) {
            this.timeoutSeconds = TimeUnit.SECONDS.convert(timeout, unit);
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public PhoneAuthOptions build() {
            if (auth == null || timeoutSeconds == null || callbacks == null) {
                throw new NullPointerException("FirebaseAuth, timeout and callbacks must be set");
            }
            if (timeoutSeconds < 0 || timeoutSeconds > 120) {
                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
            }
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                throw new IllegalArgumentException("The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
            }
            // The executor and resending token are always null here, because this builder has no
            // setters for them; the library's builder accepts both.
            return new PhoneAuthOptions(auth, timeoutSeconds, callbacks, null, phoneNumber, activity, null);
        }
    }
}
