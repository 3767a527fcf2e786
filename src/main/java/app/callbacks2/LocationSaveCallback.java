/*
 * Turns the server reply for a picked latitude and longitude into saved state on InfoEditActivity.
 * The reply envelope is decrypted first. With "success" 1 it stores the coordinates, shows the
 * city, records the country in activity.pendingAge and clears caches, clearing more and saving the
 * country when it differs from activity.pendingName. Every failure path reports the coordinates
 * under "reverse_geocode_error" through activity.locationHelper and shows the same toast.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.AndroidUtils;

import com.talvomex.InfoEditActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import database.QuackDbHelper;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONObject;

import r3.LocationHelper;

/**
 * Handles the reverse-geocode response for a picked location.
 * On success stores the coordinates and city, clears cached screens and the quick match cache;
 * otherwise logs the error and tells the user the location could not be found.
 */
public final class LocationSaveCallback implements ResponseListener, ErrorListener {

    /**
     * The coordinates stay strings from construction; they are saved as-is and put into report
     * text such as "(12.9,77.5)".
     */
    public final InfoEditActivity mActivity;
    public final String mLatitude;
    public final String mLongitude;

    public LocationSaveCallback(InfoEditActivity activity, String latitude, String longitude) {
        this.mActivity = activity;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    @Override
    public final void onResponse(Object response) {
        InfoEditActivity activity = this.mActivity;
        String slight = (String) response;

        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
            // silently ignored
        }

        try {
            String decrypted;
            // A bad envelope or a failed decrypt becomes "{}". getInt("success") then throws, and
            // the outer catch reports and toasts.
            try {
                JSONObject jsonObject = new JSONObject(slight);
                String data = jsonObject.getString("data");
                String nonce = jsonObject.getString("nonce");
                String signature = jsonObject.getString("signature");
                decrypted = PayloadDecryptor.decrypt(data, nonce, signature);
            } catch (Exception e) {
                decrypted = new JSONObject().toString();
            }
            JSONObject result = new JSONObject(decrypted);
            int success = result.getInt("success");

            if (success == 1) {
                // apply() writes the preferences asynchronously; the save time is the current
                // epoch milliseconds.
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("location_save_time", System.currentTimeMillis())
                        .putString("latitude", mLatitude)
                        .putString("longitude", mLongitude)
                        .apply();

                // City TextView
                AppCompatTextView textView = (AppCompatTextView) activity.findViewById(R.id.city_edit);
                textView.setText(result.getString("api_city"));

                // pendingAge receives the returned country name.
                activity.pendingAge = result.getString("api_country");

                // The comparison trims and ignores case, so "India" and " india" count as equal
                // and skip this block.
                if (!activity.pendingName.trim().equalsIgnoreCase(activity.pendingAge.trim())) {
                    StorageManager sm = StorageManager.createForId("default");
                    // upgrade_cache is cleared only on a country change. The other four caches are
                    // cleared again below in every success case.
                    sm.putString("upgrade_cache", "");
                    sm.putInt(0, "upgrade_cache_time");
                    sm.putString("myprofile_cache", "");
                    sm.putInt(0, "myprofile_cache_time");
                    sm.putString("editprofile_cache", "");
                    sm.putInt(0, "editprofile_cache_time");
                    sm.putString("settings_cache", "");
                    sm.putInt(0, "settings_cache_time");
                    sm.putString("explore_cachev1", "");
                    sm.putInt(0, "explore_cachev1_time");
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                            .putString("country", activity.pendingAge)
                            .apply();
                    // For India the footer is shown and a "change_country_india" broadcast goes
                    // out, limited to one package by setPackage. The label shows the city in black
                    // HTML.
                    if (activity.pendingAge.trim().equalsIgnoreCase("india")) {
                        activity.findViewById(R.id.footer_note).setVisibility(View.VISIBLE);
                        Intent intent = new Intent("change_country_india");
                        intent.setPackage("com.talvomex");
                        activity.sendBroadcast(intent);
                        ((TextView) activity.findViewById(R.id.city_location))
                                .setText(Html.fromHtml(
                                        "Your profile will be shown to users in and around <font color='#000000'>" +
                                        result.getString("api_city") +
                                        ".</font> Your profile may also be visible to users who have enabled matches from other cities."
                                ));
                    } else {
                        activity.findViewById(R.id.footer_note).setVisibility(View.GONE);
                    }
                }

                // Runs on every success. Emptying explore_cachev1 means ExploreFragment's cache
                // check finds nothing and fetches afresh.
                StorageManager sm2 = StorageManager.createForId("default");
                sm2.putString("myprofile_cache", "");
                sm2.putInt(0, "myprofile_cache_time");
                sm2.putString("editprofile_cache", "");
                sm2.putInt(0, "editprofile_cache_time");
                sm2.putString("settings_cache", "");
                sm2.putInt(0, "settings_cache_time");
                sm2.putString("explore_cachev1", "");
                sm2.putInt(0, "explore_cachev1_time");

                // Passing null as the where clause deletes every row of quick_match_cache.
                QuackDbHelper dbHelper = new QuackDbHelper(activity, "talvomex_db", null, 20);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("quick_match_cache", null, null);
                dbHelper.close();

                // Tells the caller of InfoEditActivity that the location changed.
                activity.setResult(Activity.RESULT_OK); // RESULT_OK
            } else {
                // A success value other than 1 is reported as "(lat,lng)" with the error tag.
                try {
                    LocationHelper locationHelper = activity.locationHelper;
                    locationHelper.report(new StringBuilder()
                            .append("(")
                            .append(mLatitude)
                            .append(",")
                            .append(mLongitude)
                            .append(")")
                            .toString(), "reverse_geocode_error");
                    Toast.makeText(activity, "Could not get your location. Please try again.", Toast.LENGTH_LONG).show();
                } catch (Exception errorFlow) {
                    // If the first report or the toast throws, the report is repeated with a
                    // newline and the exception text after the coordinates.
                    activity.locationHelper.report(
                            new StringBuilder(AndroidUtils.INSTANCE.concatFiveStrings("(", mLatitude, ",", mLongitude, ")\n")).append(errorFlow).toString(),
                            "reverse_geocode_error"
                    );
                    Toast.makeText(activity, "Could not get your location. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception errorFlow) {
            // Covers failures after decryption, such as a missing "success", "api_city" or
            // "api_country".
            activity.locationHelper.report(
                    new StringBuilder(AndroidUtils.INSTANCE.concatFiveStrings("(", mLatitude, ",", mLongitude, ")\n")).append(errorFlow).toString(),
                    "reverse_geocode_error"
            );
            Toast.makeText(activity, "Could not get your location. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onErrorResponse(ApiResponse error) {
        InfoEditActivity activity = this.mActivity;
        Toast.makeText(activity, "Could not get your location. Please try again.", Toast.LENGTH_LONG).show();
        // Appends the HTTP status code when the error carries a response, and otherwise the error
        // object's string form.
        activity.locationHelper.report(
                new StringBuilder(AndroidUtils.INSTANCE.concatFiveStrings("(", mLatitude, ",", mLongitude, ")\n")).append(error.response != null ? error.response.statusCode : error).toString(),
                "reverse_geocode_error"
        );
    }
}
