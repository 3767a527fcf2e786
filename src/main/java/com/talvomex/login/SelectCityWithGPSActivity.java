/*
 * Lets the user pick a city in the same way as SelectCityActivity, adding a current-location
 * button and using its own listener codes. onCreate loads the JSON city data from storage or the
 * cities.txt asset. It fills three index-aligned lists with the top cities and then all cities
 * ordered by SortComparator(6), and attaches a CityListAdapter. The current-location and back
 * views get CityGpsClickListener with 0 and 1. searchCity sends a signed request tagged
 * "CityAutoFill" and answered by SelectCityCallback, and permission or settings results lead to a
 * location request through DialogClickListener(this, 10).
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.login.ActivityTextWatcher;
import app.login.CityGpsClickListener;
import app.login.QuackRequest;
import app.login.SelectCityCallback;
import app.login.SortComparator;

import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import f4.DialogClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import network.ErrorListener;

import app.callbacks2.PaddingInsetsListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r3.LocationHelper;
import signing.RequestSigner;

import app.likes.CityListAdapter;

public class SelectCityWithGPSActivity extends Activity {
    public static final int defaultCode = 0;
    public CityListAdapter cityAdapter;
    /**
     * Labels of the form "name, region", aligned by index with cityNames and cityIds.
     */
    public ArrayList cityDisplayNames;
    public ListView citiesList;
    public ArrayList cityIds;
    public ArrayList cityNames;
    public ArrayList searchIds;
    public ArrayList searchNames;
    public LocationHelper locationTracker;
    /**
     * The hidden_layout view, looked up in onCreate after the content view is set.
     */
    public View hiddenLayout;
    public int pageSize;
    public int pageIndex;
    /**
     * Same request as SelectCityActivity.searchCity but with SelectCityCallback and request code
     * 6. The body {type, country, city} is signed with RequestSigner(activity, 7) and the current
     * time, then device and a timestamp equal to the signing time are added. Any Throwable is
     * swallowed, so nothing is sent or reported on failure.
     */
    public static void searchCity(SelectCityWithGPSActivity activity, String name) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", "search");
            jSONObject.put("country", "India");
            jSONObject.put("city", name);
            long time = System.currentTimeMillis();
            HashMap requestParams = new RequestSigner(activity, 7).sign(jSONObject, time);
            requestParams.put("device", "app");
            requestParams.put("timestamp", Long.toString(time));
            QuackRequest request =  new QuackRequest((Object) new SelectCityCallback(activity), (ErrorListener) new SelectCityCallback(activity), requestParams, 6);
            ((TalvoMexApplication) activity.getApplicationContext()).submitRequest(request, "CityAutoFill");

        } catch (Throwable th) {
        }
    }
    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // 321 matches the popup opened when location is off. After an OK result, a location
        // request starts only if location is now on; exceptions are swallowed.
        if(requestCode == 321 && responseCode == Activity.RESULT_OK) {
            try {if(this.locationTracker.isLocationEnabled()) {this.locationTracker.requestLocation(new DialogClickListener(this,10));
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
        // Portrait is locked except on API 26.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();
        // A single layout is used, and it must contain hidden_layout and current_location for the
        // lookups below.
        this.setContentView(R.layout.old_reg_search_city_c);
        hiddenLayout = findViewById(R.id.hidden_layout);

        // A "mycity" extra of any value only changes the title.
        if(this.getIntent().hasExtra("mycity")) {
            ((TextView)this.findViewById(R.id.actionbar_title)).setText("My city");
        }
        (this.findViewById(R.id.current_location)).setOnClickListener(new CityGpsClickListener(this,0));
        this.citiesList = (ListView)this.findViewById(R.id.cities_list);
        // An exception at any point ends list filling and is swallowed; the adapter is still built
        // from what was added. A failed parse leaves topCities null, so the first loop throws at
        // once and the lists stay empty.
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
                // "city_full_txt" is overwritten with an empty string each time; the data is kept
                // under "city_full_txtv2".
                storage.putString("city_full_txt", "");
                JSONObject cityData;
                // On an empty cache the whole asset is collected as bytes before decoding, so
                // UTF-8 characters split between 1024-byte reads stay intact. The text is then
                // cached for later starts.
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

                    storage.putString("city_full_txtv2", builder.toString());
                    cityData = new JSONObject(builder.toString());
                } else {
                    cityData = new JSONObject(storage.getString("city_full_txtv2", ""));
                }

                // Expected shape: a "regions" object of id-to-name pairs, plus "cities" and
                // "top_cities" arrays whose objects carry "name", "rid" and "cid".
                regions = cityData.getJSONObject("regions");
                cities = cityData.getJSONArray("cities");
                topCities = cityData.getJSONArray("top_cities");
            } catch (final Exception e) {
            }

            // Top cities come first, in file order. An id with no region entry still gets the
            // separator, giving for example "Pune, ".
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

            // Copied to a Java list for Collections.sort; optJSONObject puts null for any entry
            // that is not an object.
            ArrayList sortedCities = new ArrayList();

            for(int index = 0; index < cities.length(); ++index) {
                sortedCities.add(cities.optJSONObject(index));
            }

            Collections.sort(sortedCities, new SortComparator(6));
            JSONArray sortedArray = new JSONArray(sortedCities);

            // All cities follow in sorted order, so a city listed in both arrays appears twice.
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

        // The adapter receives cityDisplayNames only after the list is complete.
        this.cityAdapter = new CityListAdapter(this, this.cityDisplayNames, -1, -1, false);
        this.citiesList.setScrollingCacheEnabled(false);

        this.citiesList.setAdapter(this.cityAdapter);

        (this.findViewById(R.id.back_menu)).setOnClickListener(new CityGpsClickListener(this,1));
        ((TextView) this.findViewById(R.id.search_box)).addTextChangedListener(new ActivityTextWatcher(this,9));
        View rootView = this.findViewById(R.id.root_view);
        ViewCompat.setOnApplyWindowInsetsListener(rootView,new PaddingInsetsListener(20));
    }


    @Override
    public final void onDestroy() {
        // Same "CityAutoFill" tag that searchCity uses.
        super.onDestroy();
        ((TalvoMexApplication)this.getApplication()).removeFromCache("CityAutoFill");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 12345 is handled, and either of the first two grant results counts as
        // granted. With location on, a request starts. With it off, "Location disabled" is
        // reported and the popup opens for result 321. On refusal, "Permission declined" is
        // reported and the popup opens with permission=true, with no result expected.
        if(requestCode == 12345) {
            try {
                if(grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if(this.locationTracker.isLocationEnabled()) {
                        this.locationTracker.requestLocation(new DialogClickListener(this,10));
                    } else {
                        this.locationTracker.report("Location disabled", "permission_error");
                        // No transition animation for the popup.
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
        // Tracked under the same screen name as SelectCityActivity, "Select city".
        super.onResume();
    }

}
