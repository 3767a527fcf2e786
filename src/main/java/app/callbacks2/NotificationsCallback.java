/*
 * Handles the server's reply to a settings request made from the notifications screen. onResponse
 * sends a settings-changed broadcast, unwraps the encrypted envelope with PayloadDecryptor, and
 * opens UserBannedActivity when the decrypted success code is 10; parse failures go to
 * ErrorReporter under "Json". onErrorResponse turns a 401 into a session-expired logout popup and
 * a 503 into the maintenance popup, and reports any other code under "Network". Nearly every step
 * sits in a try block that swallows its exception.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NotificationsActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationsCallback implements ResponseListener, ErrorListener {
    /**
     * The context used to send the broadcast, launch each follow-up screen and build the error
     * reporter.
     */
    public final NotificationsActivity activity;

    public NotificationsCallback(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        // The listener expects the raw reply body as a String.
        String response = (String) result;
        int defaultValue = NotificationsActivity.DEFAULT_VALUE;

        try {
            // This is sent before the payload is checked, so it goes out for every reply,
            // including replies that later fail to decrypt. setPackage keeps the broadcast inside
            // the app's own package.
            activity.sendBroadcast(new Intent("settings_changed").setPackage("com.talvomex"));
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e3) {
            }

            String decryptedData;
            try {
                JSONObject encrypted = new JSONObject(response);
                String data = encrypted.getString("data");
                String nonce = encrypted.getString("nonce");
                String sig = encrypted.getString("signature");
                // The envelope needs the string fields data, nonce and signature. A missing field
                // or a failed decrypt ends in the catch.
                decryptedData = PayloadDecryptor.decrypt(data, nonce, sig);
            } catch (Exception e) {
                // An empty object has no success key, so getInt below throws JSONException and the
                // bad reply is reported under "Json" rather than dropped silently.
                decryptedData = new JSONObject().toString();
            }

            try {
                JSONObject json = new JSONObject(decryptedData);
                // A success code of 10 sends the user to the banned screen.
                if (json.getInt("success") == 10) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {}
                    activity.startActivity(new Intent(activity, UserBannedActivity.class));
                }
            } catch (JSONException e) {
                // Any success value other than 10, for example 1, leaves the screen as it is. Only
                // parse errors get reported.
                new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/settings/", "Json");
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public void onErrorResponse(ApiResponse result) {
        int defaultValue = NotificationsActivity.DEFAULT_VALUE;
        // A null error object produces no popup and no report.
        if (result.error != null) {
            if (result.error.code == 401) {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                } catch (Exception e) {
                }
            } else {
                try {
                    if (result.error.code == 503) {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } else {
                        // Concatenating with an empty string turns the code into text, so 500 is
                        // reported as "500".
                        new ErrorReporter(activity, 0).report(result.error.code + "", "https://www.app.example/api/settings/", "Network");
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
