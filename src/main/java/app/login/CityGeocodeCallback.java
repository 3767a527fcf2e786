/*
 * Reports the outcome of a reverse-geocode request made for one latitude/longitude pair back to
 * the city-selection screen. A successful response is an envelope whose data, nonce and signature
 * fields are opened by PayloadDecryptor. A success code of 1 then either returns the matched city
 * to the caller or swaps in a list of candidate cities. A code of 4 returns a use_gps flag
 * instead. Network errors and any exception raised while handling are reported through the
 * activity's location tracker, with the coordinates and the tag reverse_geocode_error.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import app.likes.CityListAdapter;
import com.talvomex.R;
import com.talvomex.login.SelectCityWithGPSActivity;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CityGeocodeCallback implements ResponseListener, ErrorListener {
    public final String latitude;
    public final SelectCityWithGPSActivity activity;
    public final String longitude;

    /**
     * The second argument becomes latitude and the third becomes longitude. Both are kept only so
     * that error reports can name the point that failed.
     */
    public CityGeocodeCallback(
            SelectCityWithGPSActivity activity,
            String string,
            String string2) {

        this.activity = activity;
        latitude = string;
        longitude = string2;
    }

    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse response) {
        SelectCityWithGPSActivity activity = this.activity;
        String latitude = this.latitude;
        String longitude = this.longitude;

        int i = SelectCityWithGPSActivity.defaultCode;
        try {
            // If errorInfo is null, this line throws and the empty catch swallows it, so nothing
            // is reported.
            String statusLog = "(" + latitude + "," + longitude + ")\n" + response.errorInfo.statusCode;
            activity.locationTracker.report(statusLog, "reverse_geocode_error");
        } catch (Exception ignored) {}
    }

    @Override // network.ResponseListener
    public void onResponse(Object response) {
        SelectCityWithGPSActivity activity = this.activity;
        String latitude = this.latitude;
        String longitude = this.longitude;
        String responseBody = (String) response;

        int i = SelectCityWithGPSActivity.defaultCode;
        try {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {}
            String jsonString;

            // Any parse or decryption failure leaves the string "{}". The getInt("success") below
            // then throws JSONException, and the outer catch reports it.
            try {
                JSONObject outer = new JSONObject(responseBody);
                String dataString = outer.getString("data");
                String nonce = outer.getString("nonce");
                String signature = outer.getString("signature");
                jsonString = PayloadDecryptor.decrypt(dataString, nonce, signature);
            } catch (Exception e) {
                jsonString = new JSONObject().toString();
            }

            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.getInt("success") == 1) {

                // When city_match_status is true, the server's single city is returned to the
                // caller. Otherwise the server's candidate list is shown for the user to choose
                // from.
                if (jsonObject.getBoolean("city_match_status")) {
                    Intent data = new Intent();
                    data.putExtra("city", jsonObject.getString("city"));
                    data.putExtra("city_id", jsonObject.getString("city_id"));

                    // getCurrentFocus can be null, so the keyboard is hidden only when some view
                    // holds focus.
                    if (activity.getCurrentFocus() != null) {
                        InputMethodManager imm =
                                (InputMethodManager) activity.getSystemService("input_method");
                        imm.hideSoftInputFromWindow(
                                activity.getCurrentFocus().getWindowToken(), 0);
                    }

                    // setResult must come before finish for the caller to receive the city and
                    // city_id extras. The enter animation of 0 and push_out_bottom slide this
                    // screen down as it closes.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.push_out_bottom);

                } else {
                    // searchNames and searchIds are parallel lists, so the same trailing entry is
                    // dropped from each to keep their indexes aligned. If a list is empty,
                    // remove(-1) throws and the outer catch reports it. For example, three names
                    // plus two returned cities end as four names: the first two kept, then two new
                    // labels.
                    JSONArray cities = jsonObject.getJSONArray("final_cities_list");
                    ArrayList<String> names = activity.searchNames;
                    names.remove(names.size() - 1);

                    ArrayList<String> ids = activity.searchIds;
                    ids.remove(ids.size() - 1);

                    // Each label is built as "city, state", so city Springfield with state IL
                    // shows as "Springfield, IL". The matching city_id goes into searchIds at the
                    // same index.
                    for (int j = 0; j < cities.length(); j++) {
                        JSONObject city = cities.getJSONObject(j);
                        activity.searchNames.add(
                                city.getString("city") + ", " + city.getString("state"));
                        activity.searchIds.add(city.getString("city_id"));
                    }

                    // A new adapter is bound over the updated names, using the activity's current
                    // pageIndex and pageSize, so the list redraws with the candidates.
                    activity.citiesList.setAdapter(
                            new CityListAdapter(
                                    activity,
                                    activity.searchNames,
                                    activity.pageIndex,
                                    activity.pageSize,
                                    true
                            )
                    );
                }

            } else if (jsonObject.getInt("success") == 4) {
                // A code of 4 closes the screen with a use_gps extra and no city. Any success
                // value other than 1 or 4 does nothing.
                Intent result = new Intent();
                result.putExtra("use_gps", true);

                if (activity.getCurrentFocus() != null) {
                    InputMethodManager imm =
                            (InputMethodManager) activity.getSystemService("input_method");
                    imm.hideSoftInputFromWindow(
                            activity.getCurrentFocus().getWindowToken(), 0);
                }

                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
            }

        } catch (Exception exception) {
            // The message joins the coordinates and the exception text, for example "(12.9,77.6)"
            // followed by a line holding the exception.
            String message = "(" + latitude + "," + longitude + ")\n" + exception;
            activity.locationTracker.report(message, "reverse_geocode_error");
        }
    }
}
