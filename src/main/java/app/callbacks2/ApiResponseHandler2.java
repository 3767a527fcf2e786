/*
 * Handles both outcomes of one API request made from an old-style activity. Failures are routed by
 * HTTP status: 503 opens the maintenance popup, and any other code goes to ErrorReporter with the
 * saved request path. A successful body is a JSON envelope whose data, nonce and signature fields
 * PayloadDecryptor turns into a plain JSON reply, and its integer success code picks the UI
 * reaction. Every popup, broadcast and preference access goes through host.activity, so the
 * receiver must hold a live activity when a callback arrives.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseHandler2 implements ResponseListener, ErrorListener {

    public final ActivityEventReceiver host;

    public ApiResponseHandler2(ActivityEventReceiver receiver) { host = receiver;}

    // ─── ErrorListener ────────────────────────────────────────────────────────

    @Override
    public void onErrorResponse(ApiResponse response) {
        Context context = host.activity;
        ErrorInfo error = response.error;
        // A response without ErrorInfo has no status to act on, so nothing is shown or reported.
        if (error == null) return;
        int statusCode = error.code;
        if (statusCode == 503) {
            try {
                // A failure to launch the maintenance screen is swallowed, and a 503 is never
                // reported.
                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
            } catch (Exception ignored) {}
        } else {
            // The reported path comes from the saved request_send_path preference, with a fixed
            // default when it was never stored.
            String path = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    .getString("request_send_path", "https://www.app.example/request/");
            // The status is sent as text under the "Network" category; for example, 404 becomes
            // "404".
            new ErrorReporter(context, 0)
                    .report(String.valueOf(statusCode), path, "Network");
        }
    }

    // ─── Success ──────────────────────────────────────────────────────────────

    @Override
    public void onResponse(Object rawBody) {
        // The body must be a String; any other type throws ClassCastException here, outside every
        // try block.
        String raw = (String) rawBody;
        String plain;

        OldBaseActivity activity = host.activity;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {}
        try {
            // Bad JSON, a missing data, nonce or signature field, or a decryption error all fall
            // back to the empty object "{}".
            JSONObject json = new JSONObject(raw);
            String dataField  = json.getString("data");
            String nonceField = json.getString("nonce");
            String hashField  = json.getString("signature");

            plain = PayloadDecryptor.decrypt(dataField, nonceField, hashField);
        } catch (Exception e) {
            plain = new JSONObject().toString();
        }
        try {
            // With the "{}" fallback, getInt("success") throws and the catch below ignores it, so
            // an undecryptable body passes this early ban check silently.
            JSONObject json = new JSONObject(plain);
            // Code 10 opens the banned screen here and ends handling, so the full dispatch below
            // does not start that activity again.
            if (json.getInt("success") == 10) {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                return;
            }
        } catch (Exception ignored) {}
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {}

        try {
            JSONObject json = new JSONObject(raw);
            String dataField  = json.getString("data");
            String nonceField = json.getString("nonce");
            String hashField  = json.getString("signature");

            plain = PayloadDecryptor.decrypt(dataField, nonceField, hashField);
        } catch (Exception e) {
            plain = new JSONObject().toString();
        }
        try {
            // An undecryptable body arrives here as "{}", so getInt throws JSONException and the
            // body is reported under "Json" instead of being shown.
            JSONObject json = new JSONObject(plain);
            if (json.getInt("success") == 1 || json.getInt("success") == 2) {
                // Counter and broadcast failures are swallowed inside this block, so the
                // mask-number and mutual-like steps below still run.
                try {
                    activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    StorageManager prefsObj = StorageManager.createForId("default");
                    int freeMsgs = prefsObj.getInt("free_msg_count");
                    // The counter only goes down while it is positive: 3 becomes 2 and is saved,
                    // while 0 stays 0 and is not written.
                    if (freeMsgs > 0) {
                        freeMsgs--;
                        prefsObj.putInt(freeMsgs, "free_msg_count");
                        String currentStatus = activity.prefs.getString("mystatus", "0");
                        // show_msg_popup is cleared only when mystatus is "0" (also the default
                        // when unset) and last_free_msg is true.
                        if (currentStatus.equals("0") && prefsObj.getBoolean("last_free_msg", false)) {
                            activity.prefs.edit().putBoolean("show_msg_popup", false).apply();
                        }
                    }
                    // This broadcast is sent even when the count was already zero, carrying the
                    // unchanged value; setPackage restricts its receivers to the app's own
                    // package.
                    Intent freeMsgIntent = new Intent("free-msg-update");
                    freeMsgIntent.putExtra("free_msg_count", freeMsgs);
                    freeMsgIntent.setPackage("com.talvomex");
                    activity.sendBroadcast(freeMsgIntent);
                } catch (Exception ignored) {}
                // optInt gives 0 when masknumber_count is missing, so the arrays are only stored
                // and announced when at least one is reported.
                if (json.optInt("masknumber_count") > 0) {
                    StorageManager prefs = StorageManager.createForId("default");
                    prefs.putString("masknumber_arr", json.optString("masknumber_arr"));
                    prefs.putString("masknumber_arr_hindi", json.optString("masknumber_arr_hindi"));
                    Intent numberIntent = new Intent("number_mask");
                    numberIntent.setPackage("com.talvomex");
                    numberIntent.putExtra("vid", activity.profileObject.getString("userid"));
                    activity.sendBroadcast(numberIntent);
                }
                // profileObject is read with getString, so a profile without youwavestatus1 or
                // userid throws JSONException, which the catch below reports.
                if (activity.profileObject.getString("youwavestatus1").equals("1")) {
                    JSONObject profile = activity.profileObject;
                    activity.showMutualLikePopup(json.getString("msg"), profile);
                }
            } else if (json.getInt("success") == 10) {
                Bundle opts = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                activity.startActivity(new Intent(activity, UserBannedActivity.class), opts);
            } else if (json.getInt("success") == 3) {
                // superlike_error is read with getInt, so a code-3 reply without it is reported as
                // a JSON error instead of reaching the done popup.
                if (json.getInt("superlike_error") == 1) {
                    Bundle opts = ActivityOptions.makeCustomAnimation(activity, R.anim.upgrade_enter, 0).toBundle();
                    Intent intent = new Intent(activity, UpgradePopupActivity.class)
                            .putExtra("from", "prioritylikes-over")
                            .putExtra("upgrade_event", "Android_Message_Button")
                            .putExtra("user_image", activity.profileObject.getString("youimage"))
                            .putExtra("vid", activity.profileObject.getString("userid"))
                            .putExtra("youname", activity.profileObject.getString("youname"));
                    activity.startActivity(intent, opts);
                } else {
                    String title = json.getString("title");
                    String text  = json.getString("text");
                    int flags = OldBaseActivity.DEFAULT_FLAG;
                    activity.showDonePopup(title, text);
                }
            } else {
                // Any other code, including 0, shows the server's msg as a long toast; a missing
                // msg is reported as a JSON error.
                String message = json.getString("msg");
                int length = Toast.LENGTH_LONG;
                Toast.makeText(activity, message, length).show();
            }
        } catch (JSONException jsonEx) {
            // Only JSON errors are reported, and a failure while reporting is swallowed; every
            // other exception in the dispatch is dropped without trace.
            try {
                new ErrorReporter(activity, 0)
                        .report(jsonEx.toString(),
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                        .getString("request_send_path",
                                                "https://www.app.example/request/"),
                                "Json");
            } catch (Exception ignored) {}
        } catch (Exception ignored) {}
    }
}
