/*
 * Handles the encrypted replies and the failures of the report and block requests sent from
 * NewQuickMatchDetailActivity, with the kind choosing the popup. onResponse decrypts the envelope,
 * then either opens the ban screen, or broadcasts the removed user id within the app and shows a
 * confirmation popup. onErrorResponse maps the failure's code to a popup or an error report. Reply
 * parse failures go to ErrorReporter with the report URL and a Json tag.
 */
package callbacks;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import org.json.JSONObject;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;

/**
 * Replies to the report (0 reply, 1 failure) and block (2 reply, 3 failure) requests of
 * NewQuickMatchDetailActivity: a banned user is sent to the ban screen; a done action tells the
 * lists to drop the profile and says so in a popup; an expired session asks to log in again.
 */
public final class ResponseListener implements network.ResponseListener, ErrorListener {
    private static final String URL = "https://www.app.example/api/reportuser/";

    public final NewQuickMatchDetailActivity activity;
    public final int kind;

    public ResponseListener(NewQuickMatchDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result;
        try {
            JSONObject envelope = new JSONObject((String) response);
            result = new JSONObject(PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature")));
        } catch (Exception e) {
            // A reply that fails to parse or decrypt becomes an empty object. getString below then
            // throws, so the problem is reported rather than shown.
            result = new JSONObject();
        }
        try {
            // optInt reads 10 given either as a number or as a numeric string, and the ban screen
            // ends handling with no popup.
            if (result.optInt("success") == 10) {
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                return;
            }
            // getString throws when success is missing, which skips both the broadcast and the
            // popup.
            if (result.getString("success").equals("1")) {
                Intent extras = activity.getIntent();
                // A position of -1, the default when the extra is absent, selects the
                // showprofile-intent broadcast. Any other value selects match-intent, which also
                // carries subposition.
                int position = extras.getIntExtra("position", -1);
                Intent update = position != -1
                        ? new Intent("match-intent").putExtra("subposition", extras.getIntExtra("subposition", 0))
                        : new Intent("showprofile-intent");
                // setPackage limits delivery to the app's own package, and the type is "block" for
                // reports too.
                activity.sendBroadcast(update.setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid"))
                        .putExtra("type", "block").putExtra("position", position));
            }
            // The popup follows any success value other than 10, including a refusal. For example,
            // success "0" skips the broadcast but still shows msg, in the thank-you popup for kind
            // 0 and in the blocked popup for the other kinds.
            boolean report = kind == 0;
            Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
            activity.startActivity(new Intent(activity, report ? ThankYouPopupActivity.class : BlockedPopupActivity.class)
                    .putExtra("title", report ? "Reported" : "Blocked").putExtra("msg", result.getString("msg")), options);
        } catch (Exception e) {
            new ErrorReporter(activity, 0).report(e.toString(), URL, "Json");
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        ErrorInfo response = error.a;
        // When error.a is null, the failure is dropped with nothing shown.
        if (response == null) {
            return;
        }
        if (response.a == 401) {
            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
        } else if (response.a == 503) {
            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
        } else {
            // Any other code is reported with an empty message, the report URL and a Network tag.
            ErrorReporter.reportHttp(response.a, "", new ErrorReporter(activity, 0), URL, "Network");
        }
    }
}
