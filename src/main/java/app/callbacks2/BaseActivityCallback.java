/*
 * Routes the results of network requests and of a token task back to one OldBaseActivity. The mode
 * given at construction picks the branch each callback takes, so one instance serves one kind of
 * request. Chat and visitor responses arrive as a JSON wrapper with data, nonce and signature
 * fields, which are decrypted before use. If decryption fails, an empty object is used instead, so
 * the next field read throws and the branch ends in its catch. Failures send status 503 to the
 * maintenance screen, 401 to a logout popup in some modes, and other codes to ErrorReporter. The
 * token callback saves the token before asking the activity to register it.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvomex.ChatThreadActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

// Response, error and FCM token callbacks for OldBaseActivity; mode picks the request being handled.
public final class BaseActivityCallback
        implements network.ResponseListener, network.ErrorListener, OnCompleteListener<String> {

    /**
     * Every screen change, preference write and error report in this class goes through this
     * activity.
     */
    public final OldBaseActivity activity;
    /**
     * Set once at construction. The same value selects the branch in both onResponse and
     * onErrorResponse, while onComplete ignores it.
     */
    public final int mode;

    public BaseActivityCallback(OldBaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResponse(Object result) {
        // result is treated as a String. Each branch casts it inside a try, so a result of another
        // type never escapes as an exception.
        switch (mode) {
            case 0: // caches the upgrade response
                // The raw response string and the current time in milliseconds are stored under
                // separate keys, then the activity reloads its caches. If the cast or any storage
                // call fails, the whole step is skipped without notice.
                try {
                    StorageManager sm0 = StorageManager.createForId("default");
                    sm0.putString("upgrade_cache", (String) result);
                    sm0.putLong(System.currentTimeMillis(), "upgrade_cache_time");
                    activity.refreshCaches();
                } catch (Exception ignored) {}
                break;

            case 5: { // opens the chat thread named in the response
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    // Falls back to an empty JSON object when the wrapper is not JSON, lacks one
                    // of the three fields, or the decryptor throws.
                    String decrypted;
                    try {
                        JSONObject outer = new JSONObject((String) result);
                        decrypted = crypto.PayloadDecryptor.decrypt(
                                outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject obj = new JSONObject(decrypted);
                    // With the empty fallback object, getInt throws JSONException, which reaches
                    // the outer catch and is reported under Other. A success value present but
                    // other than 1 does nothing.
                    int success = obj.getInt("success");
                    if (success == 1) {
                        // open_popup is the entry animation, and 0 means no exit animation.
                        Bundle ab = ActivityOptions.makeCustomAnimation(
                                activity, R.anim.open_popup, 0).toBundle();
                        Intent chat = new Intent(activity, ChatThreadActivity.class);
                        // name, image and userid must all be present. If one is missing, the code
                        // throws before startActivity and the error is reported.
                        chat.putExtra("name", obj.getString("name"));
                        chat.putExtra("from_tab", "chat");
                        chat.putExtra("img", obj.getString("image"));
                        chat.putExtra("vid", obj.getString("userid"));
                        activity.startActivity(chat, ab);
                        // Set only after startActivity returns normally. A launch failure skips
                        // this flag and goes to the report instead.
                        SharedPreferences sp = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        sp.edit().putBoolean("counts_changed", true).apply();
                    }
                } catch (Exception e) {
                    try {
                        new ErrorReporter(activity, 0)
                                .report(e.toString(),
                                        "https://www.datingapp.example/api/messageconv/", "Other");
                    } catch (Exception ignored) {}
                }
                break;
            }

            default:
                // visitor count: shows the banned screen if needed, then the visitors page
                try {
                    // This first pass only checks for a ban. A missing success field or a failed
                    // decryption is swallowed here, so the visitor step below still runs.
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {}
                    String decrypted;
                    try {
                        JSONObject outer = new JSONObject((String) result);
                        decrypted = crypto.PayloadDecryptor.decrypt(
                                outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject dataObj = new JSONObject(decrypted);
                    // 10 is the only value that opens the ban screen. The visitor fragment logic
                    // below runs afterwards either way.
                    if (dataObj.getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {}
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {}
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {}
                // The same payload is decrypted again on its own, so the count step does not
                // depend on the ban check having succeeded.
                String decrypted;
                try {
                    JSONObject outer = new JSONObject((String) result);
                    decrypted = crypto.PayloadDecryptor.decrypt(
                            outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                } catch (Exception e) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject countObj = new JSONObject(decrypted);
                    int count = countObj.getInt("count");
                    // Example: count 3 shows QuickMatchFragment2 and then opens the visitors
                    // upgrade popup. Count 0 or a negative value shows VisitorsFragment. A missing
                    // count, including the empty fallback object, raises JSONException, which is
                    // reported as Json and shows neither fragment.
                    if (count > 0) {
                        QuickMatchFragment2 frag = new QuickMatchFragment2();
                        frag.setArguments(new Bundle());
                        activity.showFragment(frag);
                        activity.openUpgradePopup("visitors", "Android_Visitor_Popup", "", "", "");
                    } else {
                        VisitorsFragment vf = new VisitorsFragment();
                        vf.setArguments(new Bundle());
                        activity.showFragment(vf);
                    }
                } catch (JSONException e) {
                    try { new ErrorReporter(activity, 0)
                            .report(e.toString(), "https://www.datingapp.example/api/visitcount/", "Json"); }
                    catch (Exception ignored2) {}
                } catch (Exception ignored3) {}
                break;
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        // Every mode except 10 and 11 does nothing when error.a is null. Otherwise error.a.a is
        // the status code that is compared and reported.
        switch (mode) {
            case 1: // upgrade request failed
                // Modes 1 and 2 report every code, 503 included, and open no screen.
                if (error.a != null) {
                    new ErrorReporter(activity, 0)
                            .report(String.valueOf(error.a.a),
                                    "https://www.datingapp.example/api/upgrade/", "Network");
                }
                break;

            case 2: // popup request failed
                if (error.a != null) {
                    new ErrorReporter(activity, 0)
                            .report(String.valueOf(error.a.a),
                                    "https://www.datingapp.example/api/popup/", "Network");
                }
                break;

            case 3: // count request failed
                if (error.a != null) {
                    int errCode = error.a.a;
                    // 503 opens the maintenance screen, 401 opens a logout popup saying the
                    // session expired, and any other code is reported. Each startActivity is
                    // guarded, so a failed launch is swallowed.
                    if (errCode == 503) {
                        try { activity.startActivity(new Intent(activity, MaintenancePopupActivity.class)); }
                        catch (Exception ignored) {}
                    } else if (errCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {}
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception ignored) {}
                    } else {
                        new ErrorReporter(activity, 0)
                                .report(String.valueOf(errCode),
                                        "https://www.datingapp.example/api/getcount/", "Network");
                    }
                }
                break;

            case 4: // visit count request failed
                if (error.a != null) {
                    int errCode = error.a.a;
                    // Here the maintenance launch and the report share one try, so an exception
                    // from either one is swallowed.
                    try {
                        if (errCode == 503) {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } else {
                            new ErrorReporter(activity, 0)
                                    .report(String.valueOf(errCode),
                                            "https://www.datingapp.example/api/visitcount/", "Network");
                        }
                    } catch (Exception ignored) {}
                }
                break;

            case 6: // conversation request failed
                if (error.a != null) {
                    int errCode = error.a.a;
                    if (errCode == 503) {
                        try { activity.startActivity(new Intent(activity, MaintenancePopupActivity.class)); }
                        catch (Exception ignored) {}
                    } else {
                        new ErrorReporter(activity, 0)
                                .report(String.valueOf(errCode),
                                        "https://www.datingapp.example/api/messageconv/", "Network");
                    }
                }
                break;

            case 8: // visit count request failed
                if (error.a != null) {
                    // Handled like mode 6 but reported under the visit count path, the same as
                    // mode 4 apart from where exceptions are caught.
                    int errCode = error.a.a;
                    if (errCode == 503) {
                        try { activity.startActivity(new Intent(activity, MaintenancePopupActivity.class)); }
                        catch (Exception ignored) {}
                    } else {
                        new ErrorReporter(activity, 0)
                                .report(String.valueOf(errCode),
                                        "https://www.datingapp.example/api/visitcount/", "Network");
                    }
                }
                break;

            case 10: // count request failed
                // Set before the null check, so every failure in this mode raises the flag, even
                // one with no status code.
                activity.loginPending = true;
                if (error.a != null) {
                    int errCode = error.a.a;
                    if (errCode == 503) {
                        try { activity.startActivity(new Intent(activity, MaintenancePopupActivity.class)); }
                        catch (Exception ignored) {}
                    } else if (errCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {}
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception ignored) {}
                    } else {
                        new ErrorReporter(activity, 0)
                                .report(String.valueOf(errCode),
                                        "https://www.datingapp.example/api/getcount/", "Network");
                    }
                }
                break;

            case 11:
                // Ignores the error contents completely and just navigates back.
                activity.onBackPressed();
                break;

            default: // device request failed
                if (error.a != null) {
                    // Any mode without its own case, such as 0, 5, 7 or 9, lands here: 503 opens
                    // maintenance and other codes are reported under the device path.
                    int errCode = error.a.a;
                    if (errCode == 503) {
                        try { activity.startActivity(new Intent(activity, MaintenancePopupActivity.class)); }
                        catch (Exception ignored) {}
                    } else {
                        new ErrorReporter(activity, 0)
                                .report(String.valueOf(errCode),
                                        "https://www.datingapp.example/api/device/", "Network");
                    }
                }
                break;
        }
    }

    @Override
    public void onComplete(Task<String> task) { // stores the FCM token and registers it
        // A failed or cancelled task returns here, leaving the stored token unchanged and nothing
        // registered.
        if (!task.isSuccessful()) return;
        String token = task.getResult();
        // The token is saved before registration, so it stays stored even if registerDeviceToken
        // throws. apply writes to disk in the background.
        activity.getSharedPreferences("FcmPref", Context.MODE_PRIVATE).edit().putString("fcm_token", token).apply();
        activity.registerDeviceToken(token);
    }
}
