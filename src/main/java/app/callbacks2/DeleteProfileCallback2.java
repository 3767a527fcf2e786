/*
 * Handles the server's reply to a profile-deletion request made from DidntLikeActivity. onResponse
 * decrypts the envelope, reads its success code and sends the user either to the landing screen
 * with the server's message or to the banned screen. onErrorResponse maps HTTP status codes to a
 * logout popup, a maintenance screen or an error report. Both methods swallow their own
 * exceptions, so neither throws back into the caller.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import com.talvomex.DidntLikeActivity;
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

public final class DeleteProfileCallback2 implements ResponseListener, ErrorListener {
    public final DidntLikeActivity activity;

    public DeleteProfileCallback2(DidntLikeActivity didntLikeActivity) {
        this.activity = didntLikeActivity;
    }

    @Override
    public void onResponse(Object response) {
        String string = (String) response;
        try {
            try {
                this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignore) {
            }
            try {
                String jsonDecrypt;
                // The body is an encrypted envelope; an unreadable one is treated as an empty object
                try {
                    JSONObject jSONObject = new JSONObject(string);
                    jsonDecrypt = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                } catch (Exception ignore) {
                    jsonDecrypt = new JSONObject().toString();
                }
                JSONObject jSONObject2 = new JSONObject(jsonDecrypt);
                // Any code other than 10 logs the user out. With the empty-object fallback, getInt
                // throws a JSONException instead, so an undecryptable body ends in the Json report
                // below rather than in either branch.
                if (jSONObject2.getInt("success") != 10) {
                    ((TalvoMexApplication) this.activity.getApplication()).trackLogout("invalid_session");
                    Intent intent = new Intent(this.activity, NewLandingActivity.class);
                    // If msg is absent, this throws after the logout has already been tracked, so
                    // the JSONException report runs and no screen change happens.
                    intent.putExtra("delete_msg", jSONObject2.getString("msg"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.activity.startActivity(intent);
                    // finishAffinity closes this activity and the ones below it in the same task,
                    // leaving the landing screen alone; the 0, 0 transition suppresses the
                    // animation.
                    this.activity.finishAffinity();
                    this.activity.overridePendingTransition(0, 0);
                } else {
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignore) {
                    }
                    this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                }
            } catch (JSONException e) {
                new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.service.example/api/deleteprofile/", "Json");
            } catch (Exception ignore) {
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        try {
            // When the response carries no error details, nothing at all happens.
            if (error.error != null) {
                int i = error.error.statusCode;
                if (i == 401) {
                    try {
                        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignore) {
                    }
                    try {
                        this.activity.startActivity(new Intent(this.activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    } catch (Exception ignore) {
                    }
                } else if (i == 503) {
                    this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                } else {
                    // Any status other than 401 and 503 is reported with the code as text, for
                    // example 500 becomes "500".
                    new ErrorReporter(this.activity, 0).report(i + "", "https://www.service.example/api/deleteprofile/", "Network");
                }
            }
        } catch (Exception ignore) {
        }
    }
}
