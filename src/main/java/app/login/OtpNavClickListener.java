/*
 * Click handler for VerifyOTPActivity controls, reached through a ResendCountdownTimer's target.
 * Action 0 asks the activity to resend the OTP. Any other action returns to LoginWithOtpActivity
 * with the country code extra and closes this screen.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.VerifyOTPActivity;

public final class OtpNavClickListener implements View.OnClickListener {
   public final int action;
   public final ResendCountdownTimer holder;

   public OtpNavClickListener(ResendCountdownTimer holder, int action) {
      this.action = action;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ResendCountdownTimer holder = this.holder;
      switch (action) {
      case 0: {
         // target must hold a VerifyOTPActivity, or the cast throws ClassCastException.
         VerifyOTPActivity activity = (VerifyOTPActivity) holder.target;
         int zero = VerifyOTPActivity.ZERO;
         activity.resendOTP();
         return;
      }
      default: {
         VerifyOTPActivity activity = (VerifyOTPActivity) holder.target;
         // Requires the starting intent to carry extras; null extras would throw here.
         activity.startActivity(new Intent(activity, LoginWithOtpActivity.class).putExtra("country_text", "")
               .putExtra("login_text", "")
               .putExtra("country_code", activity.getIntent().getExtras().getString("country_code")));
         activity.finish();
         activity.overridePendingTransition(0, R.anim.push_out_bottom);
         return;
      }
      }
   }
}
