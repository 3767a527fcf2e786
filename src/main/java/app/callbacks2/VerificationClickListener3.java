package app.callbacks2;

import android.view.View;

import com.talvomex.NewVerificationActivity;
import com.talvomex.R;

// Click handling for NewVerificationActivity. kind 0 = resendOtp(); others = show the mobile
// number block again, focus the mobile number field and hide the other block.
public final class VerificationClickListener3 implements View.OnClickListener {

	public final int kind;
	public final app.login.ResendCountdownTimer host;

	public VerificationClickListener3(app.login.ResendCountdownTimer host, int kind) {
		this.kind = kind;
		this.host = host;
	}

	@Override public final void onClick(View v) {
		switch (kind) {
		case 0:
			// host.target is cast to NewVerificationActivity, so this listener works only while
			// that activity is the timer's target.
			NewVerificationActivity target = (NewVerificationActivity)host.target;
			int DEFAULT_FLAG = NewVerificationActivity.defaultFlag;
			target.resendOtp();
		break;
		default:
			target = (NewVerificationActivity)host.target;
			target.verifyMobileOtpBlock.setVisibility(View.VISIBLE);
			// The OTP block is shown before the field is focused; requestFocus may not take effect
			// on a view that is hidden.
			target.findViewById(R.id.mobile_number).requestFocus();
			target.verifyMobileSubmitBlock.setVisibility(View.GONE);
		break;
		}
	}
}
