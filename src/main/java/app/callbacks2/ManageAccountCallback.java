/*
 * Handles the server reply to a request made from ManageAccountActivity. The reply is a signed
 * envelope unwrapped by PayloadDecryptor. A success value of 10 sends the user to the banned
 * screen, and every other value logs the user out and opens the landing screen with the server's
 * msg under deactivate_msg. Failed requests are routed by HTTP status: 401 shows a session-expired
 * logout popup, 503 shows the maintenance popup, and any other code is reported.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.ManageAccountActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ManageAccountCallback implements ResponseListener, ErrorListener {
    public final ManageAccountActivity activity;
    public ManageAccountCallback(ManageAccountActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        final int SEED_VALUE = ManageAccountActivity.DEFAULT_INT;
        String response_right = (String) response;
        try {
            try {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}
                JSONObject lt_object = null;
                // Unwrap the signed payload; fall back to an empty object on failure
                try {
                    lt_object = new JSONObject(response_right);
                    String data = lt_object.getString("data");
                    String nonce_str = lt_object.getString("nonce");
                    String signature = lt_object.getString("signature");
                    response_right = PayloadDecryptor.decrypt(data, nonce_str, signature);
                } catch (Exception e) {
                    response_right = new JSONObject().toString();
                }
                // When unwrapping fell back to "{}", getInt below throws, so the reply is reported
                // as a Json error and the screen stays put.
                JSONObject object = new JSONObject(response_right);
                // Only 10 is special; 1 and any other number lead to the logout path.
                if(object.getInt("success") == 10) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ee) {

                    }
                    activity.startActivity(new Intent(activity, UserBannedActivity.class));
                } else {
                    ((TalvoMexApplication)activity.getApplication()).trackLogout("invalid_session");
                    // A missing msg throws here, after the logout was tracked but before any
                    // navigation.
                    Intent intent = new Intent(activity, NewLandingActivity.class).putExtra("deactivate_msg", object.getString("msg"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // Together with CLEAR_TOP this ends this activity and the ones below it with
                    // the same affinity, leaving the landing screen as the entry point.
                    activity.finishAffinity();
                    activity.overridePendingTransition(0,0);
                }
            } catch (JSONException e) {
                new ErrorReporter(activity, 0)
                        .report(e.toString(), "https://www.datingapp.example/app/settings/", "Json");
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        try {
            final int SEED_VALUE = ManageAccountActivity.DEFAULT_INT;
            // Failures without an HTTP response, and so without a status code, do nothing.
            if (apiResponse.response != null) {
                if (apiResponse.response.statusCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ee) {

                    }
                    try {
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    } catch (Exception ee) {

                    }
                }else{
                    try {
                        if (apiResponse.response.statusCode == 503) {
                            Intent intent1 = new Intent(activity, MaintenancePopupActivity.class);
                            activity.startActivity(intent1);
                        }else{
                            // Codes other than 401 and 503, such as 500, are reported as the code
                            // text under a Network tag.
                            new ErrorReporter(activity, 0)
                                    .report("" + apiResponse.response.statusCode, "https://www.datingapp.example/app/settings/", "Network");
                        }
                    } catch (Exception ee) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
