/*
 * Serves as both the success and the error listener for network calls made from
 * ChangeCityActivity. The mode given at construction picks how a failure is handled. Mode 0 shows
 * a connectivity toast, a logout popup or a maintenance popup, or reports the status against the
 * city sync endpoint. Mode 1 passes the status to the activity's location helper, and any other
 * mode reports against the changecity endpoint. On success the body is decrypted, and a "success"
 * value of 1 restarts the app at SplashScreenActivity.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.login.ChangeCityActivity;
import com.talvomex.login.SplashScreenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeCityResponseHandler implements network.ErrorListener, network.ResponseListener {

    /**
     * Fixed at construction. Values 0 and 1 have their own error branches and every other value
     * takes the default branch. onResponse never reads it.
     */
    public final int mode;

    public final ChangeCityActivity activity;

    public ChangeCityResponseHandler(ChangeCityActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse response) {

        switch (this.mode) {
            // A null error info means no HTTP status came back, so the user gets a long toast
            // about timeouts or connectivity instead of a status-based popup.
            case 0:
                network.ErrorInfo errorInfo = response.a;
                int stockZeroConstant = ChangeCityActivity.zeroConstant;
                if (errorInfo == null) {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }

                int status = errorInfo.a;
                // A 401 opens PopupWithLogout with a session-expired title and message. Exceptions
                // from starting it are swallowed, so this callback does not throw.
                if (status == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused) {
                    }
                    try {
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    } catch (Exception e) {
                    }
                    return;
                }
                try {
                    // A 503 opens the maintenance popup and stops. Any other status falls through
                    // to ErrorReporter as text, so a 500 is passed as "500" with the city sync URL
                    // and the label "Network".
                    if (status == 503) {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        return;
                    }
                } catch (Exception e2) {
                    return;
                }
                new com.talvomex.utils.ErrorReporter(activity, 0).report(String.valueOf(status), "https://www.app-backend.example/api/city_sync/", "Network");
                return;
            case 1:
                int stockZeroConstant2 = ChangeCityActivity.zeroConstant;
                try {
                    // A null error info makes response.a.a throw. The catch turns that into a
                    // silent return, so only responses that carry a status reach the location
                    // helper, under the "reverse_geocode_error" label.
                    activity.locationHelper.report(String.valueOf(response.a.a), "reverse_geocode_error");
                } catch (Exception unused3) {
                }
                return;
            default:
                int stockZeroConstant3 = ChangeCityActivity.zeroConstant;
                network.ErrorInfo errorInfo2 = response.a;
                // Unlike mode 0, the default mode does nothing at all when there is no error info:
                // no toast and no report.
                if (errorInfo2 != null) {
                    int status2 = errorInfo2.a;
                    if (status2 == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception unused4) {
                        }
                    } else {
                        // Every status except 503, including 401, goes to ErrorReporter here with
                        // the changecity endpoint.
                        new com.talvomex.utils.ErrorReporter(activity, 0).report(String.valueOf(status2), "https://www.app-backend.example/api/changecity/", "Network");
                    }
                }
        }
    }

    @Override
    public void onResponse(Object rawResponse) {
        // The cast assumes the request delivers a String body. Any other type throws
        // ClassCastException before parsing starts.
        String response = (String) rawResponse;
        int stockZeroConstant = ChangeCityActivity.zeroConstant;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused) {
        }

        // The body carries signed, encrypted data; an unreadable body counts as an empty object.
        String decrypted;
        try {
            JSONObject encryptedResponse = new JSONObject(response);
            // All three keys must be present, because getString throws on a missing key. That
            // exception, or any failure inside decrypt, leads to the "{}" fallback.
            decrypted = crypto.PayloadDecryptor.decrypt(encryptedResponse.getString("data"), encryptedResponse.getString("nonce"), encryptedResponse.getString("signature"));
        } catch (Exception e) {
            decrypted = new JSONObject().toString();
        }

        try {
            JSONObject obj = new JSONObject(decrypted);
            // On the "{}" fallback, getInt throws because "success" is missing. The catch below
            // swallows it, so an unreadable body leaves the user on the screen with no message.
            // Any value other than 1 does the same.
            int status = obj.getInt("success");
            if (status == 1) {
                // The splash screen slides in from the right and this activity finishes right
                // after starting it, so it is not left under the new screen.
                ActivityOptions bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left);
                activity.startActivity(new Intent(activity, SplashScreenActivity.class), bundle.toBundle());
                activity.finish();
            }
        } catch (JSONException e2) {
        }
    }
}
