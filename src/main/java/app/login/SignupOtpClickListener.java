/*
 * Click handler for NewFlowOTPActivity controls, reached through a ResendCountdownTimer's target.
 * Action 0 resends the signup OTP: it restarts the resend timer and shows a blocking loading
 * dialog. It then builds a payload with the verification token and VPN state, signs it with a
 * timestamp, and queues a FormRequest whose outcome goes to OtpFlowHandler instances 4 and 5. Any
 * other action clears the pending registration flag, goes back to SignupWithMobileActivity with a
 * slide animation, and closes this screen.
 */
package app.login;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.SignupWithMobileActivity;
import com.talvomex.utils.AppComponentBuilder;

import java.util.HashMap;

import org.json.JSONObject;

import prefs.PrefsProvider;
import signing.RequestSigner;

public final class SignupOtpClickListener implements View.OnClickListener {
   public final int action;
   public final ResendCountdownTimer holder;

   public SignupOtpClickListener(ResendCountdownTimer holder, int action) {
      this.action = action;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ResendCountdownTimer holder = this.holder;
      switch (action) {
      case 0: {
         NewFlowOTPActivity activity = (NewFlowOTPActivity) holder.target;
         int flags = NewFlowOTPActivity.DEFAULT_FLAGS;
         try {
            // The timer restarts before the request is built, so it keeps running even if building
            // the request fails below.
            activity.setupResendTimer();
            // Non-cancellable, so it stays until one of the OtpFlowHandler callbacks dismisses it;
            // a failure below dismisses it in the catch.
            activity.uiDialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
            activity.uiDialog.setMessage("Loading...");
            activity.uiDialog.setTitle("");
            activity.uiDialog.setCancelable(false);
            activity.uiDialog.setCanceledOnTouchOutside(false);
            activity.uiDialog.show();
            activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
            ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_OTP_RESEND");
            JSONObject params = new JSONObject();
            params.put("type", "resendOTPNew");
            params.put("download_from", new AppComponentBuilder(activity).getInstallSource());
            params.put("token", activity.verificationToken);
            String vpn = "Off";

            // Any failure reading network capabilities leaves vpn as "Off" instead of aborting the
            // resend.
            try {
               ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
               // 4 = NetworkCapabilities.TRANSPORT_VPN
               if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                  vpn = "On";
               }
            } catch (Exception e) {
            }

            params.put("vpn", vpn);
            long currentTimeMillis = System.currentTimeMillis();
            // One timestamp read feeds both the signer and the timestamp field, so they always
            // match.
            HashMap map = new RequestSigner(activity, 7).sign(params, currentTimeMillis);
            map.put("device", "app");
            map.put("timestamp", Long.toString(currentTimeMillis));
            FormRequest request = new FormRequest(new OtpFlowHandler(activity, 4), new OtpFlowHandler(activity, 5), map, 19, '\0');
            ((TalvoMexApplication) activity.getApplicationContext()).submitRequest(request, activity);
         } catch (Throwable e) {
            // Failures are only logged and the dialog dismissed; the user sees no message.
            e.printStackTrace();
            if (activity.uiDialog != null && activity.uiDialog.isShowing()) {
               activity.uiDialog.dismiss();
            }
         }
         return;
      }
      default: {
         NewFlowOTPActivity activity = (NewFlowOTPActivity) holder.target;
         ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_EDIT_MOBILE");
         // The flag is cleared before leaving, so stored state no longer marks a registration as
         // pending.
         PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
         Intent intent = new Intent(activity, SignupWithMobileActivity.class);
         // The signup screen slides in from the right while this one slides out to the left.
         Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left)
               .toBundle();
         // An existing signup screen in the task is reused and the activities above it are
         // dropped.
         activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
         activity.finish();
         return;
      }
      }
   }
}
