/*
 * Receives the outcome of the edit-profile request sent by the interests screen. onErrorResponse
 * reads the status code: 401 opens a logout popup, 503 opens the maintenance screen, and any other
 * code goes to ErrorReporter. onResponse unwraps the encrypted reply, opens the banned screen when
 * the reply asks for it, and on success clears the cached profile and closes the activity.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvomex.EditInterestsActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

/**
 * Handles the edit-profile API result for the interests screen: errors route to session,
 * maintenance or report handling, and a saved edit closes the screen.
 */
public final class EditInterestsResponseHandler implements ResponseListener, ErrorListener {
    public final EditInterestsActivity activity;

    public EditInterestsResponseHandler(EditInterestsActivity editInterestsActivity) {
        this.activity = editInterestsActivity;
    }

    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse response) {
        int i = EditInterestsActivity.defaultFlag;
        // A response without errorInfo does nothing.
        if (response.errorInfo != null) {
            EditInterestsActivity editInterestsActivity = this.activity;
            if (response.errorInfo.statusCode == 401) {
                try {
                    editInterestsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                try {
                    // The popup gets its title and message through the title and msg extras; any
                    // failure to start it is swallowed.
                    editInterestsActivity.startActivity(new Intent(editInterestsActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    return;
                } catch (Exception unused2) {
                    return;
                }
            } else {
                try {
                    // Only the 503 check sits in this try; the report below runs outside it, so an
                    // exception from reporting propagates.
                    if (response.errorInfo.statusCode == 503) {
                        editInterestsActivity.startActivity(new Intent(editInterestsActivity, MaintenancePopupActivity.class));
                        return;
                    }
                } catch (Exception unused3) {
                    return;
                }
                // Sends the status code as a string, built by ViewHelper.appendIntAndString, under
                // the "Network" category.
                new ErrorReporter(editInterestsActivity, 0).report(ViewHelper.appendIntAndString(new StringBuilder(), response.errorInfo.statusCode, ""), "https://www.dating-app.example/api/editmyprofile/", "Network");
            }
        } else {
            return;
        }
    }

    @Override // network.ResponseListener
    public void onResponse(Object data) {
        boolean notBanned, saved = false;
        EditInterestsActivity editInterestsActivity = this.activity;
        // The response body is assumed to be a String; the cast sits outside every try, so any
        // other type throws here.
        String str = (String) data;
        int i = EditInterestsActivity.defaultFlag;
        try {
            try {
                editInterestsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused) {
            }
            try {
                // The reply is an envelope with data, nonce and signature fields, all three passed
                // to PayloadDecryptor.decrypt to get the JSON holding success.
                JSONObject jSONObject = new JSONObject(str);
                str = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused2) {
                // Any parse or decrypt failure leaves an empty JSON object, so the success lookup
                // below throws JSONException, is reported as a "Json" error, and saved stays
                // false.
                str = new JSONObject().toString();
            }
            try {
                // success == 10 is the only value treated as banned; any other value continues
                // normally, and only 1 is a saved edit.
                saved = new JSONObject(str).getInt("success") == 1;
                // Parses the string again rather than reusing the object above; both reads see the
                // same value.
                if (new JSONObject(str).getInt("success") != 10) {
                    notBanned = true;
                } else {
                    notBanned = false;
                }
                if (!notBanned) {
                    try {
                        editInterestsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused4) {
                    }
                    // A reply with success 10 leaves saved false, so after this screen starts the
                    // code below returns without closing the activity.
                    editInterestsActivity.startActivity(new Intent(editInterestsActivity, UserBannedActivity.class));
                }
            } catch (JSONException e) {
                new ErrorReporter(editInterestsActivity, 0).report(e.toString(), "https://www.dating-app.example/api/editmyprofile/", "Json");
            }
        } catch (Exception unused3) {
        }
        // Only a saved edit clears the cached profile and zeroes its time, so the next profile view
        // loads fresh data, and closes the screen with RESULT_OK; a failure leaves it open.
        if (!saved) return;
        StorageManager createForId = StorageManager.createForId("default");
        createForId.putString("editprofile_cache", "");
        createForId.putInt(0, "editprofile_cache_time");
        editInterestsActivity.setResult(Activity.RESULT_OK);
        editInterestsActivity.finish();
        // Uses 0 as the enter animation and push_out_bottom as the exit animation; it follows
        // finish so it applies to this screen's closing.
        editInterestsActivity.overridePendingTransition(0, R.anim.push_out_bottom);
    }
}
