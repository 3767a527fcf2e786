/*
 * Handles the outcome of one request type for a NewBaseActivity, and also takes the activity's
 * ad-id status, window insets and bottom-tab selections; requestType picks which branch of
 * onErrorResponse or onResponse runs. Error branches read a code from the failed response and then
 * open the maintenance popup, open the session-expired logout popup, or pass the code and an
 * endpoint to ErrorReporter. Success branches either decrypt a JSON envelope of data, nonce and
 * signature and act on its success field by starting activities, popups or fragments, or store the
 * response text in the "default" StorageManager with a timestamp and then call refreshCaches.
 * Cases 17 and 24 decrypt first and cache only when that works. Most branches catch and drop their
 * exceptions, so a malformed response usually ends with no visible effect.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import androidx.core.graphics.Insets;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared callback for the requests made by {@link NewBaseActivity}; requestType selects
 * which request a given instance handles.
 */
public final class ResponseCallbacks
        implements ErrorListener, ResponseListener, StatusCallback, OnApplyWindowInsetsListener,
        com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {

    /**
     * Activity that every callback reads from and writes to: its fields, shared preferences,
     * fragment container and startActivity all go through this one reference.
     */
    public final NewBaseActivity activity;
    /**
     * Selects the switch branch in onErrorResponse and onResponse; a value with no matching case
     * falls to the default branch of each, and the two switches use different sets of cases.
     */
    public final int requestType;

    /**
     * Both fields are final, so the pairing of activity and requestType is fixed for the life of
     * the callback.
     */
    public ResponseCallbacks(NewBaseActivity activity, int requestType) {
        this.requestType = requestType;
        this.activity = activity;
    }

    /**
     * Stores the ad id and tracking flag on the activity before posting ActivityRunnable(…, 3) to
     * the UI thread, so both fields already hold the new values when the posted work runs; any
     * exception, including one from the post, is dropped.
     */
    @Override
    public void onStatus(String adId, boolean limitAdTracking) {
        NewBaseActivity newBaseActivity = activity;
        try {
            newBaseActivity.adId = adId;
            newBaseActivity.limitAdTrack = limitAdTracking;
            newBaseActivity.runOnUiThread(new ActivityRunnable(newBaseActivity, 3));
        } catch (Exception ignored) {
        }
    }

    /**
     * Every branch first reads the error info from response.a and does nothing when it is null.
     * Otherwise code is checked against 503 and, in some branches, 401, and any other value is
     * reported to ErrorReporter with the endpoint for that request type and the category
     * "Network".
     */
    @Override
    public void onErrorResponse(ApiResponse response) {
        switch (requestType) {
            case 0: {
                final NewBaseActivity activity = this.activity;
                // A response without error info is ignored completely; no popup opens and nothing
                // is reported.
                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            // 503 opens MaintenancePopupActivity. A failure to start it is
                            // dropped, and nothing is reported in that case either.
                            if (code == 503) {
                                try {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } catch (Exception io) {
                                }
                            } else if (code == 401) {
                                try {
                                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception ignored) {
                                }
                                try {
                                    // 401 opens the logout popup with a fixed title and message;
                                    // only cases 0, 4 and 14 have this branch, so in the other
                                    // branches a 401 goes to the reporter.
                                    Intent logout = new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue");
                                    activity.startActivity(logout);
                                } catch (Exception iom) {
                                }
                            } else {
                                // Any other code, such as 500 or 404, is turned into a decimal
                                // string and reported together with this endpoint.
                                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/getcount/", "Network");
                            }
                    }
            }
            break;
            // Unlike case 0, there is no 401 branch here, so a 401 is sent to the reporter as
            // "401".
            case 1: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            if (code == 503) {
                                try {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } catch (Exception io) {
                                }
                            } else {
                                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/visitcount/", "Network");
                            }
                    }
            }
            break;
            case 3: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            if (code == 503) {
                                try {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } catch (Exception io) {
                                }
                            } else {
                                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/messageconv/", "Network");
                            }
                    }
            }
            break;
            case 4: {
                final NewBaseActivity activity = this.activity;
                // re_open is set before the null check, so it becomes true even when the response
                // has no error info.
                activity.re_open = true;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            if (code == 503) {
                                try {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } catch (Exception io) {
                                }
                            } else if (code == 401) {
                                try {
                                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception ignored) {
                                }
                                try {
                                    Intent logout = new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue");
                                    activity.startActivity(logout);
                                } catch (Exception iom) {
                                }
                            } else {
                                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/getcount/", "Network");
                            }
                    }
            }
            break;
            case 7: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            if (code == 503) {
                                try {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } catch (Exception io) {
                                }
                            } else {
                                // The endpoint shown in the report is read from the
                                // dislike_send_path preference, and the built-in address is used
                                // only when that key is unset.
                                new ErrorReporter(activity, 0).report(String.valueOf(code), activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("dislike_send_path", "https://www.app.example/api/dislike/"), "Network");
                            }
                    }
            }
            break;
            case 9: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            if (code == 503) {
                                try {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } catch (Exception io) {
                                }
                            } else {
                                // Same as case 7, but the endpoint comes from the like_send_path
                                // preference.
                                new ErrorReporter(activity, 0).report(String.valueOf(code), activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("like_send_path", "https://www.app.example/api/like/"), "Network");
                            }
                    }
            }
            break;
            // Cases 10 and 11 behave the same and report the same endpoint.
            case 10: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            if (code == 503) {
                                try {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } catch (Exception io) {
                                }
                            } else {
                                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/showprofile/", "Network");
                            }
                    }
            }
            break;
            case 11: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            if (code == 503) {
                                try {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } catch (Exception io) {
                                }
                            } else {
                                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/showprofile/", "Network");
                            }
                    }
            }
            break;
            case 13: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            // Case 13 has no 503 or 401 branch, so every code, including 503, is
                            // reported; this call is not inside a try, so an exception from it
                            // leaves the method.
                            new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/upgrade/", "Network");
                    }
            }
            break;
            case 14: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            // The 401 check comes before the 503 check here; the branches do not
                            // overlap, so the order only affects which one is tested first.
                            if (code == 401) {
                                try {
                                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception ignored) {
                                }
                                try {
                                    Intent logout = new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue");
                                    activity.startActivity(logout);
                                } catch (Exception iom) {
                                }
                            } else {
                                try {
                                    if (code == 503) {
                                        Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                        activity.startActivity(intent);
                                        // Returning right after starting the maintenance popup
                                        // skips the report below; an exception while starting it
                                        // also returns, so 503 is never reported in this case.
                                        return;
                                    }
                                } catch (Exception iom) {
                                    return;
                                }
                                // Reached only for codes other than 401 and 503.
                                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/upgrade_new/", "Network");
                            }
                    }
            }
            break;
            case 16: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            // Cases 16, 18, 20, 22 and 25 all report every code with no popup,
                            // each with its own endpoint.
                            new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/myprofile/", "Network");
                    }
            }
            break;
            case 18: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/settings/", "Network");
                    }
            }
            break;
            case 20: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/myprofile/", "Network");
                    }
            }
            break;
            case 22: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/upgrade/", "Network");
                    }
            }
            break;
            case 25: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/explorev1/", "Network");
                    }
            }
            break;
            case 27: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            // Case 27 matches case 1: 503 opens maintenance and every other code,
                            // 401 included, is reported with the same endpoint.
                            if (code == 503) {
                                try {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } catch (Exception io) {
                                }
                            } else {
                                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/visitcount/", "Network");
                            }
                    }
            }
            break;
            // Handles every requestType without its own case above (for example 2, 5, 6 or 8).
            default: {
                final NewBaseActivity activity = this.activity;

                ErrorInfo error = response.a;
                    if (error != null) {
                        int code = error.a;

                            // Unlike the numbered cases, the whole 503/report choice sits in one
                            // try, so a failure inside ErrorReporter is dropped here too.
                            try {
                                if (code == 503) {
                                    Intent intent = new Intent(activity, MaintenancePopupActivity.class);

                                    activity.startActivity(intent);
                                } else {
                                    new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app.example/api/visitcount/", "Network");
                                }
                            } catch (Exception ignored) {
                            }
                    }
            }
            break;
        }
    }

    /**
     * responseObject is cast to String in each branch. The decrypting branches parse it as a JSON
     * envelope, pass its data, nonce and signature fields to PayloadDecryptor and parse the result
     * as JSON; the caching branches store the text itself.
     */
    @Override
    public void onResponse(Object responseObject) {
        switch (requestType) {
            case 2: {
                String response = (String) responseObject;
                    try {
                        NewBaseActivity activity = this.activity;
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        // If the envelope is not JSON, lacks a field, or decryption throws,
                        // decrypted becomes "{}"; getInt("success") on that empty object throws
                        // JSONException, which the outer catch drops, so nothing opens.
                        String decrypted = "";
                        try {
                            JSONObject encryptedJson = new JSONObject(response);
                            decrypted = PayloadDecryptor.decrypt(encryptedJson.getString("data"), encryptedJson.getString("nonce"), encryptedJson.getString("signature"));
                        } catch (Exception e) {

                            decrypted = new JSONObject().toString();
                        }
                        JSONObject jsonObj = new JSONObject(decrypted);
                            // Only success 1 opens the chat thread; every other value does nothing
                            // in this case.
                            if (jsonObj.getInt("success") == 1) {
                                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                                // getString on name, image and userid throws if any key is
                                // missing, and that happens before startActivity, so a partial
                                // reply neither opens the thread nor sets counts_changed.
                                Intent openProfile = new Intent(activity, NewChatThreadActivity.class)
                                        .putExtra("from_tab", "chat")
                                        .putExtra("name", jsonObj.getString("name"))
                                        .putExtra("img", jsonObj.getString("image"))
                                        .putExtra("vid", jsonObj.getString("userid"));
                                activity.startActivity(openProfile, bundle);
                                // counts_changed is set only after the thread activity has been
                                // started.
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                            }
                    } catch (Exception ignored) {
                    }
            }
            break;
            // Success 1 does nothing here; every other value is routed to the ban screen, upgrade
            // popup, done popup or a toast.
            case 6: {
                final NewBaseActivity activity = this.activity;
                String response = (String) responseObject;

                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted = "";
                    try {
                        JSONObject encryptedJson = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(encryptedJson.getString("data"), encryptedJson.getString("nonce"), encryptedJson.getString("signature"));
                    } catch (Exception e) {

                        decrypted = new JSONObject().toString();
                    }
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(decrypted);
                            if (jsonObj.getInt("success") != 1) {
                                if (jsonObj.getInt("success") == 10) {
                                    // Zero enter and exit animation ids give the ban screen no
                                    // transition animation.
                                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                                    Intent intent = new Intent(activity, UserBannedActivity.class);
                                    activity.startActivity(intent, bundle);
                                } else if (jsonObj.getInt("success") == 3) {
                                    // The upgrade popup's user id, name and image come from
                                    // activity.viewedProfile, not from the reply, so viewedProfile
                                    // must already hold those keys or getString throws and nothing
                                    // is shown.
                                    activity.openUpgradePopup("likes-over", "Android_LikesOver_Button", activity.viewedProfile.getString("userid"), activity.viewedProfile.getString("youname"), activity.viewedProfile.getString("youimage"));
                                } else if (jsonObj.getInt("success") == 4) {
                                    activity.showDonePopup(jsonObj.getString("title"), jsonObj.getString("text"));
                                } else {
                                    // For any other success value the reply's msg is shown as a
                                    // toast; if msg is missing, getString throws and the catch
                                    // below drops it.
                                    Toast.makeText(activity, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            }
                    } catch (Exception iom) {
                    }
            }
            break;
            // Success 1 and 2 both count as accepted and go to the mutual-like check in the else
            // branch; other values are handled as in case 6 except success 3.
            case 8: {
                final NewBaseActivity activity = this.activity;
                String response = (String) responseObject;

                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted = "";
                    try {
                        JSONObject encryptedJson = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(encryptedJson.getString("data"), encryptedJson.getString("nonce"), encryptedJson.getString("signature"));
                    } catch (Exception e) {

                        decrypted = new JSONObject().toString();
                    }
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(decrypted);
                            if (jsonObj.getInt("success") != 1 && jsonObj.getInt("success") != 2) {
                                if (jsonObj.getInt("success") == 10) {
                                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                                    Intent intent = new Intent(activity, UserBannedActivity.class);
                                    activity.startActivity(intent, bundle);
                                } else if (jsonObj.getInt("success") == 3) {
                                    // For success 3, like_error 1 stores timer under like_timer
                                    // and then opens the upgrade popup; any other like_error shows
                                    // the done popup from title and text.
                                    if (jsonObj.getInt("like_error") == 1) {
                                        // The timer is saved before the popup opens, so it is kept
                                        // even if reading viewedProfile then throws.
                                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("like_timer", jsonObj.getInt("timer")).apply();
                                        activity.openUpgradePopup("likes-over", "Android_LikesOver_Button", activity.viewedProfile.getString("userid"), activity.viewedProfile.getString("youname"), activity.viewedProfile.getString("youimage"));
                                    } else {
                                        activity.showDonePopup(jsonObj.getString("title"), jsonObj.getString("text"));
                                    }
                                } else {
                                    Toast.makeText(activity, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // activity.prefs is refreshed with the MyPref preferences before
                                // the mutual-like check.
                                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                // The popup opens only when the viewed profile's youwavestatus1 is
                                // the string "1"; for example "0" or a missing key (which throws
                                // and is dropped) shows nothing.
                                if (activity.viewedProfile.getString("youwavestatus1").equals("1")) {
                                        activity.showMutualLikePopup(jsonObj.getString("msg"), activity.viewedProfile);
                                }
                            }
                    } catch (Exception iom) {
                    }
            }
            break;
            case 12: {
                String result = (String) responseObject;
                    try{
                        // Cases 12, 15, 19 and 21 store the response text as received, with no
                        // decryption or JSON check, so any string, including an empty one, is
                        // cached.
                        StorageManager cache = StorageManager.createForId("default");
                        cache.putString("amplifier_cache", result);

                        // The save time in milliseconds goes under the matching *_time key, after
                        // the cached text itself.
                        cache.putLong(System.currentTimeMillis(), "amplifier_cache_time");
                        // refreshCaches runs only if both writes succeed; an exception in either
                        // skips it.
                        activity.refreshCaches();
                    } catch (Exception e){
                    }
            }
            break;
            case 15: {
                String result = (String) responseObject;
                    try{
                        StorageManager cache = StorageManager.createForId("default");
                        cache.putString("myprofile_cache", result);

                        cache.putLong(System.currentTimeMillis(), "myprofile_cache_time");
                        activity.refreshCaches();
                    } catch (Exception e){
                    }
            }
            break;
            case 17: {
                String result = (String) responseObject;
                    try {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        String decrypted = "";
                        try {
                            JSONObject encryptedJson = new JSONObject(result);
                            decrypted = PayloadDecryptor.decrypt(encryptedJson.getString("data"), encryptedJson.getString("nonce"), encryptedJson.getString("signature"));
                        } catch (Exception e) {

                            return;
                        }
                        // The parsed object is not read. Its only effect is that a decrypted value
                        // that is not JSON throws and skips the cache write. A failed decryption
                        // returns above, so nothing is cached.
                        JSONObject jsonObj = new JSONObject(decrypted);
                        StorageManager cache = StorageManager.createForId("default");
                        // The text cached is result, the response as received, not the decrypted
                        // value.
                        cache.putString("settings_cache", result);
                        cache.putLong(System.currentTimeMillis(), "settings_cache_time");
                        activity.refreshCaches();
                    } catch (Exception ignored) {
                    }
            }
            break;
            case 19: {
                String result = (String) responseObject;
                    try{
                        StorageManager cache = StorageManager.createForId("default");
                        cache.putString("editprofile_cache", result);

                        cache.putLong(System.currentTimeMillis(), "editprofile_cache_time");
                        activity.refreshCaches();
                    } catch (Exception e){
                    }
            }
            break;
            case 21: {
                String result = (String) responseObject;
                    try{
                        StorageManager cache = StorageManager.createForId("default");
                        cache.putString("upgrade_cache", result);

                        cache.putLong(System.currentTimeMillis(), "upgrade_cache_time");
                        activity.refreshCaches();
                    } catch (Exception e){
                    }
            }
            break;
            case 24: {
                String result = (String) responseObject;
                    try {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        String decrypted = "";
                        try {
                            JSONObject encryptedJson = new JSONObject(result);
                            decrypted = PayloadDecryptor.decrypt(encryptedJson.getString("data"), encryptedJson.getString("nonce"), encryptedJson.getString("signature"));
                        } catch (Exception e) {

                            return;
                        }
                        JSONObject jsonObj = new JSONObject(decrypted);
                        StorageManager cache = StorageManager.createForId("default");
                        // Same as case 17: the raw result is cached under the v1 key, and caching
                        // is skipped when decryption fails or the decrypted text is not valid JSON.
                        cache.putString("explore_cachev1", result);
                        cache.putLong(System.currentTimeMillis(), "explore_cachev1_time");
                        activity.refreshCaches();
                    } catch (Exception ignored) {
                    }
            }
            break;
            default: {
                String result = (String) responseObject;
                final NewBaseActivity activity = this.activity;
                    try {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        // This first pass only looks for a ban: if decryption fails, decrypted
                        // becomes "{}", getInt("success") throws, the catch drops it, and the
                        // visitor handling below still runs.
                        String decrypted = "";
                        try {
                            JSONObject encryptedJson = new JSONObject(result);
                            decrypted = PayloadDecryptor.decrypt(encryptedJson.getString("data"), encryptedJson.getString("nonce"), encryptedJson.getString("signature"));
                        } catch (Exception e) {

                            decrypted = new JSONObject().toString();
                        }
                        JSONObject jsonObj = new JSONObject(decrypted);
                            // A ban (success 10) opens UserBannedActivity and returns, so the
                            // visitor handling below is skipped.
                            if (jsonObj.getInt("success") == 10) {
                                try {
                                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception ignored) {
                                }
                                Intent intent = new Intent(activity, UserBannedActivity.class);
                                activity.startActivity(intent);
                                return;
                            }
                    } catch (Exception e) {
                    }
                    // The second pass runs the decryption again on the same result; with
                    // decryption failing it parses "{}", which is valid JSON, so the problem only
                    // shows up later when count is read.
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted = "";
                    try {
                        JSONObject encryptedJson = new JSONObject(result);
                        decrypted = PayloadDecryptor.decrypt(encryptedJson.getString("data"), encryptedJson.getString("nonce"), encryptedJson.getString("signature"));
                    } catch (Exception e) {

                        decrypted = new JSONObject().toString();
                    }
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(decrypted);
                    } catch (JSONException e) {
                        try {
                            new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/visitcount/", "Json");
                        } catch (Exception ep) {
                        }
                        return;
                    }
                    try {
                            // A count above 0, for example 3, shows QuickMatchFragment and then
                            // opens the visitors upgrade popup with empty user fields; 0 or less
                            // shows VisitorsFragment2. Each fragment gets an empty argument
                            // Bundle.
                            if (jsonObj.getInt("count") > 0) {
                                Fragment frag = new QuickMatchFragment();
                                Bundle args0 = new Bundle();
                                frag.setArguments(args0);
                                activity.showFragment(frag);
                                activity.openUpgradePopup("visitors", "Android_Visitor_Popup", "", "", "");
                            } else {
                                Fragment frag = new VisitorsFragment2();
                                Bundle args1 = new Bundle();
                                frag.setArguments(args1);
                                activity.showFragment(frag);
                            }
                    } catch (JSONException e) {
                        try {
                            new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/visitcount/", "Json");
                        } catch (Exception ep) {
                        }
                    } catch (Exception iom) {
                    }
            }
            break;
        }
    }

    /**
     * Splits the system insets between two views: the container gets the left, top and right
     * insets and no bottom padding, and the bottom inset goes to the bottom navigation view
     * instead.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        final NewBaseActivity activity = this.activity;

        WindowInsetsCompat compat = insets;
        final View container = view;
        // 655: system bars, caption bar, IME, display cutout and system overlays
        Insets sysInsets = compat.getInsets(655);
        // With insets of 0, 60, 0, 48 the container gets padding 0, 60, 0, 0, and the bottom 48 is
        // left for the navigation view.
        container.setPadding(sysInsets.left, sysInsets.top, sysInsets.right, 0);

        View bottomNav = activity.findViewById(R.id.bottom_navigation_view);
        if (bottomNav != null) {
            // The navigation view's own left, top and right padding are set to 0; if it is not
            // found, the bottom inset is not applied anywhere.
            bottomNav.setPadding(0, 0, 0, sysInsets.bottom);
        }

            // The same insets object is returned unchanged, so the insets are not consumed here.
            return compat;
    }

    /**
     * The bottom tabs (28): each tab shows its list. Likes and visitors of a free male member first ask the server
     * for the count (NetworkResponseHandler2 2/3 and 7/8 show the list or the upgrade popup).
     */
    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {
        final NewBaseActivity activity = this.activity;
        // While the activity has ignoreNavSelection set, every selection is accepted but causes no
        // fragment change or request.
        if (activity.ignoreNavSelection) return true;
        int id = item.getItemId();
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // locked needs mystatus to be "0" (also the default when the key is unset) and the a_2.s
        // check on the gender preference with "male" to return true.
        boolean locked = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("mystatus", "0").equals("0")
                && com.google.android.gms.internal.auth.a_2.s(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE), "gender", "", "male");
        Fragment frag = null;
        // Each tab's fragment is created only when the container is not already showing that type,
        // so selecting the current tab again leaves frag null and changes nothing.
        if (id == R.id.matches && !(current instanceof QuickMatchFragment)) {
            frag = new QuickMatchFragment();
        } else if (id == R.id.online && !(current instanceof OnlineUsersFragment)) {
            frag = new OnlineUsersFragment();
        } else if ((id == R.id.likes || id == R.id.visitors) && locked) {
            // When locked, likes and visitors are handled by this branch before the fragment
            // branches below, so no fragment is shown here even if one is not already on screen;
            // the reply handlers decide what appears.
            try {
                // The request parameters come from RequestSigner signing an empty JSON object with
                // the current time in milliseconds.
                java.util.HashMap params = new signing.RequestSigner(activity, 7).sign(new JSONObject(), System.currentTimeMillis());
                // The likes request carries an explicit endpoint, and the visitors request uses
                // the constructor without one; each gets its own pair of NetworkResponseHandler2
                // instances. Any exception while building or submitting is dropped, and the tab is
                // still selected.
                ApiRequest2 request = id == R.id.likes
                        ? new ApiRequest2("https://www.app.example/api/likescount/", new NetworkResponseHandler2(activity, 2), new NetworkResponseHandler2(activity, 3), params, 1)
                        : new ApiRequest2(new NetworkResponseHandler2(activity, 7), new NetworkResponseHandler2(activity, 8), params, 1);
                ((com.talvomex.TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
            } catch (Exception ignored) {
            }
        } else if (id == R.id.likes && !(current instanceof BlurredLikesFragment)) {
            frag = new BlurredLikesFragment();
        } else if (id == R.id.visitors && !(current instanceof VisitorsFragment2)) {
            frag = new VisitorsFragment2();
        } else if (id == R.id.messages && !(current instanceof InboxFragment2)) {
            frag = new InboxFragment2();
        }
        if (frag != null) {
            Bundle args = new Bundle();
            // Only the inbox fragment gets an argument, deeplink set to false; the other tabs
            // receive an empty Bundle.
            if (frag instanceof InboxFragment2) args.putBoolean("deeplink", false);
            frag.setArguments(args);
            activity.showFragment(frag);
        }
        // Returning true in every case, including ignored and locked selections, tells the
        // navigation bar to show the item as selected.
        return true;
    }

}
