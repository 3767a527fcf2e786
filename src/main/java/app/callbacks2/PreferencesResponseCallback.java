/*
 * Handles responses to the preferences settings request. Both actions take the response string,
 * pass its data, nonce and signature fields to PayloadDecryptor.decrypt, parse the result as JSON
 * and hand the added_cities and deleted_cities arrays to the VisitStore. Action 0 also caches the
 * raw response and the current time in the default StorageManager, then applies the parsed
 * settings to the activity; any failure on that path goes to ErrorReporter. Other actions only
 * update the cities and drop any failure silently.
 */
package app.callbacks2;

import android.content.Context;
import com.talvomex.MyPreferencesActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import network.ResponseListener;
import r3.VisitStore;

import org.json.JSONObject;

public final class PreferencesResponseCallback implements ResponseListener {
    public final int action;
    public final MyPreferencesActivity activity;
    public final VisitStore cityUpdater;

    public PreferencesResponseCallback(MyPreferencesActivity activity, VisitStore cityUpdater, int action) {
        this.action = action;
        this.activity = activity;
        this.cityUpdater = cityUpdater;
    }

    @Override
    public final void onResponse(Object response) {
        String responseText = (String) response;
        switch (action) {
            case 0:
                final int noValue = MyPreferencesActivity.NO_VALUE;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String j;
                    try {
                        JSONObject response_json = new JSONObject(responseText);
                        j = PayloadDecryptor.decrypt(response_json.getString("data"), response_json.getString("nonce"), response_json.getString("signature"));
                    } catch (Exception e) {
                        // On a parse or decrypt failure the payload becomes an empty object, so
                        // the getJSONArray call below throws and the failure is reported rather
                        // than applied.
                        j = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(j);
                    cityUpdater.updateCities(json.getJSONArray("added_cities"), json.getJSONArray("deleted_cities"));
                    StorageManager sh = StorageManager.createForId("default");
                    // The raw response text is stored, not the decrypted JSON, so settings_cache
                    // keeps the server's data, nonce and signature shape; note that putLong takes
                    // the value before the key, unlike putString.
                    sh.putString("settings_cache", responseText);
                    sh.putLong(System.currentTimeMillis(), "settings_cache_time");
                    // Settings are applied only after the cache is written, so a throw inside
                    // applySettings still leaves the cache and its timestamp updated.
                    activity.applySettings(json);
                } catch (Exception e) {
                    try {
                        new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/settings/", "Other");
                    } catch (Exception ignored) {
                    }
                }
                break;

            default:
                final int noValue1 = MyPreferencesActivity.NO_VALUE;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String j;
                    try {
                        JSONObject response_json = new JSONObject(responseText);
                        j = PayloadDecryptor.decrypt(response_json.getString("data"), response_json.getString("nonce"), response_json.getString("signature"));
                    } catch (Exception e) {
                        j = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(j);
                    cityUpdater.updateCities(json.getJSONArray("added_cities"), json.getJSONArray("deleted_cities"));
                    break;
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
