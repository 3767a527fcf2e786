/*
 * Fills the city list of SelectCityWithGPSActivity from a server reply. onResponse unwraps the
 * data, nonce and signature envelope with PayloadDecryptor, rebuilds the activity's parallel
 * searchNames and searchIds lists from "matching" and then "suggestions", sets pageIndex and
 * pageSize, and installs a new CityListAdapter with them. onErrorResponse only reports the status
 * code.
 */
package app.login;

import android.content.Context;
import android.widget.Toast;

import crypto.PayloadDecryptor;
import app.likes.CityListAdapter;
import com.talvomex.login.SelectCityWithGPSActivity;
import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectCityCallback implements network.ResponseListener, network.ErrorListener {

    public final SelectCityWithGPSActivity activity;

    public SelectCityCallback(SelectCityWithGPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String response2 = (String) response;
        int i = SelectCityWithGPSActivity.defaultCode;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {}
        try {
            String decryptedText = "";
            try {
                JSONObject jo = new JSONObject(response2);
                String base64EncodedData = jo.getString("data");
                String nonce = jo.getString("nonce");
                String signature = jo.getString("signature");

                decryptedText = PayloadDecryptor.decrypt( base64EncodedData, nonce, signature);
            } catch (Exception e) {
                // A decryption failure gives "{}", and "matching" then throws a JSONException that
                // is reported and shown, and the list keeps its current adapter.
                decryptedText = new JSONObject().toString();
            }

            final JSONObject jobject = new JSONObject(decryptedText);
            JSONArray matchingJSONArray = jobject.getJSONArray("matching");
            // The new lists are assigned before the loops, so a malformed entry leaves the
            // activity holding partly filled lists while the view keeps its old adapter; both
            // lists grow together, so index j of one pairs with index j of the other.
            activity.searchNames = new ArrayList<String>();
            activity.searchIds = new ArrayList<String>();
            for (int j = 0; j < matchingJSONArray.length(); j++) {
                JSONObject jobject2 = matchingJSONArray.getJSONObject(j);
                activity.searchIds.add(jobject2.getString("CityId"));
                // Each label is "City, Region", e.g. City "Springfield" and Region "North" give
                // "Springfield, North".
                activity.searchNames.add(jobject2.getString("City") + ", " + jobject2.getString("Region"));
            }
            // Marks where matches end and suggestions begin, e.g. 3 matches give 3; it is
            // overwritten with -1 just below when there are no suggestions.
            activity.pageIndex = activity.searchNames.size();
            // get the rest of city which follows matchingJSONArray
            // if no suggestion

            if (jobject.getJSONArray("suggestions").length() == 0) {
                activity.pageIndex = -1;
            }

            JSONArray suggestionJSONArray = jobject.getJSONArray("suggestions");
            for (int j = 0; j < suggestionJSONArray.length(); j++) {
                JSONObject jobject2 = suggestionJSONArray.getJSONObject(j);
                activity.searchIds.add(jobject2.getString("CityId"));
                activity.searchNames.add(jobject2.getString("City") + ", " + jobject2.getString("Region"));
            }

            // Counts matches plus suggestions, e.g. 3 + 5 give 8, taken before the optional blank
            // row is added.
            activity.pageSize = activity.searchNames.size();

            // With a "reg" extra, one empty name and id pair is appended after pageSize, so the
            // adapter gets one row beyond it.
            if (activity.getIntent().hasExtra("reg")) {
                activity.searchNames.add("");
                activity.searchIds.add("");
            }

            activity.citiesList.setAdapter(new CityListAdapter(activity, activity.searchNames,
                    activity.pageIndex,activity.pageSize, true));
        } catch (JSONException e) {
            new ErrorReporter(activity, 0).report(String.valueOf(e.getMessage()), "https://www.app-server.example/api/changecity/", "Other");
            Toast.makeText(activity, "Could not load cities. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only reports the status code against the changecity endpoint; a null error info is ignored
     * and the list stays as it was.
     */
    @Override
    public void onErrorResponse(network.ApiResponse response) {
        int i = SelectCityWithGPSActivity.defaultCode;
        network.ErrorInfo err = response.a;
        if (err != null) {
            new ErrorReporter(activity, 0).report(String.valueOf(err.a), "https://www.app-server.example/api/changecity/", "Network");
        }
    }
}
