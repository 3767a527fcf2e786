/*
 * Lets the user pick a city from a list built from bundled JSON data, with a search box and
 * location-permission handling around it. onCreate loads the data from a storage cache, or from
 * the cities.txt asset on first run. It fills three index-aligned lists (display names, names and
 * ids) with the top cities, followed by all cities sorted by SortComparator(6), and hands the
 * display names to a CityListAdapter. searchCity sends a signed search request tagged
 * "CityAutoFill", and onDestroy passes that same tag to removeFromCache. selectCity maps a chosen
 * label back to its id and returns the city name and id to the caller with RESULT_OK.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import b6.DialogRunnable;

import app.login.ActivityTextWatcher;
import app.login.CityListCallback;
import app.login.QuackRequest;
import app.login.SortComparator;
import app.login.ViewClickDispatcher;

import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import tasks.ExecutorTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import network.ErrorListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r3.LocationHelper;
import signing.RequestSigner;

import app.likes.CityListAdapter;

public class SelectCityActivity extends Activity {
    public static final int defaultCode = 0;
    public static final int DEFAULT_VALUE = 0;
    public CityListAdapter cityAdapter;
    /**
     * Labels of the form "name, region". Index i here matches cityNames and cityIds at i.
     */
    public ArrayList cityDisplayNames;
    public ListView citiesList;
    public ArrayList cityIds;
    public ArrayList cityNames;
    /**
     * Index-aligned pair that selectCity reads when iscurrentLocation is true; onCreate does not
     * fill them.
     */
    public ArrayList searchIds;
    public ArrayList searchNames;
    public LocationHelper locationTracker;
    public int pageSize;
    public int pageIndex;

    /**
     * Only hides when some view has focus, because its window token is needed. "input_method" is
     * the same value as Context.INPUT_METHOD_SERVICE.
     */
    public final void hideKeyboard() {
        if(this.getCurrentFocus()!=null){
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // 321 is the request code used when the popup is opened for the location-disabled case.
        // After an OK result, a location request with DialogRunnable(this, 11) starts only if
        // location is now on; any exception is swallowed.
        if(requestCode == 321 && responseCode == Activity.RESULT_OK) {
            try {if(this.locationTracker.isLocationEnabled()) {this.locationTracker.requestLocation(new DialogRunnable(this,11));
                }} catch (final Exception e) {
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // Finishes with no enter animation and a slide out to the bottom.
        this.finish();
        this.overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a local because it is checked again below for the light navigation bar.
        int sdkInt = Build.VERSION.SDK_INT;
        if(sdkInt != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();

        try {
            // The application's initFlag picks between two layouts. Only the newer layout also
            // sets a white navigation bar, and on API 26 and above it asks for dark navigation
            // icons via SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.
            boolean useNewLayout = ((TalvoMexApplication)this.getApplication()).initFlag;
            this.setContentView(useNewLayout ? R.layout.old_reg_search_city_new : R.layout.old_reg_search_city);
            if(useNewLayout) {
                this.getWindow().setNavigationBarColor(Color.WHITE);
                if(sdkInt >= Build.VERSION_CODES.O){
                    this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        } catch (final Exception e) {
        }

        // A "mycity" extra of any value only changes the title.
        if(this.getIntent().hasExtra("mycity")) {
            ((TextView)this.findViewById(R.id.actionbar_title)).setText("My city");
        }

        View rootView = this.findViewById(R.id.root_view);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new ExecutorTask(20));

        this.citiesList = (ListView)this.findViewById(R.id.cities_list);
        // An exception anywhere in this block stops list filling and is swallowed. The adapter
        // below is still built with whatever was added, so a load failure gives an empty or
        // partial list rather than a crash. If parsing fails, topCities stays null and the first
        // loop throws at once.
        try {
            this.cityDisplayNames = new ArrayList();
            this.cityNames = new ArrayList();
            this.cityIds = new ArrayList();
            StorageManager storage = StorageManager.createForId("default");
            JSONArray topCities = null;
            JSONObject regions = null;
            JSONArray cities = null;

            // The city list is cached in storage after the first read from the bundled asset
            try {
                // "city_full_txt" is overwritten with an empty string on each start; the data
                // itself is kept under "city_full_txtv2".
                storage.putString("city_full_txt", "");
                JSONObject cityData;
                // An empty cache means a first run: the asset is read in 1024-byte chunks and
                // stored. The chunks are decoded together, so a multi-byte UTF-8 character split
                // across two chunks stays whole.
                if(storage.getString("city_full_txtv2", "").equals("")) {
                    InputStream stream = this.getAssets().open("cities.txt");
                    byte[] buffer = new byte[1024];
                    StringBuilder builder = new StringBuilder();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    try {
                        while(true) {
                            int read = stream.read(buffer);
                            if(read == -1) {
                                break;
                            }

                            bytes.write(buffer, 0, read);
                        }
                    } finally {
                        stream.close();
                    }
                    builder.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));

                    // Once the decoded text is cached, later starts skip the asset and parse the
                    // stored string instead.
                    storage.putString("city_full_txtv2", builder.toString());
                    cityData = new JSONObject(builder.toString());
                } else {
                    cityData = new JSONObject(storage.getString("city_full_txtv2", ""));
                }

                // The data must hold a "regions" object mapping region ids to names, plus "cities"
                // and "top_cities" arrays of objects with "name", "rid" and "cid".
                regions = cityData.getJSONObject("regions");
                cities = cityData.getJSONArray("cities");
                topCities = cityData.getJSONArray("top_cities");
            } catch (final Exception e) {
            }

            // Top cities come first, in file order. For {"name":"Pune","rid":"12"} with regions
            // {"12":"Maharashtra"} the label is "Pune, Maharashtra". An unknown rid leaves "Pune,
            // ", because the separator is appended before the lookup.
            for(int index = 0; index < topCities.length(); ++index) {
                JSONObject city = topCities.getJSONObject(index);
                ArrayList displayNames = this.cityDisplayNames;
                StringBuilder displayName = new StringBuilder();
                displayName.append(city.getString("name"));
                displayName.append(", ");
                String regionId = city.getString("rid");
                String regionName = "";
                try {
                    regionName = regions.getString(regionId);
                } catch (final JSONException e) {
                }

                displayName.append(regionName);
                displayNames.add(displayName.toString());
                this.cityNames.add(city.getString("name"));
                this.cityIds.add(city.getString("cid"));
            }

            // The full list is copied into a Java list so Collections.sort can order it;
            // optJSONObject yields null for any entry that is not an object.
            ArrayList sortedCities = new ArrayList();

            for(int index = 0; index < cities.length(); ++index) {
                sortedCities.add(cities.optJSONObject(index));
            }

            Collections.sort(sortedCities, new SortComparator(6));
            JSONArray sortedArray = new JSONArray(sortedCities);

            // All cities follow in sorted order, so a city present in both arrays appears twice.
            // indexOf in selectCity then resolves it to its first, top-cities entry.
            for(int index = 0; index < sortedArray.length(); ++index) {
                JSONObject city = sortedArray.getJSONObject(index);
                ArrayList displayNames = this.cityDisplayNames;
                StringBuilder displayName = new StringBuilder();
                displayName.append(city.getString("name"));
                displayName.append(", ");
                String regionId = city.getString("rid");
                String regionName = "";
                try {
                    regionName = regions.getString(regionId);
                } catch (final JSONException e) {
                }

                displayName.append(regionName);
                displayNames.add(displayName.toString());
                this.cityNames.add(city.getString("name"));
                this.cityIds.add(city.getString("cid"));
            }
        } catch (final Exception e) {
        }

        // The adapter receives cityDisplayNames only after the list is fully built.
        this.cityAdapter = new CityListAdapter(this, this.cityDisplayNames, -1, -1, false);
        this.citiesList.setScrollingCacheEnabled(false);
        this.citiesList.setAdapter(this.cityAdapter);

        (this.findViewById(R.id.back_menu)).setOnClickListener(new ViewClickDispatcher(this, 13));
        ((TextView) this.findViewById(R.id.search_box)).addTextChangedListener(new ActivityTextWatcher(this,8));

    }

    @Override
    public final void onDestroy() {
        // "CityAutoFill" is the same tag searchCity submits its requests under.
        super.onDestroy();
        ((TalvoMexApplication)this.getApplication()).removeFromCache("CityAutoFill");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 12345 is handled, and either of the first two grant results counts as
        // granted. With location on, a location request starts. With location off, "Location
        // disabled" is reported and the popup opens with permission=false for result code 321,
        // which onActivityResult answers. On refusal, "Permission declined" is reported and the
        // popup opens with permission=true, with no result expected.
        if(requestCode == 12345) {
            try {
                if(grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if(this.locationTracker.isLocationEnabled()) {
                        this.locationTracker.requestLocation(new DialogRunnable(this,11));
                    } else {
                        this.locationTracker.report("Location disabled", "permission_error");
                        // makeCustomAnimation with 0, 0 opens the popup with no transition
                        // animation.
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, 0, 0);
                        this.startActivityForResult(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", false), 321, options.toBundle());
                    }
                } else {
                    this.locationTracker.report("Permission declined", "permission_error");
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(this, 0, 0);
                    this.startActivity(new Intent(this, LocationPermissionDeniedPopup.class).putExtra("permission", true), options.toBundle());
                }
            } catch (final Exception e) {
            }
        }

    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Select city");
        // Tracked as "Select city" before the superclass runs.
        super.onResume();
    }

    /**
     * Builds the body {type, country, city} and signs it with RequestSigner(activity, 7) using the
     * current time. It then adds device and timestamp to the signed parameters, and timestamp
     * carries the same time value the signature used. Two separate CityListCallback instances
     * serve as success and error listeners. Any Throwable is swallowed, so a failure neither sends
     * nor reports anything.
     */
    public static void searchCity(SelectCityActivity activity, String name) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", "search");
            jSONObject.put("country", "India");
            jSONObject.put("city", name);
            long time = System.currentTimeMillis();
            HashMap requestParams = new RequestSigner(activity, 7).sign(jSONObject, time);
            requestParams.put("device", "app");
            requestParams.put("timestamp", Long.toString(time));
            QuackRequest request =  new QuackRequest((Object) new CityListCallback(activity), (ErrorListener) new CityListCallback(activity), requestParams, 4);
            ((TalvoMexApplication) activity.getApplicationContext()).submitRequest(request, "CityAutoFill");
           } catch (Throwable th) {
        }
    }

    /**
     * Finds the id by the label's position: in cityDisplayNames and cityIds normally, or in
     * searchNames and searchIds when iscurrentLocation is true. The text after the last ", " is
     * then stripped, so "Pune, Maharashtra" becomes "Pune". A name without ", " comes back
     * unchanged, because ", " plus the whole name is never found inside it.
     */
    public final void selectCity(String name, boolean iscurrentLocation) {
        String mid = "";
        if (!iscurrentLocation) {
            mid = (String) this.cityIds.get(this.cityDisplayNames.indexOf(name));
        } else {
            mid = (String) this.searchIds.get(this.searchNames.indexOf(name));
        }
        String cityName = "";
        String toremove = "";
        try {
            String[] temp = name.split(", ");
            String country = temp[temp.length - 1];
            toremove = ", " + country;
            cityName = name.replace(toremove, "");
        } catch (Exception e) {
            cityName = name;
        }
        Intent intent = new Intent();
        intent.putExtra("city", cityName);
        intent.putExtra("city_id", mid);
        // The keyboard is hidden while this activity still holds focus. The result is set before
        // finish so the caller receives it.
        hideKeyboard();
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

}
