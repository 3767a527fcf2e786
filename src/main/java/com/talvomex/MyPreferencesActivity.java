/*
 * Shows and edits the user's match preferences: two toggles, an age range slider, a distance
 * slider and a city row. onCreate shows a progress view, then fills the screen from an encrypted
 * cache in settings_cache, or asks the server when that cache is empty or fails to decrypt.
 * applySettings reads one settings JSON object into the views and the fields age1, age2 and
 * city_id, and when the cache was used it also starts a further signed request. updateSetting
 * clears the cache and sends one changed toggle value, and onActivityResult takes a newly picked
 * city.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.callbacks2.ApiRequest6;
import app.callbacks2.MiscCallbacks;
import app.callbacks2.PreferenceToggleListener;
import app.callbacks2.PreferencesCallbacks;
import app.callbacks2.PreferencesClickListener;
import app.callbacks2.PreferencesResponseCallback;
import app.callbacks2.ViewHelper;
import app.tasks3.TaskRunnable;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.google.android.gms.internal.auth.a_2;
import com.talvomex.utils.StorageManager;

import io.apptik.widget.MultiSlider;

import java.util.HashMap;
import java.util.WeakHashMap;

import crypto.PayloadDecryptor;

import app.response.ResponseDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

import r3.VisitStore;
import signing.RequestSigner;

import insets.WindowInsetsListener;

public class MyPreferencesActivity extends Activity {
    /**
     * Holds 0, which is used as the SharedPreferences mode when opening MyPref and also written as
     * the reset value of settings_cache_time.
     */
    public static final int NO_VALUE;
    public SwitchCompat newphoto;
    public SwitchCompat newother;
    /**
     * Lower and upper ends of the age range, kept as the strings the server sent and parsed with
     * Integer.parseInt when the slider thumbs are set.
     */
    public String age1;
    public String age2;
    /**
     * True only when onCreate applied settings taken from the decrypted cache, and in that case
     * applySettings calls startRefreshingWork; every network-load path in onCreate sets it false
     * first.
     */
    public boolean flag;
    /**
     * Starts empty and is replaced by the server's city_id in applySettings, or by the city_id
     * extra when a city is picked in onActivityResult.
     */
    public String city_id = "";

    static {
        NO_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager sharedPreferences = StorageManager.createForId("default");
        setContentView(R.layout.old_match_preferences);
        newphoto = (SwitchCompat) findViewById(R.id.pref_toggle1);
        newother = (SwitchCompat) findViewById(R.id.pref_toggle2);
        // The progress view stays up and the content root stays hidden until settings are applied;
        // loadSettings sets the same pair of visibilities again.
        findViewById(R.id.account_progress).setVisibility(View.VISIBLE);
        findViewById(R.id.account_root).setVisibility(View.GONE);
        findViewById(R.id.ic_nav).setOnClickListener(new PreferencesClickListener(this, 1));
        if (a_2.s(getSharedPreferences("MyPref", NO_VALUE), "country", "", "india")) {
            findViewById(R.id.sub_txt).setVisibility(View.VISIBLE);
            findViewById(R.id.city_change).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.sub_txt).setVisibility(View.GONE);
            findViewById(R.id.city_change).setVisibility(View.GONE);
        }
        findViewById(R.id.submit_btn).setOnClickListener(new PreferencesClickListener(this, 2));
        try {
            // An empty settings_cache, which is also the default when the key is absent, means
            // nothing is cached, so the settings are requested from the server.
            if (sharedPreferences.getString("settings_cache", "").equals("")) {
                this.flag = false;
                loadSettings();
            } else {
                try {
                    getSharedPreferences("MyPref", NO_VALUE);
                } catch (Exception e) {
                }
                String body = sharedPreferences.getString("settings_cache", "");
                String decrypted;
                // The cached settings are stored as an encrypted, signed payload
                try {
                    JSONObject res = new JSONObject(body);
                    // The cache is a JSON object whose data, nonce and signature strings all go to
                    // PayloadDecryptor; a missing key throws and is handled by the catch below.
                    decrypted = PayloadDecryptor.decrypt(res.getString("data"), res.getString("nonce"), res.getString("signature"));
                } catch (Exception e2) {
                    // If the cache fails to parse or decrypt, it is cleared and a fresh network
                    // load is made instead, as for an empty cache.
                    sharedPreferences.putString("settings_cache", "");
                    // putInt takes the value first, so this stores 0 under settings_cache_time.
                    sharedPreferences.putInt(NO_VALUE, "settings_cache_time");
                    decrypted = null;
                }
                if (decrypted == null) {
                    this.flag = false;
                    loadSettings();
                } else {
                    // The decrypted text must itself be JSON; if parsing fails, the outer catch
                    // drops it and the screen is left with the progress view showing.
                    JSONObject payload = new JSONObject(decrypted);
                    this.flag = true;
                    applySettings(payload);
                    // After cached settings are shown, the nearby-city request runs as well.
                    loadNearbyCities();
                }
            }
        } catch (Exception e3) {
        }
        // Insets handling on the root view is set up on every path, including when loading above
        // threw, because that catch swallows the error.
        View rootUi = findViewById(R.id.root_view);
        WindowInsetsListener listener = new WindowInsetsListener(20);
        WeakHashMap tagStore = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootUi, listener);
    }

    /**
     * Builds the request body from the local visit store and submits a signed request with
     * PreferencesResponseCallback in mode 0; any exception is dropped, so a failure leaves the
     * progress view visible.
     */
    public final void loadSettings() {
        try {
            findViewById(R.id.account_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.account_root).setVisibility(View.GONE);
            long currentTimeMillis = System.currentTimeMillis();
            VisitStore dbHelper = new VisitStore(this, 14);
            JSONObject body = new JSONObject();
            body.put("last_city_id", dbHelper.getLastCityId());
            // city_total_count is the number of entries in the store's cities array, sent together
            // with the last city id.
            body.put("city_total_count", ((JSONArray) dbHelper.cities).length());
            // The signer combines the JSON body and the current time into the parameter map the
            // request carries.
            HashMap requestMap = new RequestSigner(this, 7).sign(body, currentTimeMillis);
            ApiRequest6 req = new ApiRequest6(new PreferencesResponseCallback(this, dbHelper, 0), new PreferencesCallbacks(this, 1), requestMap, 15, false);
            ((TalvoMexApplication) getApplication()).submitRequest(req, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a signed empty JSON body; both the success and error callbacks are
     * PreferencesCallbacks, in modes 2 and 3.
     */
    public final void startRefreshingWork() {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            HashMap requestMap = new RequestSigner(this, 7).sign(new JSONObject(), currentTimeMillis);
            ApiRequest6 req = new ApiRequest6(new PreferencesCallbacks(this, 2), new PreferencesCallbacks(this, 3), requestMap, 17, false);
            ((TalvoMexApplication) getApplication()).submitRequest(req, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the same body as loadSettings, but with PreferencesResponseCallback in mode 1, a
     * MiscCallbacks error handler, the three-argument ApiRequest6 constructor and the tag CitySync
     * instead of the activity; any Throwable is caught.
     */
    public final void loadNearbyCities() {
        try {
            VisitStore dbHelper = new VisitStore(this, 14);
            JSONObject body = new JSONObject();
            body.put("last_city_id", dbHelper.getLastCityId());
            body.put("city_total_count", ((JSONArray) dbHelper.cities).length());

            long currentTimeMillis = System.currentTimeMillis();
            HashMap requestMap = new RequestSigner(this, 7).sign(body, currentTimeMillis);

            PreferencesResponseCallback requestHandler = new PreferencesResponseCallback(this, dbHelper, 1);
            MiscCallbacks errorHandler = new MiscCallbacks(11);
            ApiRequest6 req = new ApiRequest6(requestHandler, errorHandler, requestMap);
            ((TalvoMexApplication) getApplication()).submitRequest(req, "CitySync");
        } catch (Throwable ignored) {
        }
    }

    public final void updateSetting(final String key, boolean currentValue) {
        try {
            StorageManager sharedPreferences = StorageManager.createForId("default");
            // Clearing the cache first means the next onCreate asks the server again instead of
            // showing values from before this change.
            sharedPreferences.putString("settings_cache", "");
            sharedPreferences.putInt(NO_VALUE, "settings_cache_time");
            RequestSigner signer = new RequestSigner(this, 7);

            JSONObject requestBody = new JSONObject();
            requestBody.put("type", key);
            // The stored value is the inverse of currentValue: true is sent as 0 and false as 1,
            // matching applySettings, where 0 shows a toggle as checked.
            requestBody.put(key, currentValue ? 0 : 1);

            long timestamp = System.currentTimeMillis();
            HashMap reqHeaders = signer.sign(requestBody, timestamp);
            ApiRequest6 req = new ApiRequest6(
                    new PreferencesCallbacks(this, 4),
                    new PreferencesCallbacks(this, 5),
                    reqHeaders,
                    14,
                    false
            );
            ((TalvoMexApplication) getApplication()).submitRequest(req, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills every preference view from one settings object; the steps run in order in a single
     * try, so a missing key or a bad number stops all later steps silently.
     */
    public final void applySettings(JSONObject settings) {
        String obj;
        int result;
        try {
            // A missing or non-integer success field ends the method before any view is touched.
            result = settings.getInt("success");
        } catch (Exception e2) {
            return;
        }

        // A success value of 10 opens UserBannedActivity, but the method still goes on to fill the
        // views.
        if (result == 10) {
            try {
                getSharedPreferences("MyPref", NO_VALUE);
            } catch (Exception e3) {
            }

            try {
                startActivity(new Intent(this, UserBannedActivity.class));
            } catch (Exception e4) {
            }
        }
        try {
            // Listeners are attached only after setChecked, so setting these starting values does
            // not reach them.
            this.newphoto.setChecked(settings.getInt("filter_photo") == 0);
            this.newother.setChecked(settings.getInt("filter_other") == 0);
            this.newphoto.setOnCheckedChangeListener(new PreferenceToggleListener(this, 0));
            this.newother.setOnCheckedChangeListener(new PreferenceToggleListener(this, 1));
            this.age1 = settings.getString("age1");
            this.age2 = settings.getString("age2");

            try {
                // Either bound arriving as the text null or as an empty string falls back to 18 or
                // 70; for example age1 "null" and age2 "45" give thumbs at 18 and 45 and the label
                // "18 to 45".
                if (this.age1.equals("null") || this.age1.equals("")) {
                    this.age1 = "18";
                }
                if (this.age2.equals("null") || this.age2.equals("")) {
                    this.age2 = "70";
                }
            } catch (Exception ignored) {

            }
            ((MultiSlider) findViewById(R.id.range_slider6)).getThumb(0).setValue(Integer.parseInt(this.age1));
            ((MultiSlider) findViewById(R.id.range_slider6)).getThumb(1).setValue(Integer.parseInt(this.age2));
            ((TextView) findViewById(R.id.age_range)).setText(this.age1 + " to " + this.age2);
            ((MultiSlider) findViewById(R.id.range_slider6)).setOnThumbValueChangeListener(new PreferencesCallbacks(this, 6));
            // Unlike the check in onCreate, this one trims the stored country and ignores its
            // case; for that country the distance label and slider are hidden and the city block
            // becomes clickable.
            if (getSharedPreferences("MyPref", NO_VALUE).getString("country", "").trim().equalsIgnoreCase("india")) {
                findViewById(R.id.sub_txt).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.sub_txt)).setText(settings.optString("pref_km_text"));
                findViewById(R.id.city_block).setOnClickListener(new PreferencesClickListener(this, 3));
                findViewById(R.id.city_range).setVisibility(View.GONE);
                findViewById(R.id.seek_bar).setVisibility(View.GONE);
            } else {
                findViewById(R.id.sub_txt).setVisibility(View.GONE);
                findViewById(R.id.city_text).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.city_title)).setTypeface(null, Typeface.BOLD);
            }
            // getString throws when city_id or city is absent, and the final catch then skips the
            // slider limits, the distance label and the posted task.
            this.city_id = settings.getString("city_id");
            ((TextView) findViewById(R.id.city_title)).setText(settings.getString("city"));
            ((MultiSlider) findViewById(R.id.seek_bar)).setMax(settings.getInt("maximum_miles"));

            ((MultiSlider) findViewById(R.id.seek_bar)).setMin(settings.getInt("minimum_miles"));
            ((MultiSlider) findViewById(R.id.seek_bar)).setStep(5);
            ((MultiSlider) findViewById(R.id.seek_bar)).setOnThumbValueChangeListener(new ResponseDispatcher(13, this, settings));
            // The distance seek bar takes its limits from maximum_miles and minimum_miles and
            // moves in steps of 5, and miles sets both the thumb and the label.
            int intExtra = settings.getInt("miles");

            ((MultiSlider) findViewById(R.id.seek_bar)).getThumb(0).setValue(intExtra);

            // A distance_type of kms labels the value Kilometers, and anything else labels it
            // Miles; for example miles 25 with kms gives "25 Kilometers".
            if (settings.getString("distance_type").equals("kms")) {
                obj = "Kilometers";
            } else {
                obj = "Miles";
            }
            ((TextView) findViewById(R.id.city_range)).setText(settings.getInt("miles") + " " + obj);
            // Posting queues the task on the view's message queue, so it runs after this method
            // has returned.
            findViewById(R.id.account_root).post(new TaskRunnable(this, 16));
            if (flag) {
                startRefreshingWork();
            }
        } catch (Exception e11) {
        }
    }

    @Override
    public final void onBackPressed() {
        this.finish();
        // Exit uses push_out_bottom with no enter animation.
        this.overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 2345 with RESULT_OK is handled, and the returned city_id and city
        // replace the current ones.
        if (requestCode == 2345 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = intent.getExtras();
            this.city_id = bundle.getString("city_id");
            ViewHelper.setTextFromExtra(intent, "city", (TextView) this.findViewById(R.id.city_title));
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Match Preferences");
        super.onResume();
    }
}
