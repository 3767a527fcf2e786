/*
 * Click handler shared by several controls of VerifyOTPActivity, with the action chosen at
 * construction. Action 0 submits the entered OTP: it shows a blocking loading dialog and hides the
 * keyboard. It then builds a JSON payload with device and VPN details, signs it with a timestamp
 * and queues it, and two VerifyOtpCallback instances with actions 3 and 4 receive the outcome.
 * Action 2 asks the activity to resend the OTP. Action 1 and every other value go back to
 * LoginWithOtpActivity, pass the country code extra on, and close this screen.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.VerifyOTPActivity;
import com.talvomex.utils.AppComponentBuilder;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public final class OtpClickListener3 implements View.OnClickListener {
   public final int action;
   public final VerifyOTPActivity activity;

   public OtpClickListener3(VerifyOTPActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      VerifyOTPActivity activity = this.activity;
      switch (action) {
      case 0: {
         int zero = VerifyOTPActivity.ZERO;
         activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
         String otp = ((TextInputLayout) activity.findViewById(R.id.pin_edt)).getEditText().getText().toString().trim();
         // Any non-empty text after trimming is sent; no length or digit check is made here.
         if (otp.length() > 0) {
            try {
               ((TalvoMexApplication) activity.getApplication()).trackEvent("LOGIN_WITH_OTP_SUBMIT");
               activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
               // The dialog is kept on the activity so the catch below can find and dismiss it.
               activity.pd = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
               activity.pd.setMessage("Loading...");
               activity.pd.setTitle("");
               activity.pd.setCancelable(false);
               activity.pd.setCanceledOnTouchOutside(false);
               activity.pd.show();
               if (activity.getCurrentFocus() != null) {
                  ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
               }

               JSONObject params = new JSONObject();
               params.put("download_from", new AppComponentBuilder(activity).getInstallSource());
               params.put("type", "validateLoginOTP");
               params.put("ad_id", activity.pendingToken);
               params.put("limit_ad_track", activity.is_verifyingOpt);
               params.put("otp", otp);
               // Throws if the activity was started without extras; the enclosing catch then
               // dismisses the loading dialog and tells the user.
               params.put("token", activity.getIntent().getExtras().getString("token"));
               // Manufacturer and model are joined without a separator and lower-cased, e.g.
               // "Maker" and "M1" give "makerm1".
               params.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
               String vpn = "Off";

               // Any failure here, such as no active network, leaves vpn as "Off" rather than
               // aborting the submit.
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
               // One timestamp read feeds both the signer and the plain timestamp field, so the
               // two always match.
               HashMap map = new RequestSigner(activity, 7).sign(params, currentTimeMillis);
               map.put("device", "app");
               map.put("timestamp", Long.toString(currentTimeMillis));
               QuackRequest request = new QuackRequest(new VerifyOtpCallback(activity, 3), new VerifyOtpCallback(activity, 4), map, 21);
               ((TalvoMexApplication) activity.getApplicationContext()).submitRequest(request, activity);
            } catch (Throwable e) {
               // Any failure while building or queuing dismisses the dialog if it is showing and
               // shows a toast, so the screen is not left blocked.
               if (activity.pd != null && activity.pd.isShowing()) {
                  activity.pd.dismiss();
               }
               Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
         } else {
            // Empty input shows the inline error and sends no request.
            activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.valid_otp)).setText("Please enter valid OTP");
         }
         return;
      }
      case 1: {
         int zero = VerifyOTPActivity.ZERO;
         // The text extras are cleared and only the country code is carried over. This needs the
         // starting intent to have extras.
         activity.startActivity(new Intent(activity, LoginWithOtpActivity.class).putExtra("country_text", "")
               .putExtra("login_text", "")
               .putExtra("country_code", activity.getIntent().getExtras().getString("country_code")));
         activity.finish();
         activity.overridePendingTransition(0, R.anim.push_out_bottom);
         return;
      }
      case 2: {
         int zero = VerifyOTPActivity.ZERO;
         activity.resendOTP();
         return;
      }
      // Behaves exactly like action 1.
      default: {
         int zero = VerifyOTPActivity.ZERO;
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
