/*
 * Turns a city search response into the two parallel lists that the city picker shows, and reports
 * failures. onResponse opens the encrypted envelope with PayloadDecryptor. It reads the "matching"
 * entries and then the "suggestions" entries into the activity's searchIds and searchNames,
 * records where each group ends in pageIndex and pageSize, and sets a new CityListAdapter on
 * citiesList. onErrorResponse only reports the error and leaves the list unchanged.
 */
package app.login;

import android.content.Context;
import android.widget.Toast;

import crypto.PayloadDecryptor;

import com.talvomex.login.SelectCityActivity;
import com.talvomex.utils.ErrorReporter;
import app.likes.CityListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the city list from the city search response and reports network errors.
 */
public final class CityListCallback implements network.ResponseListener, network.ErrorListener {
    /**
     * Activity whose list fields and views this callback overwrites on each response.
     */
    public final SelectCityActivity activity;
    public CityListCallback(SelectCityActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        SelectCityActivity selectCityActivity = activity;
        String resultStringobj = (String) response;
        int unused1 = SelectCityActivity.DEFAULT_VALUE;
        try {
            selectCityActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused2) {
        }
        try {
            JSONObject jSONObject = new JSONObject(resultStringobj);
            // An envelope that fails to open becomes "{}", whose missing "matching" key is caught
            // below, reported and shown, and leaves the current list as it is.
            resultStringobj = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
        } catch (Exception unused) {
            resultStringobj = new JSONObject().toString();
        }
        try {
            JSONObject jSONObject2 = new JSONObject(resultStringobj);
            // A missing "matching" key throws before the lists are touched. After this point both
            // lists are already replaced, so a later failure such as a missing "suggestions"
            // leaves the new partial lists in the fields while the old adapter stays on screen.
            JSONArray jSONArray = jSONObject2.getJSONArray("matching");
            // Ids and names are parallel lists: index i of searchIds is the id of the entry shown
            // at index i of searchNames.
            selectCityActivity.searchNames = new ArrayList<>();
            selectCityActivity.searchIds = new ArrayList<>();
            for (int i3 = 0; i3 < jSONArray.length(); ++i3) {
                JSONObject jSONObject3 = jSONArray.getJSONObject(i3);
                selectCityActivity.searchIds.add(jSONObject3.getString("CityId"));
                // Each entry shows as "City, Region", and a missing key in any entry aborts the
                // whole update through the catch below.
                selectCityActivity.searchNames.add(jSONObject3.getString("City") + ", " + jSONObject3.getString("Region"));
            }
            // pageIndex marks where the suggestions begin, so 3 matching entries give 3. It
            // becomes -1 when there are no suggestions.
            selectCityActivity.pageIndex = selectCityActivity.searchNames.size();
            if (jSONObject2.getJSONArray("suggestions").length() == 0) {
                selectCityActivity.pageIndex = -1;
            }
            JSONArray jSONArray2 = jSONObject2.getJSONArray("suggestions");
            for (int i4 = 0; i4 < jSONArray2.length(); ++i4) {
                JSONObject jSONObject4 = jSONArray2.getJSONObject(i4);
                selectCityActivity.searchIds.add(jSONObject4.getString("CityId"));
                selectCityActivity.searchNames.add(jSONObject4.getString("City") + ", " + jSONObject4.getString("Region"));
            }
            // pageSize counts matching plus suggestion entries, for example 3 + 2 = 5. It is taken
            // before the optional blank row below, so that row is not counted.
            selectCityActivity.pageSize = selectCityActivity.searchNames.size();
            // FormClickListener sets the "reg" extra when it opens the picker during signup. In
            // that case one blank id and one blank name are appended, giving 6 rows in the example
            // above.
            if (selectCityActivity.getIntent().hasExtra("reg")) {
                selectCityActivity.searchNames.add("");
                selectCityActivity.searchIds.add("");
            }
            selectCityActivity.citiesList.setAdapter(new CityListAdapter(selectCityActivity, selectCityActivity.searchNames, selectCityActivity.pageIndex, selectCityActivity.pageSize, true));
        } catch (JSONException unused3) {
            // Reports the parse message under the "Other" category, then asks the user to retry.
            new ErrorReporter(activity, 0).report(String.valueOf(unused3.getMessage()), "https://www.datingapp.example/changecity/", "Other");
            Toast.makeText(selectCityActivity, "Could not load cities. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onErrorResponse(network.ApiResponse error) {
        int unused1 = SelectCityActivity.DEFAULT_VALUE;
        // Nothing is reported when error.a is null.
        if (error.a == null) {
            return;
        }
        new ErrorReporter(activity, 0).report(String.valueOf(error.a.a), "https://www.datingapp.example/changecity/", "Network");
    }
}
