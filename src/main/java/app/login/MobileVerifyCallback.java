/*
 * Handles the reply to the mobile number verification request sent from EditMobileActivity. Both
 * paths first restore the form and hide the OTP progress spinner. An error clears the number field
 * and shows "Invalid number". A success reply is decrypted once to check the banned flag and again
 * to act on success. A value of "1" saves the country code and number to the activity's
 * preferences and closes the screen, while "2" shows the server's message under the cleared field.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.EditMobileActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobileVerifyCallback implements network.ResponseListener, network.ErrorListener {
   public final androidx.appcompat.app.c_2 host;

   public MobileVerifyCallback(androidx.appcompat.app.c_2 host) {
      this.host = host;
   }

   @Override
   public void onErrorResponse(network.ApiResponse error) {
      EditMobileActivity activity = (EditMobileActivity) this.host.b;
      // The form comes back and the spinner goes away before anything else, so the user is not
      // left on the spinner whatever the outcome.
      activity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.otp_progress).setVisibility(View.GONE);
      // Clearing and refocusing the field lets the user type a new number right away.
      activity.edtCountryCode.setText("");
      ((TextView) activity.findViewById(R.id.valid_mobile)).setText("Invalid number");
      activity.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
      activity.edtCountryCode.requestFocus();
   }

   @Override
   public void onResponse(Object o) {
      String response = (String) o;
      EditMobileActivity activity = (EditMobileActivity) this.host.b;
      activity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.otp_progress).setVisibility(View.GONE);

      // success == 10 sends the user to the banned screen
      try {
         try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         } catch (Exception e) {
         }
         String decrypted;
         try {
            JSONObject object = new JSONObject(response);
            decrypted = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"), object.getString("signature"));
         } catch (Exception e) {
            // An unreadable envelope falls back to an empty object; getInt then throws and the
            // outer catch skips the banned check.
            decrypted = new JSONObject().toString();
         }
         if (new JSONObject(decrypted).getInt("success") == 10) {
            try {
               activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            activity.startActivity(new Intent(activity, UserBannedActivity.class));
         }
      } catch (Exception e) {
      }

      try {
         activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
      } catch (Exception e) {
      }
      String decrypted;
      try {
         JSONObject object = new JSONObject(response);
         decrypted = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"), object.getString("signature"));
      } catch (Exception e) {
         decrypted = com.google.android.gms.internal.auth.a_2.i();
      }
      if (decrypted != null) {
         try {
            JSONObject object = new JSONObject(decrypted);
            if (object.getString("success").equals("1")) {
               SharedPreferences.Editor editor = activity.prefs.edit();
               // The "+" is stripped, so a displayed "+91" is stored as "91".
               editor.putString("country_code", activity.tvCountryCode.getText().toString().replace("+", ""));
               editor.putString("mobile_num", activity.edtCountryCode.getText().toString());
               editor.apply();
               // The caller receives RESULT_CANCELED with no data; the new number reaches it only
               // through the preferences written above.
               activity.setResult(Activity.RESULT_CANCELED);
               activity.finish();
               // No enter animation; the closing screen slides out at the bottom.
               activity.overridePendingTransition(0, R.anim.push_out_bottom);
            } else if (object.getString("success").equals("2")) {
               activity.edtCountryCode.setText("");
               ((TextView) activity.findViewById(R.id.valid_mobile)).setText(object.getString("msg"));
               activity.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
               activity.edtCountryCode.requestFocus();
            }
         } catch (JSONException e) {
            try {
               new ErrorReporter(activity, 0).report(e.toString(), "https://www.backend.example/api/verification/", "Json");
            } catch (Exception e1) {
            }
         }
      }
   }
}
