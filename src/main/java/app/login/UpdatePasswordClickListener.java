/*
 * Handles the update-password screen: variant 0 goes back, and any other variant validates the two
 * password fields. When both pass, it sends a signed updatePassword request whose replies go to
 * UpdatePasswordResponseHandler. Each field has its own error view, and every path sets the
 * visibility of both before returning.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.UpdatePasswordActivity;

import java.util.HashMap;

import com.talvomex.utils.ErrorReporter;
import org.json.JSONObject;
import signing.RequestSigner;

public final class UpdatePasswordClickListener implements View.OnClickListener {
   public final int variant;
   public final UpdatePasswordActivity activity;

   public UpdatePasswordClickListener(UpdatePasswordActivity activity, int variant) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int variant = this.variant;
      UpdatePasswordActivity activity = this.activity;
      switch(variant) {
      case 0:
         int ignoredBack = UpdatePasswordActivity.defaultValue;
         activity.onBackPressed();
         return;
      default:
         int ignored = UpdatePasswordActivity.defaultValue;
         String newPassword = ErrorReporter.getInputText((TextInputLayout)activity.findViewById(R.id.new_pwd));
         String confirmPassword = ErrorReporter.getInputText((TextInputLayout)activity.findViewById(R.id.confirm_new_pwd));
         TextView passwordError = (TextView)activity.findViewById(R.id.error_txt12);
         TextView confirmError = (TextView)activity.findViewById(R.id.error_txt3);
         // Blank means empty after trimming. If either field is blank, the checks below report
         // each field on its own, e.g. a blank new password with a filled confirmation shows
         // "Password is mandatory." under the first field and hides the second error.
         if(newPassword.trim().length() != 0 && confirmPassword.trim().length() != 0) {
            passwordError.setVisibility(View.GONE);
            confirmError.setVisibility(View.GONE);
            // The length is checked after trimming and must be 4 to 15 characters, as the message
            // says.
            if(newPassword.trim().length() >= 4 && newPassword.trim().length() <= 15) {
               // Equality compares the untrimmed strings, so "abcd " and "abcd" do not match even
               // though both pass the trimmed length check.
               if(newPassword.equals(confirmPassword)) {
                  try {
                     long now = System.currentTimeMillis();
                     JSONObject request = new JSONObject();
                     SharedPreferences prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                     // device_id falls back to an empty string when fcm_inst_id is not stored.
                     request.put("device_id", prefs.getString("fcm_inst_id", ""));
                     request.put("ruid", activity.resetUid);
                     request.put("type", "updatePassword");
                     request.put("newpass", newPassword);
                     // confirm is sent as newPassword; the two are equal once this line is
                     // reached.
                     request.put("confirm", newPassword);
                     HashMap params;
                     // Signed with RequestSigner(activity, 7) and the current time, like the
                     // sign-in request. Two instances of one handler class serve as reply and
                     // error listener.
                     params = new RequestSigner(activity, 7).sign(request, now);
                     QuackRequest quackRequest = new QuackRequest(new UpdatePasswordResponseHandler(activity), new UpdatePasswordResponseHandler(activity), params);
                     ((TalvoMexApplication)activity.getApplication()).submitRequest(quackRequest, activity);
                     return;
                  } catch (Exception e) {
                     return;
                  }
               }

               confirmError.setVisibility(View.VISIBLE);
               confirmError.setText("Both the passwords you typed don't match. Please use identical passwords in both the form fields.");
               return;
            }

            passwordError.setVisibility(View.VISIBLE);
            passwordError.setText("Aww! your password should contain min. 4 and max 15 characters. No spaces.");
            return;
         }

         // Reached only when at least one field is blank; the confirm field is still checked when
         // the new one has already failed.
         if(newPassword.trim().length() == 0) {
            passwordError.setVisibility(View.VISIBLE);
            passwordError.setText("Password is mandatory.");
         } else {
            passwordError.setVisibility(View.GONE);
         }

         if(confirmPassword.trim().length() == 0) {
            confirmError.setVisibility(View.VISIBLE);
            confirmError.setText("Password is mandatory.");
            return;
         } else {
            confirmError.setVisibility(View.GONE);
         }
      }

   }
}
