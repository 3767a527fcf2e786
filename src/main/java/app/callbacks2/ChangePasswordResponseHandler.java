/*
 * Handles the server reply to a password change request for ChangePasswordActivity, acting as both
 * its success and its error listener. An error reply whose response.a.a equals 503 opens the
 * maintenance popup, and other values of response.a.a are sent to ErrorReporter. A normal reply is
 * decrypted and its integer "success" field picks the path. A value of 10 opens the ban screen, 2
 * shows the server's "msg" text in error_txt1, and any other value opens the password-changed
 * screen and closes this activity.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvomex.ChangePasswordActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PasswordChangedActivity;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONObject;

public final class ChangePasswordResponseHandler implements network.ResponseListener, network.ErrorListener {
    /**
     * Both callbacks drive this activity's views and navigation; it is set once in the constructor
     * and never replaced.
     */
    public final ChangePasswordActivity activity;

    public ChangePasswordResponseHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse response) {
        ChangePasswordActivity activity = this.activity;
        // With a null response.a, the callback does nothing: no popup and no report.
        if (response.a != null) {
            if (response.a.a == 503) {
                // A failure to start the popup is swallowed, so the error callback itself never
                // throws.
                try {
                    activity.startActivity(
                            new Intent(activity, MaintenancePopupActivity.class));
                } catch (Exception ignored) {
                }
            } else {
                // The value is turned into text by string concatenation, so 500 is reported as
                // "500".
                new ErrorReporter(activity, 0)
                        .report((response.a.a) + "", "https://www.datingapp.example/api/settings/", "Network");
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        ChangePasswordActivity activity = this.activity;
        String data = (String) obj;
        try {
            String decrypted = "";
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            try {
                JSONObject enc = new JSONObject(data);
                // The "data", "nonce" and "signature" fields of the raw body go to
                // PayloadDecryptor.decrypt. A body that is not JSON, lacks one of those fields, or
                // makes decrypt throw falls back to the empty object text.
                decrypted = crypto.PayloadDecryptor.decrypt(
                        enc.getString("data"),
                        enc.getString("nonce"),
                        enc.getString("signature"));
            } catch (Exception e) {
                decrypted = new JSONObject().toString();
            }
            // A body that cannot be decrypted becomes "{}". getInt then throws, and the failure
            // is reported below.
            JSONObject jobj = new JSONObject(decrypted);
            // getInt throws JSONException when "success" is absent or not numeric, and control
            // goes to the outer catch, so neither screen is opened.
            if (jobj.getInt("success") == 10) {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
            } else {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    // The same raw body is decrypted again from scratch, so jobj2 holds the same
                    // fields as jobj when decryption is deterministic.
                    JSONObject enc = new JSONObject(data);
                    decrypted = crypto.PayloadDecryptor.decrypt(
                            enc.getString("data"),
                            enc.getString("nonce"),
                            enc.getString("signature"));
                } catch (Exception e) {
                    decrypted = new JSONObject().toString();
                }
                JSONObject jobj2 = new JSONObject(decrypted);
                // A value of 2 keeps the user on this screen and shows the server's message, for
                // example a wrong current password text.
                if (jobj2.getInt("success") == 2) {

                    ((TextView) activity.findViewById(R.id.error_txt1)).setVisibility(View.VISIBLE);
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        JSONObject enc = new JSONObject(data);
                        decrypted = crypto.PayloadDecryptor.decrypt(
                                enc.getString("data"),
                                enc.getString("nonce"),
                                enc.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // getString throws when "msg" is missing; error_txt1 is then already visible
                    // but keeps its previous text, and the outer catch reports the exception.
                    JSONObject object = new JSONObject(decrypted);
                    ((TextView) activity.findViewById(R.id.error_txt1)).setText(object.getString("msg"));

                } else {
                    // Any value other than 10 and 2, including 0 and 1, is treated as a completed
                    // change.
                    activity.startActivity(
                            new Intent(activity, PasswordChangedActivity.class));
                    activity.finish();
                    // overridePendingTransition is called right after finish so that the slide-in
                    // and slide-out pair applies to this transition.
                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                }

            }

        } catch (Exception e) {
            // getMessage can return null; String.valueOf turns that into the text "null" instead
            // of throwing inside the catch block.
            new ErrorReporter(activity, 0)
                    .report(String.valueOf(e.getMessage()), "https://www.datingapp.example/api/settings/", "Network");
        }
    }
}
