/*
 * Click listener tied to a resend countdown timer whose target is the mobile verification screen.
 * Mode 0 restarts the resend timer on that screen and submits a signed resendOTP form request
 * carrying the screen's token and country code through the application object. Other modes go
 * back.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.FMCVerifyMobileActivity;
import com.talvomex.TalvoMexApplication;

import app.login.ResendCountdownTimer;
import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONObject;

public final class ResendOtpClickListener implements View.OnClickListener {

  public final int mode;

  public final ResendCountdownTimer target;

  public ResendOtpClickListener(ResendCountdownTimer target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void onClick(View v) {
    // The cast runs before the switch, so both modes need the timer's target to be the
    // verification activity.
    FMCVerifyMobileActivity activity = (FMCVerifyMobileActivity) target.target;
    switch (mode) {
      case 0:
        int i = FMCVerifyMobileActivity.DEFAULT_INT;
        try {
          // The countdown restarts before the request is built, so it restarts even if the sending
          // below fails.
          activity.setupResendAndTimer();
          JSONObject params = new JSONObject();
          params.put("type", "resendOTP");
          params.put("token", activity.token);
          params.put("country_code", activity.countryCode);
          long currentTimeMillis = System.currentTimeMillis();
          // The parameters are signed together with the current time in milliseconds.
          HashMap<String,String> signedParams = new RequestSigner(activity, 7).sign(params, currentTimeMillis);
          // FMCVerifyResponseHandler serves as both listeners, with mode 4 for the response and
          // mode 5 for the error.
          FormRequest formRequest = new FormRequest(new FMCVerifyResponseHandler(activity, 4), new FMCVerifyResponseHandler(activity, 5), signedParams, 8, false);
          ((TalvoMexApplication)activity.getApplication()).submitRequest(formRequest, activity);
        }
        catch(Exception exception) {
        }
        break;
      default:
        activity.onBackPressed();
        break;
    }
  }
}
