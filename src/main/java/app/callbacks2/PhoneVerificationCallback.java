/*
 * Receives phone-number verification events for the mobile verification screen and writes the
 * outcome back to it. Action 0 shows resend feedback in the success and error text views, while
 * any other action only stores state or shows the error. In both modes the latest verificationId
 * and resendToken are stored on the activity, and automatic verification signs in with "default"
 * as the second argument.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;


import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.FMCVerifyMobileWithFirebaseActivity;
import com.talvomex.R;

public final class PhoneVerificationCallback extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
	public final int action;
	public final FMCVerifyMobileWithFirebaseActivity activity;
	public PhoneVerificationCallback(FMCVerifyMobileWithFirebaseActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	@Override
	public void onCodeSent(final String verificationId, final PhoneAuthProvider.ForceResendingToken resendToken) {
		// The new verificationId and resendToken overwrite any stored earlier, so the activity
		// keeps only the latest pair.
		switch (action) {
			case 0 -> {
				final FMCVerifyMobileWithFirebaseActivity activity = this.activity;
				activity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
				((TextView) activity.findViewById(R.id.success_resend)).setText(("OTP resent successfully"));
				activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
				activity.verificationId = verificationId;
				activity.resendToken = resendToken;
			}
			default -> {
				final FMCVerifyMobileWithFirebaseActivity activity = this.activity;
				activity.verificationId = verificationId;
				activity.resendToken = resendToken;
			}
		}
	}
	@Override
	public void onVerificationCompleted(final PhoneAuthCredential credential) {
		switch (action) {
			case 0 -> {
				final FMCVerifyMobileWithFirebaseActivity activity = this.activity;
				activity.signInWithCredential(credential, "default");
			}
			default -> {
				final FMCVerifyMobileWithFirebaseActivity activity = this.activity;
				activity.signInWithCredential(credential, "default");
			}
		}
	}
	@Override
	public void onVerificationFailed(final com.google.firebase.FirebaseException e) {
		switch (action) {
			case 0 -> {
				final Activity activity = this.activity;
				// Action 0 also hides the resend-success text so only the error shows; the
				// exception e itself is not used.
				activity.findViewById(R.id.success_resend).setVisibility(View.GONE);
				activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
				((TextView) activity.findViewById(R.id.valid_otp)).setText(("Couldn't verify your number at the moment. Please try again"));
			}
			default -> {
				final Activity activity = this.activity;
				activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
				((TextView) activity.findViewById(R.id.valid_otp)).setText(("Couldn't verify your number at the moment. Please try again"));
			}
		}
	}
}
