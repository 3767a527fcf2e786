/*
 * Shows and edits match preferences: two filter checkboxes, an age range slider, a city and a
 * distance slider. On create, it either decrypts a cached settings JSON and applies it at once, or
 * shows a progress view and asks the server through loadPreferences. When settings came from the
 * cache, applyPreferences then calls refreshPreferences, and onCreate calls syncCityList. Each
 * request signs a JSON payload with the current timestamp and submits it through the application
 * object, with numbered callback objects. A toggle change clears the cache, so the next launch
 * reloads from the server.
 */
package com.talvomex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.gms.internal.auth.a_2;
import com.talvomex.utils.StorageManager;

import io.apptik.widget.MultiSlider;

import app.tasks3.TaskRunnable;

import java.util.HashMap;
import java.util.WeakHashMap;

import crypto.PayloadDecryptor;

import app.response.ResponseDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

import signing.RequestSigner;
import r3.VisitStore;

import insets.InsetsListenerFactory;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.ViewHelper;
import app.callbacks2.MiscCallbacks;
import app.callbacks2.EndpointRequest2;
import app.callbacks2.MyPreferencesCallback;
import app.callbacks2.PreferencesClickListener2;
import app.callbacks2.SettingsResponseListener;
import app.callbacks2.PreferenceCheckListener;

public class NewMyPreferencesActivity extends Activity {
    public static final int NO_VALUE = 0;
    /**
     * Checked when the response field filter_photo is 0; otherFilterToggle follows filter_other
     * the same way.
     */
    public AppCompatCheckBox photoFilterToggle;
    public AppCompatCheckBox otherFilterToggle;
    /**
     * Held as strings from age1 and age2 and parsed only when the slider thumbs are set; "null" or
     * empty fall back to 18 and 70.
     */
    public String minAge;
    public String maxAge;
    /**
     * Empty until filled from the response city_id or from a city picker result with request code
     * 2345.
     */
    public String cityId;
    public static final int DEFAULT_CODE = 0;
    /**
     * True only when onCreate applied decrypted cached settings; applyPreferences reads it to
     * decide whether to fetch a fresh copy.
     */
    public boolean hasCachedSettings;

    public NewMyPreferencesActivity() {
        cityId = "";
    }

    /**
     * Hides the content behind the progress view until a response arrives; any exception is
     * swallowed, so a failure here leaves the progress view showing.
     */
    public final void loadPreferences() {
        try {
            findViewById(R.id.account_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.account_root).setVisibility(View.GONE);
            long timestamp = System.currentTimeMillis();
            VisitStore cityData = new VisitStore(this, 14);
            JSONObject payload = new JSONObject();
            // The payload carries the last city id and the length of the VisitStore city list, and
            // the same VisitStore is handed to the response listener.
            payload.put("last_city_id", cityData.getLastCityId());
            payload.put("city_total_count", ((JSONArray) cityData.cityList).length());
            HashMap<String, String> body = new RequestSigner(this, 7).sign(payload, timestamp);
            EndpointRequest2 request = new EndpointRequest2(
                new SettingsResponseListener(this, cityData, 1),
                new MyPreferencesCallback(this, 5), body, 16, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the views from a settings response and attaches their listeners; a response without an
     * integer success field returns before anything is applied.
     */
    public final void applyPreferences(JSONObject response) {
        try {
            // A success value of 10 starts UserBannedActivity, but the fields below are still
            // applied.
            if (response.getInt("success") == 10) {
                try {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    startActivity(new Intent(this, UserBannedActivity.class));
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
            return;
        }
        try {
            // A value of 0 means checked, so filter_photo 1 leaves the box unchecked. Listeners
            // are attached only after setChecked, so these initial states do not reach them.
            photoFilterToggle.setChecked(response.getInt("filter_photo") == 0);
            otherFilterToggle.setChecked(response.getInt("filter_other") == 0);
            photoFilterToggle.setOnCheckedChangeListener(new PreferenceCheckListener(this, 0));
            otherFilterToggle.setOnCheckedChangeListener(new PreferenceCheckListener(this, 1));
            minAge = response.getString("age1");
            maxAge = response.getString("age2");
            try {
                // If either age is not numeric, parseInt below throws and the catch skips the rest
                // of the view setup.
                if (minAge.equals("null") || minAge.equals("")) minAge = "18";
                if (maxAge.equals("null") || maxAge.equals("")) maxAge = "70";
            } catch (Exception ignored) {
            }
            ((MultiSlider) findViewById(R.id.range_slider6)).getThumb(0).setValue(Integer.parseInt(minAge));
            ((MultiSlider) findViewById(R.id.range_slider6)).getThumb(1).setValue(Integer.parseInt(maxAge));
            ((TextView) findViewById(R.id.age_range)).setText(minAge + " to " + maxAge);
            ((MultiSlider) findViewById(R.id.range_slider6)).setOnThumbValueChangeListener(
                new MyPreferencesCallback(this, 0));
            String country = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("country", "");
            // India shows the server text in sub_txt, makes the city block clickable and hides the
            // distance label and slider; other countries hide sub_txt and city_text and bold the
            // city title.
            if (country.trim().equalsIgnoreCase("india")) {
                findViewById(R.id.sub_txt).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.sub_txt)).setText(response.optString("pref_km_text"));
                findViewById(R.id.city_block).setOnClickListener(
                    new PreferencesClickListener2(this, 1));
                findViewById(R.id.city_range).setVisibility(View.GONE);
                findViewById(R.id.seek_bar).setVisibility(View.GONE);
            } else {
                findViewById(R.id.sub_txt).setVisibility(View.GONE);
                findViewById(R.id.city_text).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.city_title)).setTypeface(null, Typeface.BOLD);
            }
            cityId = response.getString("city_id");
            ((TextView) findViewById(R.id.city_title)).setText(response.getString("city"));
            ((MultiSlider) findViewById(R.id.seek_bar)).setMax(response.getInt("maximum_miles"));
            ((MultiSlider) findViewById(R.id.seek_bar)).setMin(response.getInt("minimum_miles"));
            ((MultiSlider) findViewById(R.id.seek_bar)).setStep(5);
            ((MultiSlider) findViewById(R.id.seek_bar)).setOnThumbValueChangeListener(
                new ResponseDispatcher(16, this, response));
            int miles = response.getInt("miles");
            ((MultiSlider) findViewById(R.id.seek_bar)).getThumb(0).setValue(miles);
            // Only "kms" gives Kilometers; any other value gives Miles, so miles 25 with kms shows
            // "25 Kilometers".
            String dt = response.getString("distance_type").equals("kms") ? "Kilometers" : "Miles";
            ((TextView) findViewById(R.id.city_range)).setText(response.getInt("miles") + " " + dt);
            // Posting to the root view runs the task on the UI thread after the views above are
            // set.
            findViewById(R.id.account_root).post(new TaskRunnable(this, 20));
            // Cached settings were shown first, so a server copy is requested to replace them.
            if (hasCachedSettings) refreshPreferences();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a signed empty payload; results go to MyPreferencesCallback variants 3 and 4.
     */
    public final void refreshPreferences() {
        try {
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> body = new RequestSigner(this, 7)
                .sign(new JSONObject(), timestamp);
            EndpointRequest2 request = new EndpointRequest2(
                new MyPreferencesCallback(this, 3),
                new MyPreferencesCallback(this, 4), body, 18, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the same city payload as loadPreferences but submits under the tag "CitySync" and
     * catches any Throwable.
     */
    public final void syncCityList() {
        try {
            VisitStore cityData = new VisitStore(this, 14);
            JSONObject payload = new JSONObject();
            payload.put("last_city_id", cityData.getLastCityId());
            payload.put("city_total_count", ((JSONArray) cityData.cityList).length());
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> body = new RequestSigner(this, 7).sign(payload, timestamp);
            EndpointRequest2 request = new EndpointRequest2(
                new SettingsResponseListener(this, cityData, 0),
                new MiscCallbacks(27), body, 17, '\0');
            Application app = getApplication();
            ((TalvoMexApplication) app).submitRequest(request, "CitySync");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Clearing the cache string and time makes the next onCreate take the loadPreferences path
     * instead of stale cached values.
     */
    public final void saveFilterToggle(String filterKey, boolean isChecked) {
        try {
            // Invalidate the cached settings before sending the change
            StorageManager sp = StorageManager.createForId("default");
            sp.putString("settings_cache", "");
            sp.putInt(0, "settings_cache_time");
            RequestSigner signer = new RequestSigner(this, 7);
            JSONObject payload = new JSONObject();
            payload.put("type", filterKey);
            // Inverts the checkbox to match applyPreferences: a key k checked sends
            // {"type":"k","k":0}, unchecked sends 1.
            payload.put(filterKey, !isChecked ? 1 : 0);
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> body = signer.sign(payload, timestamp);
            EndpointRequest2 request = new EndpointRequest2(
                new MyPreferencesCallback(this, 1),
                new MyPreferencesCallback(this, 2), body, 15, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 2345 updates the city id and the city title.
        if (requestCode == 2345 && resultCode == RESULT_OK) {
            cityId = data.getExtras().getString("city_id");
            ViewHelper.setTextFromExtra(data, "city",
                (TextView) findViewById(R.id.city_title));
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        // Enter animation 0 means none; the closing screen slides out with push_out_bottom.
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every SDK level except 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager appPrefs = StorageManager.createForId("default");

        setContentView(R.layout.old_match_preferences_new);
        photoFilterToggle = (AppCompatCheckBox) findViewById(R.id.pref_toggle1);
        otherFilterToggle = (AppCompatCheckBox) findViewById(R.id.pref_toggle2);
        // Content stays hidden behind the progress view until settings are loaded.
        findViewById(R.id.account_progress).setVisibility(View.VISIBLE);
        findViewById(R.id.account_root).setVisibility(View.GONE);

        findViewById(R.id.ic_nav).setOnClickListener(new PreferencesClickListener2(this, 0));
        boolean isIndia = a_2.s(
            getSharedPreferences("MyPref", Context.MODE_PRIVATE), "country", "", "india");
        if (isIndia) {
            findViewById(R.id.sub_txt).setVisibility(View.VISIBLE);
            findViewById(R.id.city_change).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.sub_txt).setVisibility(View.GONE);
            findViewById(R.id.city_change).setVisibility(View.GONE);
        }
        findViewById(R.id.submit_btn).setOnClickListener(
            new PreferencesClickListener2(this, 3));
        try {
            // An empty cache goes straight to the server.
            if (appPrefs.getString("settings_cache", "").equals("")) {
                hasCachedSettings = false;
                loadPreferences();
            } else {
                try {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                // The cached settings are stored encrypted; an unreadable cache is loaded from the server
                String cachedJson = appPrefs.getString("settings_cache", "");
                JSONObject response;
                try {
                    // The cache is a JSON object whose data, nonce and signature fields are
                    // decrypted into the settings JSON text.
                    JSONObject encrypted = new JSONObject(cachedJson);
                    String decrypted = PayloadDecryptor.decrypt(
                        encrypted.getString("data"),
                        encrypted.getString("nonce"),
                        encrypted.getString("signature"));
                    response = new JSONObject(decrypted);
                } catch (Exception ignored) {
                    // An undecryptable or malformed cache is treated like an empty one.
                    response = null;
                }
                if (response == null) {
                    hasCachedSettings = false;
                    loadPreferences();
                } else {
                    // Set before applyPreferences, which reads it to trigger refreshPreferences.
                    hasCachedSettings = true;
                    applyPreferences(response);
                    // The city list sync runs only on the cached path, since loadPreferences sends
                    // the same city payload itself.
                    syncCityList();
                }
            }
        } catch (Exception ignored) {
        }
        View rootView = findViewById(R.id.root_view);
        InsetsListenerFactory insetsListener = new InsetsListenerFactory(25);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Match Preferences");
        super.onResume();
    }
}
