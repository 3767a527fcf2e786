/*
 * Lets the user pick several cities in one country. onCreate reads the current names and IDs from
 * the intent and loads a city catalogue from the cities.txt asset, which is cached as a string in
 * StorageManager. Each catalogue city becomes a cityDetails entry with City, CityId and Region,
 * and an "Anywhere in" entry is put first. setupCityList drops selected IDs missing from the
 * catalogue, draws the rest as chips through showSelectedCities, and attaches OldCitiesAdapter and
 * a search watcher. searchCities sends a signed search request, and onDestroy clears the request
 * tagged CityAutoFill.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.login.SortComparator;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.IndexedLayoutParams;
import com.talvomex.utils.StorageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;

import app.response.ResponseDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.DispatchingClickListener;
import app.callbacks2.ApiRequest3;
import app.callbacks2.InsetsPaddingListener2;
import app.callbacks2.SearchTextWatcher;
import app.callbacks2.SelectCitiesClickListener;

import app.likes.OldCitiesAdapter;

public class SelectMultipleCitiesActivity extends Activity {

    public static final int DEFAULT_FLAG = 0;
    public ListView citiesList;
    public String country;
    public JSONArray cityDetails;
    public JSONArray cityNames;
    public JSONArray selectedCityNames;
    public JSONArray selectedCityIds;
    public OldCitiesAdapter citiesAdapter;
    /**
     * Set by searchCities to the length of the passed array when a search starts.
     */
    public int resultCount;
    public View footerView;

    /**
     * Builds a body with type, country and the typed text, signs it with the current time, and
     * submits it under the tag CityAutoFill, which onDestroy removes. Any failure, such as a
     * signing or JSON error, is swallowed and no request is sent.
     */
    public static void searchCities(SelectMultipleCitiesActivity sa, final String cname, final JSONArray city) {
        try {
            sa.resultCount = city.length();
            JSONObject p = new JSONObject();
            p.put("type", "search");
            p.put("country", sa.country);
            p.put("city", cname);
            long ts = System.currentTimeMillis();
            // The same ts is signed and then sent as the timestamp field, so both come from this
            // single value.
            HashMap<String, String> mp = new RequestSigner(sa, 7).sign(p, ts);
            mp.put("device", "app");
            mp.put("timestamp", Long.toString(ts));

            ApiRequest3 or = new ApiRequest3(new ResponseDispatcher(28, sa, city), new app.callback.CallbackDispatcher(sa, 24), mp);
            ((TalvoMexApplication)sa.getApplicationContext()).submitRequest(or,"CityAutoFill");

        } catch (Throwable t) {
        }
    }

    /**
     * True when any entry has the same CityId as the given city, compared as strings. org.json's
     * getString turns a numeric ID such as 12 into "12", so int and string IDs match. An entry
     * without CityId throws JSONException.
     */
    public static boolean containsCity(JSONObject jSONObject, JSONArray jSONArray) throws JSONException {
        for (int i = 0; i < jSONArray.length(); i++) {
            if (jSONArray.getJSONObject(i).getString("CityId").equals(jSONObject.getString("CityId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first catalogue entry whose CityId string equals str, or a new empty object when
     * none does, so callers test has("CityId") rather than null. An empty str matches the
     * "Anywhere in" entry, whose ID is "".
     */
    public final JSONObject findCityById(String str) throws JSONException {
        for (int i = 0; i < this.cityDetails.length(); i++) {
            if (this.cityDetails.getJSONObject(i).getString("CityId").equals(str)) {
                return this.cityDetails.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /**
     * Keeps only the selected IDs found in the catalogue, in their original order. If any lookup
     * throws, the catch leaves the unfiltered array in place.
     */
    public final void setupCityList() {
        try {
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < this.selectedCityIds.length(); i++) {
                if (findCityById(this.selectedCityIds.getString(i)).has("CityId")) {
                    jSONArray.put(this.selectedCityIds.getString(i));
                }
            }
            this.selectedCityIds = jSONArray;
        } catch (Exception unused) {
        }
        // The fallback depends on the names from the intent, not on the filtered IDs. With no
        // names, the single ID "" selects the "Anywhere in" entry.
        if (this.selectedCityNames.length() == 0) {
            this.selectedCityNames.put("Anywhere in " + this.country);
            this.selectedCityIds = new JSONArray();
            this.selectedCityIds.put("");
        }
        try {
            // showSelectedCities rebuilds selectedCityNames from the IDs, replacing the names read
            // from the intent.
            showSelectedCities(this.selectedCityIds);
        } catch (Exception unused2) {
        }
        StorageManager.getDefault();
        this.footerView = LayoutInflater.from(this).inflate(R.layout.old_inb_list_footer, null);
        this.citiesList = (ListView) findViewById(R.id.cities_list);
        // The footer is added before setAdapter, because older Android versions reject
        // addFooterView once an adapter is set. Its progress view starts hidden.
        this.citiesList.addFooterView(this.footerView);
        this.footerView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
        this.citiesAdapter = new OldCitiesAdapter(this, this.cityDetails, this.selectedCityIds, -1);
        this.citiesList.setAdapter(this.citiesAdapter);
        ((EditText) findViewById(R.id.search_box)).addTextChangedListener(new SearchTextWatcher(this, 2));
    }

    /**
     * Replaces selectedCityIds and rebuilds selectedCityNames in the same order, drawing one chip
     * per ID. Each ID has its own try, so one unknown ID does not stop the rest. For an unknown
     * ID, findCityById gives {} and getString throws, so that ID gets no name and no chip while
     * the others are still drawn. The two arrays can then differ in length.
     */
    public final void showSelectedCities(JSONArray jSONArray) {
        this.selectedCityIds = jSONArray;
        this.selectedCityNames = new JSONArray();
        IndexedLayoutParams layoutParams = new IndexedLayoutParams(IndexedLayoutParams.WRAP_CONTENT, IndexedLayoutParams.WRAP_CONTENT);
        ((FlowLayout) findViewById(R.id.cities_flow_container)).removeAllViews();
        StorageManager.getDefault();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                View inflateRecentUser = LayoutInflater.from(this).inflate(R.layout.old_cities_flow_listitem, null);
                inflateRecentUser.setLayoutParams(layoutParams);
                final JSONObject findCityById = findCityById(jSONArray.getString(i));
                this.selectedCityNames.put(findCityById.getString("City"));
                ((TextView) inflateRecentUser.findViewById(R.id.city_name)).setText(findCityById.getString("City"));
                // Each chip's listener carries its whole catalogue entry, not an index.
                inflateRecentUser.setOnClickListener(new DispatchingClickListener(3, this, findCityById));
                ((FlowLayout) findViewById(R.id.cities_flow_container)).addView(inflateRecentUser);
            } catch (Exception unused) {
            }
        }
    }

    @Override
    final public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        try {
            boolean initFlag = ((TalvoMexApplication) getApplication()).initFlag;
            setContentView(initFlag ? R.layout.old_select_cities_new : R.layout.old_select_cities);
            if (initFlag) {
                getWindow().setNavigationBarColor(Color.WHITE);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 16);
                }
            }
        } catch (Exception unused) {
        }
        this.citiesList = (ListView) findViewById(R.id.cities_list);
        this.citiesList.setScrollingCacheEnabled(false);
        findViewById(R.id.ic_nav_menu).setOnClickListener(new SelectCitiesClickListener(this, 0));
        findViewById(R.id.cancel_btn).setOnClickListener(new SelectCitiesClickListener(this, 1));
        findViewById(R.id.save_btn).setOnClickListener(new SelectCitiesClickListener(this, 2));
        try {
            // The country is fixed here. It names the "Anywhere in" entry and is sent with every
            // search request.
            this.country = "India";
            // Both extras must hold JSON array text. If either cannot be parsed, the outer catch
            // skips the rest of setup, including setupCityList.
            this.selectedCityNames = new JSONArray(getIntent().getExtras().getString("select_cities"));
            this.selectedCityIds = new JSONArray(getIntent().getExtras().getString("select_cities_id"));
            try {
                int i = 0;
                this.cityDetails = new JSONArray();
                this.cityNames = new JSONArray();
                int i2 = 0;
                StorageManager c = StorageManager.createForId("default");
                JSONArray jSONArray2 = null;
                JSONObject jSONObject3 = null;
                JSONArray jSONArray = null;
                try {
                    // The city_full_txt entry is blanked on every start; the catalogue text itself
                    // is cached under city_full_txtv2.
                    c.putString("city_full_txt", "");
                    JSONObject jSONObject;
                    // An empty cached value means the asset has not been stored yet. The asset is
                    // then read, stored and parsed, and later starts parse the stored string
                    // instead.
                    if (c.getString("city_full_txtv2", "").equals("")) {
                        InputStream open = getAssets().open("cities.txt");
                        byte[] bArr = new byte[1024];
                        StringBuilder sb = new StringBuilder();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        int read = 0;
                        try {
                            while (true) {
                                read = open.read(bArr);
                                if (read == -1) {
                                    break;
                                }
                                // Chunks are collected as bytes and decoded once, so a multibyte
                                // UTF-8 character across the 1024-byte boundary stays whole.
                                bytes.write(bArr, 0, read);
                            }
                        } finally {
                            open.close();
                        }
                        sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                        c.putString("city_full_txtv2", sb.toString());
                        jSONObject = new JSONObject(sb.toString());
                    } else {
                        jSONObject = new JSONObject(c.getString("city_full_txtv2", ""));
                    }
                    // The expected shape is a regions object mapping region IDs to names, plus
                    // cities and top_cities arrays whose items carry name, cid and rid. A missing
                    // regions object ends loading here through the enclosing catch.
                    jSONObject3 = jSONObject.getJSONObject("regions");
                    try {
                        // If cities is missing, top_cities is never read and both arrays stay
                        // null.
                        jSONArray = jSONObject.getJSONArray("cities");
                        jSONArray2 = jSONObject.getJSONArray("top_cities");
                    } catch (Exception unused2) {
                    }
                } catch (Exception unused3) {
                }
                // Top cities go in first, in file order. If loading failed above, jSONArray2 is
                // null and this loop throws into the outer catch, so cityDetails stays empty.
                for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                    JSONObject jSONObject4 = jSONArray2.getJSONObject(i3);
                    JSONObject jSONObject5 = new JSONObject();
                    jSONObject5.put("City", jSONObject4.getString("name"));
                    // cid arrives as a string and is stored as an int; a non-numeric cid throws
                    // and stops the remaining loading.
                    jSONObject5.put("CityId", Integer.parseInt(jSONObject4.getString("cid")));
                    String string = jSONObject4.getString("rid");
                    String str = "";
                    // A rid not found in regions gives an empty Region instead of failing.
                    try {
                        str = jSONObject3.getString(string);
                    } catch (JSONException unused4) {
                    }
                    jSONObject5.put("Region", str);
                    this.cityDetails.put(jSONObject5);
                    this.cityNames.put(jSONObject4.getString("name"));
                }
                ArrayList arrayList = new ArrayList();
                while (i < jSONArray.length()) {
                    arrayList.add(jSONArray.optJSONObject(i));
                    i++;
                }
                // All cities are sorted with SortComparator(6) and appended after the top cities.
                // They are not checked against that list, so a city in both arrays appears twice.
                Collections.sort(arrayList, new SortComparator(6));
                JSONArray jSONArray3 = new JSONArray(arrayList);
                while (i2 < jSONArray3.length()) {
                    JSONObject jSONObject6 = jSONArray3.getJSONObject(i2);
                    JSONObject jSONObject7 = new JSONObject();
                    jSONObject7.put("City", jSONObject6.getString("name"));
                    jSONObject7.put("CityId", Integer.parseInt(jSONObject6.getString("cid")));
                    String string2 = jSONObject6.getString("rid");
                    String str2 = "";
                    try {
                        str2 = jSONObject3.getString(string2);
                    } catch (JSONException unused5) {
                    }
                    jSONObject7.put("Region", str2);
                    this.cityDetails.put(jSONObject7);
                    this.cityNames.put(jSONObject6.getString("name"));
                    i2 += 1;
                }
            } catch (Exception unused6) {
            }
            // The "Anywhere in" entry is added only when at least one city loaded.
            if (this.cityDetails.length() != 0) {
                JSONObject jSONObject8 = new JSONObject();
                jSONObject8.put("City", "Anywhere in " + this.country);
                jSONObject8.put("CityId", "");
                jSONObject8.put("Region", "");
                JSONArray details = this.cityDetails;
                try {
                    // Shift every entry one slot right so the new one can go first.
                    for (int length = details.length(); length > 0; length--) {
                        // put at index length appends. So [A, B] becomes [A, B, B], then [A, A,
                        // B], and the put at index 0 below gives [X, A, B].
                        details.put(length, details.get(length - 1));
                    }
                    details.put(0, jSONObject8);
                } catch (Exception unused8) {
                }
                String anywhere = "Anywhere in " + this.country;
                JSONArray names = this.cityNames;
                try {
                    // The names get the same shift, so cityNames stays index-aligned with
                    // cityDetails.
                    for (int length = names.length(); length > 0; length--) {
                        names.put(length, names.get(length - 1));
                    }
                    names.put(0, anywhere);
                } catch (Exception unused9) {
                }
                this.cityNames.put(0, "Anywhere in " + this.country);
            }
            // Reached only when both intent extras parsed; an empty catalogue still reaches it.
            setupCityList();
        } catch (Exception unused7) {
        }
        View rootView = findViewById(R.id.root_view);
        InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(10);
        // Reading the map makes sure the helper's static state is initialized.
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
    }

    @Override
    public final void onDestroy() {
        // After super.onDestroy, the application is asked to remove the request tagged
        // CityAutoFill and the entries kept for this activity.
        super.onDestroy();
        ((TalvoMexApplication) getApplication()).removeFromCache("CityAutoFill");
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Select city");
        super.onResume();
    }
}
