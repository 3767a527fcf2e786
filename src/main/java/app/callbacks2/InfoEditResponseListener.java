/*
 * Handles the reply to a city-change request from InfoEditActivity, acting as both its success and
 * error callback. An error carrying a status of 503 opens a maintenance popup, and any other
 * status goes to ErrorReporter. A success reply is parsed as JSON with data, nonce and signature
 * fields, decrypted, and checked for success equal to 1. Only then are the cached screens and the
 * quick-match table cleared and the activity closed with RESULT_OK.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvomex.InfoEditActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import database.QuackDbHelper;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONObject;

public final class InfoEditResponseListener implements ResponseListener, ErrorListener {
    public final InfoEditActivity activity;

    public InfoEditResponseListener(InfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        int defaultValue = InfoEditActivity.defaultValue;
        ErrorInfo errorInfo = response.errorInfo;
        // A reply without errorInfo is dropped silently: nothing is shown or reported.
        if (errorInfo != null) {
            int statusCode = errorInfo.statusCode;
            InfoEditActivity infoEditActivity = this.activity;
            // 503: show the maintenance popup instead of reporting an error
            if (statusCode == 503) {
                try {
                    infoEditActivity.startActivity(new Intent(infoEditActivity, MaintenancePopupActivity.class));
                    return;
                } catch (Exception ignored) {
                    // If the popup cannot start, the failure is swallowed and, because of the
                    // return, not reported either.
                    return;
                }
            }
            // Any status other than 503, for example 404, is reported as the string "404" under
            // the category Network.
            new ErrorReporter(infoEditActivity, 0).report(String.valueOf(statusCode), "https://www.datingapp.example/app/changecity/", "Network");
        }
    }

    @Override
    public void onResponse(Object obj) {
        InfoEditActivity infoEditActivity = this.activity;
        String str = (String) obj;
        int defaultValue = InfoEditActivity.defaultValue;
        try {
            try {
                infoEditActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            // Falls back to an empty object when the payload cannot be decrypted
            String decrypted = new JSONObject().toString();
            try {
                JSONObject json = new JSONObject(str);
                decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
            } catch (Exception ignored) {
            }
            // If decryption failed, decrypted is still "{}", so getInt throws and control reaches
            // the toast below. A readable reply whose success is not 1 falls through with no
            // message, and the screen stays open.
            if (new JSONObject(decrypted).getInt("success") == 1) {
                // Invalidate cached screens so they reload with the new data
                StorageManager storage = StorageManager.createForId("default");
                storage.putString("settings_cache", "");
                // putInt takes the value first, and a time of 0 goes with each emptied cache
                // string.
                storage.putInt(0, "settings_cache_time");
                storage.putString("explore_cachev1", "");
                storage.putInt(0, "explore_cachev1_time");
                storage.putString("editprofile_cache", "");
                storage.putInt(0, "editprofile_cache_time");
                storage.putString("myprofile_cache", "");
                storage.putInt(0, "myprofile_cache_time");
                QuackDbHelper quackDbHelper = new QuackDbHelper(infoEditActivity, "talvomex_db", null, 20);
                // A null where clause deletes every row of quick_match_cache, and the helper is
                // closed right after.
                quackDbHelper.getWritableDatabase().delete("quick_match_cache", null, null);
                quackDbHelper.close();
                infoEditActivity.setResult(Activity.RESULT_OK);
                infoEditActivity.finish();
                // This is called after finish so that the closing uses push_out_bottom, with no
                // enter animation for the screen beneath.
                infoEditActivity.overridePendingTransition(0, R.anim.push_out_bottom);
            }
        } catch (Exception e) {
            // An unreadable reply leaves the screen open and says the city was not saved.
            Toast.makeText(infoEditActivity, "Could not save your city. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
