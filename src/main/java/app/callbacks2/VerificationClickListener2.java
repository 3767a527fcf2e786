/*
 * Handles two clicks on the verification screen, reaching the activity through the timer holder's
 * target: kind 0 resends the OTP, any other kind shows the mobile OTP layout.
 */
package app.callbacks2;

import android.view.View;

import app.login.ResendCountdownTimer;
import com.talvomex.R;
import com.talvomex.VerificationActivity;

public final class VerificationClickListener2 implements View.OnClickListener
{
      public final int kind;
      public final ResendCountdownTimer holder;

      public VerificationClickListener2(ResendCountdownTimer holder, int kind)
      {
      	super();
      	this.kind = kind;
      	this.holder = holder;
      }
 
      @Override
      public final void onClick(View view)
      {
      	switch (this.kind)
      	{
      		case 0:
      			VerificationActivity activity = (VerificationActivity)this.holder.target;

      			int defaultCode = VerificationActivity.defaultFlag;
      			activity.resendOtp();
      			return;
      			
      			
    		default:
      			activity = (VerificationActivity)this.holder.target;
      			activity.verifyMobileOtpLayout.setVisibility(View.VISIBLE);
      			// Focus moves to the mobile number field, and the submit button is hidden while
      			// the OTP layout is shown.
      			activity.findViewById(R.id.mobile_number).requestFocus();
      			activity.verifyMobileSubmit.setVisibility(View.GONE);
      	}
      }
}
