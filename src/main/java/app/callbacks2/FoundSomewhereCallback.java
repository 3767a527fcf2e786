/*
 * Handles the server reply to a request made from FoundSomewhereActivity. A normal reply is a
 * signed envelope that PayloadDecryptor unwraps into JSON. A success value of 10 opens the
 * banned-user screen, and any other value logs the user out and returns to the landing screen with
 * the server's msg. Error replies are sorted by HTTP status: 401 shows a session-expired popup,
 * 503 shows the maintenance popup, and other codes go to ErrorReporter.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;

import com.talvomex.FoundSomewhereActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public final class FoundSomewhereCallback implements ResponseListener, ErrorListener {
    public final FoundSomewhereActivity activity;
    public FoundSomewhereCallback(FoundSomewhereActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        final int SEED_VALUE = FoundSomewhereActivity.UNSET;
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
                // If unwrapping failed this is "{}", so getInt("success") below throws a
                // JSONException and the failure is reported as a Json error instead of being acted
                // on.
                JSONObject object = new JSONObject(response_right);
                // Any value other than 10, a success code included, takes the logout path.
                if (object.getInt("success") == 10) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    activity.startActivity(new Intent(activity, UserBannedActivity.class));
                } else {
                    ((TalvoMexApplication)activity.getApplication()).trackLogout("invalid_session");
                    // getString throws when msg is absent; that skips the navigation and jumps to
                    // the Json error report.
                    Intent intent = new Intent(activity, NewLandingActivity.class).putExtra("delete_msg", object.getString("msg"));
                    // CLEAR_TOP removes screens above an existing landing instance in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // This finishes this activity and those below it with the same affinity, so
                    // the previous screens are not left behind the landing screen.
                    activity.finishAffinity();
                    // Zero for both resources turns off the transition.
                    activity.overridePendingTransition(0,0);
                }
            } catch (JSONException e) {
                new ErrorReporter(activity, 0)
                        .report(e.toString(), "https://www.datingapp.example/app/deleteprofile/", "Json");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        final int SEED_VALUE = FoundSomewhereActivity.UNSET;
        try {
            // A failure that carries no HTTP response is ignored, and no message is shown.
            if (apiResponse.response != null) {
                if (apiResponse.response.statusCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e1) {
                    }
                    try {
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    } catch (Exception e1) {
                    }
                } else {
                    try {
                        if (apiResponse.response.statusCode == 503) {
                            Intent intent1 = new Intent(activity, MaintenancePopupActivity.class);
                            activity.startActivity(intent1);
                        } else {
                            // Only the status code, as text, is reported, tagged as a Network
                            // error.
                            new ErrorReporter(activity, 0)
                                    .report("" + apiResponse.response.statusCode, "https://www.datingapp.example/app/deleteprofile/", "Network");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
