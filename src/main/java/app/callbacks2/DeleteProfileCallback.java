/*
 * Handles the result of the delete-profile request for DeleteProfileOptionsActivity. On error it
 * opens a logout popup for status 401 and a maintenance popup for 503, and reports any other code
 * under the delete-profile endpoint with a "Network" tag. An ApiResponse without an error object
 * is ignored. On a response it decrypts the payload from its data, nonce and signature fields,
 * then branches on the decrypted success value. Any value other than 10 logs out and restarts at
 * the landing screen with the server's message, while 10 opens the banned screen.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import com.talvomex.DeleteProfileOptionsActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteProfileCallback implements ResponseListener, ErrorListener {
    public final DeleteProfileOptionsActivity activity;

    public DeleteProfileCallback(DeleteProfileOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        DeleteProfileOptionsActivity act = this.activity;
        try {
            // Without an error object there is no status to branch on, so nothing is shown or
            // reported.
            if (error.error == null) return;
            if (error.error.code == 401) {
                try {
                    act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    act.startActivity(new Intent(act, PopupWithLogout.class)
                            .putExtra("title", "Current Session Expired")
                            .putExtra("msg", "Please login again to continue"));
                } catch (Exception ignored) {
                }
            } else if (error.error.code == 503) {
                try {
                    act.startActivity(new Intent(act, MaintenancePopupActivity.class));
                } catch (Exception ignored) {
                }
            } else {
                // The numeric code is turned into a string by concatenation with an empty string
                // before reporting.
                ErrorReporter reporter = new ErrorReporter(act, 0);
                reporter.report(error.error.code + "", "https://www.app.example/api/deleteprofile/", "Network");
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResponse(Object response) {
        String encData = (String) response;
        DeleteProfileOptionsActivity act = this.activity;

            try {
                try {
                    act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                JSONObject jsonObject;
                String decryptedData;
                try {
                    jsonObject = new JSONObject(encData);
                    decryptedData = PayloadDecryptor.decrypt(jsonObject.getString("data"),
                            jsonObject.getString("nonce"),
                            jsonObject.getString("signature"));
                } catch (Exception ignored) {
                    // If parsing or decryption fails, an empty object is used, so
                    // getInt("success") below throws JSONException and the failure is reported
                    // under the "Json" tag.
                    decryptedData = new JSONObject().toString();
                }
                try {
                    jsonObject = new JSONObject(decryptedData);
                    // Example: success 0 or 1 takes the logout path, and only 10 reaches the
                    // banned screen. trackLogout runs before msg is read, so a missing msg still
                    // records the logout and then ends in the Json report.
                    if (jsonObject.getInt("success") != 10) {
                        ((TalvoMexApplication) act.getApplication()).trackLogout("invalid_session");
                        Intent loginIntent = new Intent(act, NewLandingActivity.class)
                                .putExtra("delete_msg", jsonObject.getString("msg"));
                        // CLEAR_TOP plus finishAffinity closes this activity and those below it
                        // with the same affinity. The zero transition makes the switch to the
                        // landing screen instant.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        act.startActivity(loginIntent);
                        act.finishAffinity();
                        act.overridePendingTransition(0, 0);
                        return;
                    }
                    try {
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored3) {}
                    act.startActivity(new Intent(act, UserBannedActivity.class));
                    return;
                } catch (JSONException e) {
                    ErrorReporter reporter = new ErrorReporter(act, 0);
                    reporter.report(e.toString(), "https://www.app.example/api/deleteprofile/", "Json");
                }
            } catch (Exception ignored) {
            }
    }
}
