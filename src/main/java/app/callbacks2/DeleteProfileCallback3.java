/*
 * Handles both outcomes of the delete-profile request made from WantNewActivity. onErrorResponse
 * sends HTTP 401 to a logout popup, 503 to a maintenance popup and any other status to
 * ErrorReporter. onResponse decrypts the data/nonce/signature envelope with PayloadDecryptor and
 * reads the integer "success". Unless that value equals 10, it records a logout and restarts at
 * NewLandingActivity with the server's message; a value of exactly 10 opens UserBannedActivity
 * instead.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.UserBannedActivity;
import com.talvomex.WantNewActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as both the success listener and the error listener, so both callbacks act
 * on the same activity.
 */
public final class DeleteProfileCallback3 implements network.ResponseListener, network.ErrorListener {
    public final WantNewActivity activity;

    public DeleteProfileCallback3(WantNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        int code = WantNewActivity.defaultCode;
        WantNewActivity con = this.activity;
        try {
            network.ErrorInfo errorInfo = apiResponse.a;
            // A null apiResponse.a ends the handler with no popup and no report.
            if (errorInfo == null) {
                return;
            }
            int errorCode = errorInfo.a;
            if (errorCode == 401) {
                try {
                    con.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String title = "Current Session Expired";
                String msg = "Please login again to continue";
                con.startActivity(new Intent(con, PopupWithLogout.class).putExtra("title", title).putExtra("msg", msg));
            } else if (errorCode == 503) {
                con.startActivity(new Intent(con, MaintenancePopupActivity.class));
            } else {
                // Any other status, e.g. 500, is reported as the text "500" with the
                // delete-profile endpoint under the "Network" category. Exceptions anywhere in
                // this method are swallowed by the outer catch.
                new ErrorReporter(con, 0).report(apiResponse.a.a + "", "https://api.app.example/deleteprofile/", "Network");
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResponse(Object obj) {
        WantNewActivity con = this.activity;
        // The cast sits outside every try block, so a non-String obj throws to the caller.
        String response = (String) obj;
        int code = WantNewActivity.defaultCode;
        try {
            try {
                con.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            String decrypted;
            try {
                JSONObject encrypted = new JSONObject(response);
                // Missing data, nonce or signature keys, unparsable JSON or a failed decrypt all
                // fall back to an empty object, which then fails the "success" lookup below.
                decrypted = crypto.PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
            } catch (Exception ignored) {
                decrypted = new JSONObject().toString();
            }
            try {
                JSONObject jsonObject = new JSONObject(decrypted);
                int success = jsonObject.getInt("success");
                // Any value other than 10, e.g. 0, takes the logout path, while a missing
                // "success" or "msg" key throws JSONException instead. Because trackLogout runs
                // before "msg" is read, a response without "msg" is tracked as a logout yet never
                // navigates.
                if (success != 10) {
                    ((TalvoMexApplication) con.getApplication()).trackLogout("invalid_session");
                    Intent addflag = new Intent(con, NewLandingActivity.class).putExtra("delete_msg", jsonObject.getString("msg"));
                    addflag.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    con.startActivity(addflag);
                    // CLEAR_TOP together with finishAffinity closes the activities of this task
                    // before the landing screen shows, and the zero transition suppresses the
                    // animation.
                    con.finishAffinity();
                    con.overridePendingTransition(0, 0);
                    return;
                }
            } catch (JSONException e) {
                String exStr = e.toString();
                String localizedMessage = exStr;
                String url = "https://api.app.example/deleteprofile/";
                // JSON failures are reported under "Json" with the exception text, and the early
                // return keeps UserBannedActivity from opening.
                new ErrorReporter(con, 0).report(localizedMessage, url, "Json");
                return;
            }
            try {
                con.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            // Reached only when "success" equals exactly 10.
            con.startActivity(new Intent(con, UserBannedActivity.class));
        } catch (Exception ignored) {
        }
    }
}
