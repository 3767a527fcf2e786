/*
 * Collects the user's city during signup, either from a picker screen whose answer returns to
 * onActivityResult under code 2345, or from device location. Location follows the path
 * checkLocationPermission, then a runtime request with code 12345, then
 * onRequestPermissionsResult, then fetchLocation. When location services are off, a popup opens
 * under code 321, and an OK result from it retries the fetch. On create the screen also reads the
 * local cities table and sends its highest city_id and row count in a request tagged "CitySync".
 * locationHelper is only created in checkLocationPermission, so the result callbacks that use it
 * rely on that method having run.
 */
package com.talvomex.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import prefs.PrefsProvider;

import data.CityDatabaseHelper;

import codec.PayloadEncoder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.google.android.material.textfield.TextInputLayout;
import r3.LocationHelper;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;

import location.LocationCallback;

import b3.CitySyncErrorListener;
import handlers.ErrorCallback;

import java.util.HashMap;

import signup.SignupRequest;
import signup.CityClickListener;

import org.json.JSONObject;

public class NewFlowCityActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final int REQUEST_NONE = 0;
    /**
     * Read from the "pending_country" preference in onCreate; it decides which of the two
     * location-related views is shown.
     */
    public String countryCode;
    public String cityName;
    public String pendingCityId = "";
    public String pendingStateId = "";
    public String pendingDistrictId = "";
    /**
     * Set together with cityName from the picker result; starts as "" until a city is chosen.
     */
    public String cityId = "";
    public TextInputLayout et_city;
    /**
     * Replaced on every checkLocationPermission call; onRequestPermissionsResult and the 321
     * branch of onActivityResult call it, and a null there ends up in their catch blocks.
     */
    public LocationHelper locationHelper;
   

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558659);
        this.et_city = (TextInputLayout) findViewById(2131362363);
        this.et_city.setClickable(true);
        // With the edit text clickable but not focusable, a tap reaches the click listeners set
        // below and does not start text input.
        this.et_city.getEditText().setFocusable(false);
        this.et_city.getEditText().setClickable(true);
        findViewById(2131362667).setVisibility(View.GONE);
        // The default "" falls into the non-India branch further down.
        this.countryCode = PrefsProvider.getPrefs(this).getString("pending_country", "");
        try {
            SQLiteOpenHelper db = new CityDatabaseHelper(this);
            SQLiteDatabase database = db.getWritableDatabase();
            JSONObject jo = new JSONObject();
            int lastcity_id = 0;
            // Descending order with limit 1 gives the highest city_id. On an empty table
            // moveToFirst returns false and getInt throws, so the catch leaves lastcity_id at 0.
            Cursor lastCityRow = database.rawQuery("select city_id from cities order by city_id desc limit 1", null);
            try {
                lastCityRow.moveToFirst();
                lastcity_id = lastCityRow.getInt(lastCityRow.getColumnIndexOrThrow("city_id"));
            } catch (Exception ex) {
            }
            lastCityRow.close();
            jo.put("last_city_id", lastcity_id);
            int rows_count = 0;
            // count(*) always returns one row, so rows_count stays 0 only if reading it fails.
            Cursor rowsCount = database.rawQuery("select count(*) from cities", null);
            try {
                if (rowsCount.moveToFirst()) {
                    rows_count = rowsCount.getInt(0);
                }
            } catch (Exception ex2) {
            }
            rowsCount.close();
            jo.put("city_total_count", rows_count);
            // The helper is closed before the network call, so the database is not held open while
            // the request is pending.
            db.close();
            long time = System.currentTimeMillis();
            HashMap param = new HashMap<>();
            TalvoMexApplication app = (TalvoMexApplication) getApplicationContext();
            param.put("version_code", Integer.toString(app.getAppVersionCode()));
            param.put("data", new PayloadEncoder(this, 10).encode(jo, time));
            param.put("device", "app");
            param.put("timestamp", Long.toString(time));
            SignupRequest request = new SignupRequest(new ErrorCallback(this, 28), new CitySyncErrorListener(24), param, 3);
            ((TalvoMexApplication) getApplication()).submitRequest(request, "CitySync");
        } catch (Throwable th) {
        }
        // The match ignores case, so "India" and "INDIA" both take this branch, which shows the
        // first and third views and hides the second; every other country, including "", gets the
        // reverse.
        if (this.countryCode.equalsIgnoreCase("india")) {
            findViewById(2131362365).setVisibility(View.VISIBLE);
            findViewById(2131362358).setVisibility(View.GONE);
            findViewById(2131362352).setVisibility(View.VISIBLE);
            findViewById(2131362365).setOnClickListener(new CityClickListener(this, 0));
        } else {
            findViewById(2131362365).setVisibility(View.GONE);
            findViewById(2131362358).setVisibility(View.VISIBLE);
            findViewById(2131362352).setVisibility(View.GONE);
        }
        // These listeners are attached whatever the country, so views hidden above still carry
        // them.
        findViewById(2131362352).setOnClickListener(new CityClickListener(this, 8));
        findViewById(2131362358).setOnClickListener(new CityClickListener(this, 9));
        this.et_city.getEditText().setOnClickListener(new CityClickListener(this, 10));
        this.et_city.setOnClickListener(new CityClickListener(this, 11));
        findViewById(2131363429).setOnClickListener(new CityClickListener(this, 12));
    }

    /**
     * Either fine or coarse permission is enough. Permission alone is not: if the helper's check
     * isLocationEnabled() fails, the denied popup opens with request code 321 so onActivityResult can retry.
     */
    public final void checkLocationPermission() {
        // A fresh helper is built on each call, so later callbacks use the one from the most
        // recent check.
        this.locationHelper = new LocationHelper(this);
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            if (this.locationHelper.isLocationEnabled()) {
                fetchLocation();
                return;
            }
            // Permission is held but location is off. The popup gets permission=false and result
            // code 321 so that onActivityResult can retry.
            this.startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321);
            this.overridePendingTransition(0, 0);
            return;
        }
        // Reached only when neither fine nor coarse location is granted; code 12345 is the one
        // onRequestPermissionsResult checks.
        this.locationHelper.report("Permission requested", "permission_error");
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 12345);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12345) {
            try {
                // The indexes follow the request array at the call above: 0 is fine and 1 is
                // coarse location, and either grant is enough.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (this.locationHelper.isLocationEnabled()) {
                        fetchLocation();
                        return;
                    } else {
                        this.locationHelper.report("Location disabled", "permission_error");
                        // The same popup and code 321 as in checkLocationPermission, so an OK
                        // result brings the user back to fetchLocation.
                        this.startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321);
                    }
                } else {
                    this.locationHelper.report("Permission declined", "permission_error");
                    // Started without a result code, so after a refusal onActivityResult never
                    // retries on its own.
                    this.startActivity(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", true));
                }
                // Runs after either popup branch; the early return skips it when location is
                // fetched directly.
                this.overridePendingTransition(0, 0);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Reapplies the clickable, non-focusable setup of the city field and replaces listener modes
     * 8, 10 and 11 from onCreate with modes 5, 6 and 7.
     */
    public final void setupCityField() {
        getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            this.et_city.setClickable(true);
            this.et_city.getEditText().setFocusable(false);
            this.et_city.getEditText().setClickable(true);
            findViewById(2131362352).setOnClickListener(new CityClickListener(this, 5));
            this.et_city.getEditText().setOnClickListener(new CityClickListener(this, 6));
            this.et_city.setOnClickListener(new CityClickListener(this, 7));
        } catch (Exception ex) {
        }
    }

    public final void fetchLocation() {
        try {
            // The placeholder stays in the field while the request runs; if requestLocation
            // throws, the catch leaves it there.
            this.et_city.getEditText().setText("Fetching...");
            this.locationHelper.requestLocation(new LocationCallback(this, 10));
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Result from the city picker; results other than RESULT_OK are ignored.
            if (requestCode == 2345) {
                if (resultCode == Activity.RESULT_OK) {
                    // The presence of "use_gps", whatever its value, turns the result into a
                    // simulated tap on the location view, and no city is taken.
                    if (data.hasExtra("use_gps")) {
                        findViewById(2131362365).performClick();
                    } else {
                        this.cityName = data.getExtras().getString("city");
                        this.cityId = data.getExtras().getString("city_id");
                        // Picking a city from the list clears any pending state and district ids.
                        this.pendingStateId = "";
                        this.pendingDistrictId = "";
                        this.et_city.getEditText().setText(this.cityName);
                        findViewById(2131362667).setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == 321 && resultCode == Activity.RESULT_OK && this.locationHelper.isLocationEnabled()) {
                fetchLocation();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New flow city");
        super.onResume();
    }
}
