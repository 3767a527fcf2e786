/*
 * Handles two buttons on the OTP entry popup, reached through the timer holder's target: kind 0
 * asks the popup to resend the code, and any other kind reopens the mobile number popup and closes
 * this one.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.login.ResendCountdownTimer;
import com.talvomex.EnterMobilePopup;
import com.talvomex.EnterOTPPopup;

public final class OtpPopupClickListener implements View.OnClickListener
{
      public final int kind;
      public final ResendCountdownTimer holder;

      public OtpPopupClickListener(ResendCountdownTimer holder, int kind)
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
      			// holder.target must be an EnterOTPPopup or the cast throws.
      			EnterOTPPopup popup = (EnterOTPPopup)this.holder.target;

      			int defaultValue = EnterOTPPopup.DEFAULT_VALUE;
      			popup.resendOtp();
      			return;


    		default:
      			popup = (EnterOTPPopup)this.holder.target;

      			// Zero animation ids open EnterMobilePopup without a transition; title, button
      			// text, package, mobile and country code are copied from this popup's intent so
      			// earlier entries carry over.
      			Bundle options = ActivityOptions.makeCustomAnimation(popup, 0, 0).toBundle();
      			popup.startActivity(new Intent(popup, EnterMobilePopup.class).putExtra("title", popup.getIntent().getExtras().getString("title")).putExtra("consumption_button_text", popup.getIntent().getExtras().getString("consumption_button_text")).putExtra("package", popup.getIntent().getExtras().getString("package")).putExtra("mobile", popup.getIntent().getExtras().getString("mobile")).putExtra("country_code", popup.getIntent().getExtras().getString("country_code")), options);
      			popup.finish();
      	}
      }
}
