/*
 * Handles the string body of a settings-related response for the preferences screen. Both modes
 * decrypt the envelope's data, nonce and signature fields and pass the added_cities and
 * deleted_cities arrays to the VisitStore callback. Mode 0 stops there and drops any error. Other
 * modes also cache the raw body with a timestamp, apply the decrypted object to the activity, and
 * report failures.
 */
package app.callbacks2;

import android.content.Context;
import com.talvomex.NewMyPreferencesActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

public final class SettingsResponseListener implements network.ResponseListener {

    public final int mode;
    public final NewMyPreferencesActivity activity;
    /**
     * Receives the city changes from every response whose decrypted JSON carries both arrays, in
     * either mode.
     */
    public final r3.VisitStore callback;

    public SettingsResponseListener(NewMyPreferencesActivity activity, r3.VisitStore notificationSettingsCallback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.callback = notificationSettingsCallback;
    }

    @Override
    public final void onResponse(Object response) {
        int mode = this.mode;
        r3.VisitStore callback = this.callback;
        NewMyPreferencesActivity activity = this.activity;
        // The cast sits outside any try, so a non-String response throws ClassCastException to the
        // caller.
        String body = (String) response;
        switch (mode) {
            case 0:
                try {
            try { activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE); } catch (Exception e) {}
                    String formStr;
                    // Decrypt the signed payload; fall back to an empty object on failure
                    try {
                        JSONObject outerWrapper = new JSONObject(body);
                        formStr = crypto.PayloadDecryptor.decrypt(outerWrapper.getString("data"), outerWrapper.getString("nonce"), outerWrapper.getString("signature"));
                    } catch (Exception e5) {
                        formStr = new JSONObject().toString();
                    }
                    // If decryption failed, formStr is "{}" and getJSONArray throws for the
                    // missing arrays, so the outer catch drops the response without touching the
                    // callback.
                    JSONObject result = new JSONObject(formStr);
                    callback.updateCities(result.getJSONArray("added_cities"), result.getJSONArray("deleted_cities"));
                } catch (Exception e10) {
                }
                return;
            default:
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e11) {
                    }
                    String formStr;
                    try {
                        JSONObject outerWrapper = new JSONObject(body);
                        formStr = crypto.PayloadDecryptor.decrypt(outerWrapper.getString("data"), outerWrapper.getString("nonce"), outerWrapper.getString("signature"));
                    } catch (Exception e15) {
                        formStr = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(formStr);
                    callback.updateCities(result.getJSONArray("added_cities"), result.getJSONArray("deleted_cities"));
                    // The cache holds the encrypted envelope, not the decrypted JSON, together
                    // with the time in milliseconds. It is written after the city update and
                    // before applyPreferences, so a failure in applyPreferences still leaves the
                    // cache updated.
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("settings_cache", body);
                    storage.putLong(System.currentTimeMillis(), "settings_cache_time");
                    activity.applyPreferences(result);
                } catch (Exception e7) {
                    try {
                        // Reports every failure in this path, including the empty-object case
                        // after a failed decryption, tagged with the settings URL; errors raised
                        // while reporting are ignored.
                        new ErrorReporter(activity, 0).report(e7.toString(), "https://www.app-backend.example/api/settings/", "Other");
                    } catch (Exception e12) {
                    }
                }
                return;
        }
    }
}
