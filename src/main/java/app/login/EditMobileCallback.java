/*
 * Handles the reply to the country code request made for EditMobileActivity. On error it branches
 * on the HTTP status: 401 opens a logout popup, 503 opens the maintenance popup, and any other
 * status is reported through ErrorReporter. On success the response is decrypted twice, first to
 * check for the banned flag and then to read the country code. That code is stored on the activity
 * and its dialling part is shown in the code field.
 */
package app.login;

import android.content.Context;
import android.content.Intent;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.EditMobileActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditMobileCallback implements network.ResponseListener, network.ErrorListener {
   public final EditMobileActivity activity;

   public EditMobileCallback(EditMobileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onErrorResponse(network.ApiResponse error) {
      int zero = EditMobileActivity.zeroConstant;
      network.ErrorInfo response = error.a;
      // An error with no response body does nothing: no popup and no report.
      if (response != null) {
         int statusCode = response.a;
         Context context = this.activity;
         if (statusCode != 401) {
            if (statusCode != 503) {
               // The status code itself is sent as the message, tagged as a network failure.
               new ErrorReporter(context, 0).report(String.valueOf(statusCode), "https://www.backend.example/api/countrycode/", "Network");
               return;
            }
            // Activity start failures are swallowed so the error path never throws.
            try {
               context.startActivity(new Intent(context, MaintenancePopupActivity.class));
            } catch (Exception e) {
            }
         } else {
            try {
               context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }

            try {
               context.startActivity(new Intent(context, PopupWithLogout.class).putExtra("title", "Current Session Expired")
                     .putExtra("msg", "Please login again to continue"));
            } catch (Exception e) {
            }
         }
      }
   }

   @Override
   public void onResponse(Object o) {
      EditMobileActivity activity = this.activity;
      String response = (String) o;
      int zero = EditMobileActivity.zeroConstant;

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
            // An envelope that can't be read or decrypted falls back to an empty object, so
            // getInt("success") throws and the outer catch skips the banned check.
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
      // The fallback value in the catch above may be null, and then the response is ignored.
      if (decrypted != null) {
         try {
            JSONObject object = new JSONObject(decrypted);
            if (object.getString("success").equals("1")) {
               activity.codesStr = object.getString("country_code");
               activity.arrCodes = activity.getResources().getStringArray(R.array.country);
               // country_code comes as "name - code". For example, "India - +91" splits into
               // "India" and " +91", and index 1 trimmed shows "+91".
               activity.tvCountryCode.setText(activity.codesStr.split(" - ")[1].trim());
               activity.updateCodePadding();
            }
         } catch (JSONException e) {
            // Parse failures are reported with the exception text, tagged as JSON. A failure while
            // reporting is ignored.
            try {
               new ErrorReporter(activity, 0).report(e.toString(), "https://www.backend.example/api/countrycode/", "Json");
            } catch (Exception e1) {
            }
         }
      }
   }
}
