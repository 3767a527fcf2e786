/*
 * Asks the user to fill in a missing city, in one of two modes chosen by the country stored in
 * MyPref. For India the form stays hidden while loadCities posts a signed request for the city
 * list, and a picker result (request 2345) supplies a name and a city id. Elsewhere the form shows
 * at once, and the device location is read through fetchLocation, the permission callback, the
 * location popup (request 321) and fetchCityName. callChange builds the signed update from
 * whichever fields were filled.
 */
package com.talvomex.login;

import android.content.pm.ActivityInfo;
import app.login.VerifyFirebaseRequest;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import app.keys.CallbackDispatcher;

import app.login.ChangeCityResponseHandler;
import app.login.CityClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import androidx.core.content.ContextCompat;
import app.callbacks.LoginStatusCallback;
import androidx.core.app.ActivityCompat;
import tasks.ExecutorTask;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import signing.RequestSigner;
import r3.LocationHelper;
import r3.VisitStore;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

public class ChangeCityActivity extends Activity {
    public static final int zeroConstant = 0;

    public TextInputLayout spnrCity;
    /**
     * city and country start null; country comes from MyPref in onCreate, and city is filled by
     * the picker result.
     */
    public String city, country, region;
    /**
     * These start as empty strings, not null, so callChange can test cityId and put the
     * coordinates even when nothing was picked or fetched.
     */
    public String cityId= "", latitude= "", longitude= "";
    public ProgressDialog mProgressDialog;
    /**
     * Created anew by each fetchLocation call. fetchCityName, the permission callback and the
     * request-321 result all use it, so fetchLocation must run first.
     */
    public LocationHelper locationHelper;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = Build.VERSION.SDK_INT;
        // Reset so callChange always has a string for region, even when none was fetched.
        region="";
        if (i != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.old_change_city2);
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
        spnrCity = findViewById(R.id.city_spinner);

        // The form stays hidden behind the progress view until the city data arrives (India only).
        findViewById(R.id.root_layout).setVisibility(View.GONE);
        findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);

        // The field is not focusable but is clickable, so a tap never raises the keyboard. The tap
        // reaches CityClickListener instead: mode 0 on the EditText, mode 1 on the surrounding
        // layout.
        spnrCity.getEditText().setFocusable(false);
        spnrCity.setClickable(true);
        spnrCity.getEditText().setClickable(true);
        spnrCity.getEditText().setOnClickListener(new CityClickListener(this, 0));
        spnrCity.setOnClickListener(new CityClickListener(this, 1));

        country = getSharedPreferences("MyPref", MODE_PRIVATE).getString("country", "");
        // The test trims and ignores case, so " INDIA " matches. callChange repeats the same test,
        // so both must change together.
        if (country.trim().equalsIgnoreCase("india")) {
            findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
            // Only this branch gives city_sub_txt a listener; onActivityResult fires it through
            // performClick in the use_gps case.
            findViewById(R.id.city_sub_txt).setOnClickListener(new CityClickListener(this, 2));
            findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.city_location).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.city_static_txt)).setText("Hey " +
                    getSharedPreferences("MyPref", MODE_PRIVATE).getString("username", "") +
                    "!! We made a mistake! We missed to record your city. Please enter your city and hit Submit!");
            loadCities();
        } else {
            findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
            findViewById(R.id.city_arrow).setVisibility(View.GONE);
            findViewById(R.id.city_location).setVisibility(View.VISIBLE);
            // Nothing loads outside India, so the form shows and the progress view hides at once.
            findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.visitors_progress).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.city_static_txt)).setText("Hey " +
                    getSharedPreferences("MyPref", MODE_PRIVATE).getString("username", "") +
                    "!! We made a mistake! We missed to record your location. Please select your location and hit Submit!");
        }

        findViewById(R.id.submit_btn).setOnClickListener(new CityClickListener(this, 3));

        View rootView = findViewById(R.id.root_view);
        ExecutorTask insetsListener = new ExecutorTask(6);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    /**
     * Gets the device location in stages. A missing permission requests fine and coarse with code
     * 12345 and returns, leaving the rest to onRequestPermissionsResult. A disabled location
     * setting opens LocationPermissionDeniedPopup for result 321, leaving the rest to
     * onActivityResult. Otherwise fetchCityName runs right away.
     */
    public final void fetchLocation() {
        locationHelper = new LocationHelper(this);
        // Stops only when both permissions are missing; either one alone is enough to go on.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            String[] permissionArray = {Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            locationHelper.report("Permission requested", "permission_error");
            ActivityCompat.requestPermissions(ChangeCityActivity.this, permissionArray, 12345);

            return;
        }
        if (locationHelper.isLocationEnabled()) {
            fetchCityName();
        } else {
            Bundle mbundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
            // permission=false is passed when the grant exists but location is off; the declined
            // branch in onRequestPermissionsResult passes true.
            startActivityForResult(new Intent(ChangeCityActivity.this, LocationPermissionDeniedPopup.class).
                    putExtra("permission", false), 321, mbundle);
        }

    }

    /**
     * Shows a placeholder in the city field and asks locationHelper for a location, answered
     * through LoginStatusCallback mode 6. If either call throws, the placeholder text stays.
     */
    public final void fetchCityName() {
        try {
            spnrCity.getEditText().setText("Fetching...");
            locationHelper.requestLocation(new LoginStatusCallback(this, 6));
        } catch (Exception e) {
        }
    }

    public final void loadCities() {
        // Neither back nor an outside touch cancels the dialog, so the user stays on it while the
        // city request runs.
        mProgressDialog = new ProgressDialog(new ContextThemeWrapper(ChangeCityActivity.this, android.R.style.Theme_Holo_Light_Dialog));
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setTitle("");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        try {
            JSONObject object = new JSONObject();
            // The request reports the last stored city id and the size of the stored list, both
            // read from the VisitStore built with 14; its cities value is cast to JSONArray.
            VisitStore cityStorage = new VisitStore(this, 14);

            object.put("last_city_id", cityStorage.getLastCityId());
            object.put("city_total_count", ((JSONArray) cityStorage.cities).length());
            long timestamp = System.currentTimeMillis();
            // Signs the JSON together with the current time; the map returned becomes the
            // request's parameters.
            HashMap<String, String> postParams = new RequestSigner(this, 7).sign(object, timestamp);

            VerifyFirebaseRequest request = new VerifyFirebaseRequest(
                    new CallbackDispatcher(1, this, cityStorage),
                    new ChangeCityResponseHandler(this, 0),
                    postParams,
                    4,
                    false
            );
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);

        } catch (Exception exception) {
        }
    }


    /**
     * Builds and submits the city update. It always sends the country, and outside India it also
     * sends lat, long and region, which stay empty strings unless something filled them. A
     * non-empty cityId wins over the name: cityId "" with city "Pune" sends "Pune", while cityId
     * "42" sends "42".
     */
    public final void callChange() {
        try {
            JSONObject object = new JSONObject();

            object.put("country", country);
            if (!country.trim().equalsIgnoreCase("india")) {
                object.put("lat", latitude);
                object.put("long", longitude);
                object.put("region", region);
            }
            if (cityId != null && !cityId.equals("")) {
                object.put("city", cityId);
            } else {
                object.put("city", city);
            }
            object.put("type", "changecityv2");


            long timestamp = System.currentTimeMillis();

            HashMap<String, String> postParams = new RequestSigner(this, 7).sign(object, timestamp);

            VerifyFirebaseRequest request = new VerifyFirebaseRequest(
                    new ChangeCityResponseHandler(this, 2),
                    new ChangeCityResponseHandler(this, 3),
                    postParams,
                    3
            );
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);

        } catch (Exception exception) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {

            // Request 2345 with RESULT_OK returns a chosen city. A use_gps extra replaces that
            // with a click on city_sub_txt and skips the rest.
            if (requestCode == 2345 && resultCode == Activity.RESULT_OK) {
                if (intent.hasExtra("use_gps")) {
                    findViewById(R.id.city_sub_txt).performClick();
                    return;
                }

                // Both the name and the id are kept; callChange sends the id whenever it is
                // non-empty.
                city = intent.getExtras().getString("city");
                cityId = intent.getExtras().getString("city_id");
                spnrCity.getEditText().setText(city);
                spnrCity.setBackground(getDrawable(R.drawable.signup_field_bg2_focus));
                findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                findViewById(R.id.city_error_mark).setVisibility(View.GONE);

            } else if (requestCode == 321 && resultCode == Activity.RESULT_OK) {
                if (locationHelper.isLocationEnabled()) {
                    fetchCityName();
                }
            }
        } catch (Exception e) {
        }


    }


    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }




    @Override
    public final void onDestroy() {
        ((TalvoMexApplication)getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    /**
     * Continues fetchLocation after the prompt with code 12345. Granted and enabled fetches the
     * city, and granted but disabled opens the popup for result 321. Declined opens the popup with
     * permission=true through startActivity, so no result comes back in that case.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12345) {
            try {
                // Either fine or coarse is enough. grantResults[1] is read only when grantResults[0]
                // is denied, and any out-of-range error is swallowed by the catch.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (locationHelper.isLocationEnabled()) {
                        fetchCityName();
                    } else {
                        locationHelper.report("Location disabled", "permission_error");
                        Bundle mbundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        startActivityForResult(new Intent(ChangeCityActivity.this, LocationPermissionDeniedPopup.class).
                                putExtra("permission", false), 321, mbundle);
                    }
                } else {
                    locationHelper.report("Permission declined", "permission_error");
                    Bundle mbundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                    startActivity(new Intent(ChangeCityActivity.this, LocationPermissionDeniedPopup.class).putExtra("permission", true), mbundle);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication)getApplication()).trackScreenView(this, "Change city");
        super.onResume();
    }
}
