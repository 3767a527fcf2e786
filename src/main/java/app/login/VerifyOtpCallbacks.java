/*
 * Receives Firebase phone-verification events for the OTP verification screen. When a code is
 * sent, it stores the verification id and resend token on the activity, and kind 0 also shows
 * which number the code went to. An automatic verification signs in with the credential for both
 * kinds. A failure stops the resend countdown, gives the resend and edit-mobile buttons new
 * listeners and shows an error. The two kinds differ only in the sent-message text and in the
 * selector numbers given to those listeners.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.R;
import com.talvomex.login.VerifyOTPWithFirebaseActivity;
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks;

public final class VerifyOtpCallbacks extends OnVerificationStateChangedCallbacks {
    public static final int ZERO_CODE = 0;
    public static final int ZERO_FLAG = 0;
    public final int kind;
    public final VerifyOTPWithFirebaseActivity activity;

    public VerifyOtpCallbacks(VerifyOTPWithFirebaseActivity verifyOTPWithFirebaseActivity, int i) {
        this.kind = i;
        this.activity = verifyOTPWithFirebaseActivity;
    }

    @Override
    public final void onCodeSent(String str, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        switch (this.kind) {
            case 0: {
                VerifyOTPWithFirebaseActivity verifyOTPWithFirebaseActivity = this.activity;
                // The verification id arrives here and is kept as pendingToken, with the resend
                // token alongside it for a later forced resend. Each new send overwrites both.
                verifyOTPWithFirebaseActivity.pendingToken = str;
                verifyOTPWithFirebaseActivity.resendToken = forceResendingToken;
                // Both labels show the country code followed by the mobile number with no space,
                // so "+1" and "5550100" appear as "+15550100".
                verifyOTPWithFirebaseActivity.findViewById(R.id.success_send).setVisibility(View.VISIBLE);
                ((TextView) verifyOTPWithFirebaseActivity.findViewById(R.id.success_resend)).setText("Please enter the verification code \nsent to " + verifyOTPWithFirebaseActivity.countryCode + verifyOTPWithFirebaseActivity.mobileNumber);
                ((TextView) verifyOTPWithFirebaseActivity.findViewById(R.id.success_send)).setText("Successfully sent OTP to " + verifyOTPWithFirebaseActivity.countryCode + verifyOTPWithFirebaseActivity.mobileNumber);
                return;
            }
            default: {
                VerifyOTPWithFirebaseActivity verifyOTPWithFirebaseActivity = this.activity;
                verifyOTPWithFirebaseActivity.pendingToken = str;
                verifyOTPWithFirebaseActivity.resendToken = forceResendingToken;
                return;
            }
        }
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        int i = this.kind;
        VerifyOTPWithFirebaseActivity verifyOTPWithFirebaseActivity = this.activity;
        switch (i) {
            case 0: {
                int flags = VerifyOTPWithFirebaseActivity.DEFAULT_FLAGS;
                // Firebase calls this when it verifies the number without the user typing the
                // code, so both kinds sign in directly.
                verifyOTPWithFirebaseActivity.signInWithCredential(phoneAuthCredential);
                return;
            }
            default: {
                int flags = VerifyOTPWithFirebaseActivity.DEFAULT_FLAGS;
                verifyOTPWithFirebaseActivity.signInWithCredential(phoneAuthCredential);
                return;
            }
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException firebaseAuthError) {
        switch (this.kind) {
            case 0: {
                VerifyOTPWithFirebaseActivity verifyOTPWithFirebaseActivity = this.activity;
                try {
                    // A failed cancel is ignored so the rest of the reset still runs.
                    verifyOTPWithFirebaseActivity.resendTimer.cancel();
                } catch (Exception ignored) {
                }
                ((TextView) verifyOTPWithFirebaseActivity.findViewById(R.id.resend_label)).setText("RESEND");
                // Dims the resend button to 0.6 alpha and restores edit-mobile to full opacity.
                verifyOTPWithFirebaseActivity.findViewById(R.id.resend_code_btn).setAlpha(0.6f);
                verifyOTPWithFirebaseActivity.findViewById(R.id.edit_mobile_btn).setAlpha(1.0f);
                // Kind 0 builds these listeners with selectors 12 and 17, while the default branch
                // uses 13 and 18. This is the only difference between the two failure branches.
                verifyOTPWithFirebaseActivity.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(12));
                verifyOTPWithFirebaseActivity.findViewById(R.id.edit_mobile_btn).setOnClickListener(new ViewClickDispatcher(this, 17));
                // The same message appears for every failure, because the exception itself is
                // never inspected.
                verifyOTPWithFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                ((TextView) verifyOTPWithFirebaseActivity.findViewById(R.id.valid_otp)).setText("Can't verify mobile at the moment. Please try again later.");
                return;
            }
            default: {
                VerifyOTPWithFirebaseActivity verifyOTPWithFirebaseActivity = this.activity;
                try {
                    verifyOTPWithFirebaseActivity.resendTimer.cancel();
                } catch (Exception ignored) {
                }
                ((TextView) verifyOTPWithFirebaseActivity.findViewById(R.id.resend_label)).setText("RESEND");
                verifyOTPWithFirebaseActivity.findViewById(R.id.resend_code_btn).setAlpha(0.6f);
                verifyOTPWithFirebaseActivity.findViewById(R.id.edit_mobile_btn).setAlpha(1.0f);
                verifyOTPWithFirebaseActivity.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(13));
                verifyOTPWithFirebaseActivity.findViewById(R.id.edit_mobile_btn).setOnClickListener(new ViewClickDispatcher(this, 18));
                verifyOTPWithFirebaseActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                ((TextView) verifyOTPWithFirebaseActivity.findViewById(R.id.valid_otp)).setText("Can't verify mobile at the moment. Please try again later.");
                return;
            }
        }
    }
}
