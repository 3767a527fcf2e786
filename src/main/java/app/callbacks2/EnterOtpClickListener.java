/*
 * Routes the OTP popup's buttons by action code: 0 asks the popup to validate the entered code, 1
 * asks it to resend, and any other action goes back to the mobile-number popup. That last path
 * copies the title, consumption_button_text, package, mobile and country_code extras from this
 * popup's intent into the new one. It then starts the new popup without animation and finishes
 * this one, so the user returns to number entry with the same context.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.EnterMobilePopup;
import com.talvomex.EnterOTPPopup;

public final class EnterOtpClickListener implements View.OnClickListener {
    public final int action;
    public final EnterOTPPopup popup;

    public EnterOtpClickListener(EnterOTPPopup popup, int action) {
        this.action = action;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                final int defaultValue1 = EnterOTPPopup.DEFAULT_VALUE;
                popup.validateOtp();
                break;

            case 1:
                final int defaultValue2 = EnterOTPPopup.DEFAULT_VALUE;
                popup.resendOtp();
                break;

            default:
                final int defaultValue3 = EnterOTPPopup.DEFAULT_VALUE;
                Bundle opt = ActivityOptions.makeCustomAnimation(popup, 0, 0).toBundle();
                popup.startActivity(new Intent(popup, EnterMobilePopup.class).putExtra("title", popup.getIntent().getExtras().getString("title")).putExtra("consumption_button_text", popup.getIntent().getExtras().getString("consumption_button_text")).putExtra("package", popup.getIntent().getExtras().getString("package")).putExtra("mobile", popup.getIntent().getExtras().getString("mobile")).putExtra("country_code", popup.getIntent().getExtras().getString("country_code")), opt);
                popup.finish();
                break;
        }
    }
}
