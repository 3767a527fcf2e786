/*
 * Turns server replies to a profile action into UI. onErrorResponse opens a maintenance screen on
 * HTTP 503 and reports other error codes. onResponse unwraps an encrypted JSON envelope and
 * branches on its "success" value. It decodes the same body twice: the first pass handles only a
 * ban and returns, and the second pass does the rest, including decrementing a free-message
 * counter held in StorageManager and broadcasting its new value. Every screen, broadcast and
 * preference read goes through the host's activity.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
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

public final class ApiResponseHandler implements ResponseListener, ErrorListener {
    /**
     * Supplies the activity used as context for every popup, broadcast and preference read; it is
     * read afresh on each callback.
     */
    public final NotificationReceiver host;

    public ApiResponseHandler(final NotificationReceiver receiver) {
        this.host = receiver;
    }

    @Override
    public void onErrorResponse(final ApiResponse response) {
        final Context ctx = this.host.activity;
        final ErrorInfo info = response.error;
        // A failure with no error details is dropped silently: no screen is shown and nothing is
        // reported.
        if (info == null) return;

        final int code = info.code;
        // A 503 shows the maintenance popup and returns here, so it is never reported; a failure
        // to start that screen is swallowed.
        if (code == 503) {
            try {
                ctx.startActivity(new Intent(ctx, MaintenancePopupActivity.class));
            } catch (final Exception ignore) {}
            return;
        }

        // Any other status is reported as its bare number, e.g. 500 becomes "500", sent to the
        // path stored under "request_send_path" (or the built-in default when none is stored) and
        // tagged "Network".
        final String message = String.valueOf(code);
        new ErrorReporter(ctx, 0)
                .report(message, ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                        .getString("request_send_path", "https://service.example/api/request/"), "Network");
    }

    @Override
    public void onResponse(final Object raw) {
        // This cast sits outside every try, so a body that is not a String throws out of this
        // method instead of being reported.
        final String body = (String) raw;
        final NewBaseActivity activity = this.host.activity;

        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (final Exception ignore) {}

        // This first pass only checks for a ban (success 10) and returns once the banned screen
        // is started, so the second pass below does not handle the same 10 again.
        try {
            String decrypted;
            try {
                final JSONObject wrapper = new JSONObject(body);
                // The envelope must hold "data", "nonce" and "signature"; any parse or decrypt
                // failure falls back to an empty object.
                decrypted = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
            } catch (final Exception ignore) {
                // With "{}", the getInt("success") below throws, so this pass silently does
                // nothing; the second pass turns the same failure into a "Json" report.
                decrypted = new JSONObject().toString();
            }

            if (new JSONObject(decrypted).getInt("success") == 10) {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (final Exception ignore) {}

                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                return;
            }
        } catch (final Exception ignore) {}

        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (final Exception ignore) {}

        try {
            String decrypted;
            try {
                final JSONObject wrapper = new JSONObject(body);
                decrypted = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
            } catch (final Exception ignore) {
                decrypted = new JSONObject().toString();
            }

            final JSONObject json = new JSONObject(decrypted);
            final int success = json.getInt("success");

            // Codes 1 and 2 take the same path.
            if (success == 1 || success == 2) {
                try {
                    activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                    // The decrement works like this: a free_msg_count of 3 is stored as 2, while
                    // at 0 it stays 0 and nothing is written.
                    final StorageManager storage = StorageManager.createForId("default");
                    int remaining = storage.getInt("free_msg_count");
                    if (remaining > 0) {
                        remaining--;
                        storage.putInt(remaining, "free_msg_count");

                        // Only when "mystatus" is "0" (also the default) and the StorageManager
                        // flag "last_free_msg" is set does spending a free message turn
                        // "show_msg_popup" off.
                        if (activity.prefs.getString("mystatus", "0").equals("0") && storage.getBoolean("last_free_msg", false)) {
                            activity.prefs.edit().putBoolean("show_msg_popup", false).apply();
                        }
                    }

                    // The broadcast is limited to this app's package and carries the count after
                    // any decrement; it goes out even when the count did not change. Errors in
                    // this block are swallowed, so the mask and mutual-like steps below still run.
                    final Intent update = new Intent("free-msg-update").putExtra("free_msg_count", remaining);
                    activity.sendBroadcast(update.setPackage("com.talvomex"));
                } catch (final Exception ignore) {}

                // A zero or absent "masknumber_count" skips this step. Otherwise both arrays are
                // saved as raw strings (empty when absent), and listeners are told which viewed
                // user ("vid") they belong to.
                if (json.optInt("masknumber_count") > 0) {
                    final StorageManager storage2 = StorageManager.createForId("default");
                    storage2.putString("masknumber_arr", json.optString("masknumber_arr"));
                    storage2.putString("masknumber_arr_hindi", json.optString("masknumber_arr_hindi"));

                    final Intent n = new Intent("number_mask").setPackage("com.talvomex");
                    n.putExtra("vid", activity.viewedProfile.getString("userid"));
                    activity.sendBroadcast(n);
                }

                // The mutual-like popup shows the server's "msg" only when the viewed profile's
                // "youwavestatus1" is "1".
                if (activity.viewedProfile.getString("youwavestatus1").equals("1")) {
                    activity.showMutualLikePopup(json.getString("msg"), activity.viewedProfile);
                }
            } else if (success == 10) {
                final Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                activity.startActivity(new Intent(activity, UserBannedActivity.class), options);
            } else if (success == 3) {
                // If "superlike_error" is absent, getInt throws a JSONException, which ends in a
                // "Json" report rather than either popup.
                if (json.getInt("superlike_error") == 1) {
                    // The upgrade popup enters with upgrade_enter and no exit animation. Its
                    // extras carry fixed source tags plus the viewed user's image, id and name.
                    final Bundle anim = ActivityOptions.makeCustomAnimation(activity, R.anim.upgrade_enter, 0).toBundle();
                    final Intent i = new Intent(activity, UpgradePopupActivity.class);

                    i.putExtra("from", "prioritylikes-over");
                    i.putExtra("upgrade_event", "Android_Message_Button");
                    i.putExtra("user_image", activity.viewedProfile.getString("youimage"));
                    i.putExtra("vid", activity.viewedProfile.getString("userid"));
                    i.putExtra("youname", activity.viewedProfile.getString("youname"));

                    activity.startActivity(i, anim);
                } else {
                    final String title = json.getString("title");
                    final String text = json.getString("text");
                    activity.showDonePopup(title, text);
                }
            } else {
                // Any other code, such as 0, shows the server's "msg" as a long toast.
                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (final JSONException e) {
            try {
                final ErrorReporter reporter = new ErrorReporter(activity, 0);
                final String message = e.toString();
                reporter.report(message, activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                        .getString("request_send_path", "https://service.example/api/request/"), "Json");
            } catch (final Exception ignore) {}
        } catch (final Exception ignore) {}
    }
}
