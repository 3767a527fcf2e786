/*
 * Handles both the success and the error result of a network request made for
 * EditMobileWithFirebaseActivity. On error it branches on the status code: 401 opens a logout
 * popup, 503 opens the maintenance popup, and any other code is sent to ErrorReporter. On success
 * it parses the raw response as JSON with data, nonce and signature fields and decrypts them
 * through PayloadDecryptor. It does this in two independent passes: the first starts
 * UserBannedActivity when success is 10, and the second copies the returned country_code into the
 * activity's fields and country-code view when success is "1".
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.EditMobileWithFirebaseActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;

import org.json.JSONObject;

/**
 * Holds the activity that every branch calls back into for starting screens, resources and views.
 */
public final class EditMobileCallback2 implements network.ResponseListener, network.ErrorListener {

    public final EditMobileWithFirebaseActivity activity;

    public EditMobileCallback2(EditMobileWithFirebaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        ErrorInfo err = error.error;
        // A response without an ErrorInfo is ignored, so nothing is shown or reported.
        if (err == null) {
            return;
        }
        int statusCode = err.code;
        switch (statusCode) {
            // Status 401 starts the popup with a fixed title and message and then always returns,
            // whether or not starting it succeeded, so a 401 is never reported.
            case 401:
                try {
                    SharedPreferences prefs = activity.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);

                } catch (Exception ex) {
                }
                try {
                    activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                } catch (Exception e) {

                }
                return;
            // Status 503 returns right after the maintenance popup starts; if starting it throws,
            // control falls through to the break and the error is neither shown nor reported.
            case 503:
                try {
                    activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    return;
                } catch (Exception e) {
                }
                break;
            // Every other status, including 0 or negative codes, is reported as its decimal string
            // under the Network category, so 500 is reported as "500".
            default:
                new ErrorReporter(activity, 0).report(String.valueOf(statusCode), "https://www.appserver.example/api/countrycode/", "Network");
                break;
        }

    }

    @Override
    public void onResponse(Object response) {
        final int i = EditMobileWithFirebaseActivity.zeroConstant;
        JSONObject jObj;
        try {
            try {
                SharedPreferences prefs = activity.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
            } catch (Exception ex) {
            }
            String resString;
            try {

                // The raw response must be a JSON string with data, nonce and signature fields; a
                // missing field, a response that is not a String, or a failed decrypt all fall to
                // the catch.
                jObj = new JSONObject((String) response);
                String data = jObj.getString("data");
                String nonce = jObj.getString("nonce");
                String signature = jObj.getString("signature");
                resString = PayloadDecryptor.decrypt(data, nonce, signature);
            } catch (Exception e) {
                // With the fallback {} the getInt below throws for the missing success key, and
                // the outer catch skips the banned check.
                resString = new JSONObject().toString();
            }
            JSONObject statusObj = new JSONObject(resString);
            int success = statusObj.getInt("success");
            // Only a decrypted success of exactly 10 starts UserBannedActivity, and the method
            // still goes on to the country-code step either way.
            if (success == 10) {
                try {
                    SharedPreferences prefs = activity.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
                } catch (Exception ex) {
                }
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
            }
        } catch (Exception ignored1) {
        }

        try {
            SharedPreferences prefs = activity.getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        } catch (Exception ex) {
        }
        String response2 = null;
        try {

            // The payload is parsed and decrypted a second time, so a failure in the first pass
            // does not stop the country-code update.
            jObj = new JSONObject((String) response);
            String data = jObj.getString("data");
            String nonce = jObj.getString("nonce");
            String signature = jObj.getString("signature");
            response2 = PayloadDecryptor.decrypt(data, nonce, signature);
        } catch (Exception e) {
            // On failure the value returned here is used instead, and a null result skips the
            // country-code update below.
            response2 = com.google.android.gms.internal.auth.a_2.i();
        }
        if (response2 != null) {

            try {
                JSONObject respObj = new JSONObject(response2);
                // getString reads success as text, so both a numeric 1 and the string "1" match.
                if (respObj.getString("success").equals("1")) {
                    activity.codesStr = respObj.getString("country_code");

                    activity.arrCodes = activity.getResources().getStringArray(R.array.country);
                    // Only the part after " - " is shown, trimmed, so "AB - +12" gives "+12"; the
                    // value must contain " - " followed by text, or the index throws outside this
                    // JSONException catch.
                    activity.tvCountryCode.setText(activity.codesStr.split(" - ")[1].trim());
                    activity.updateCodePadding();
                }
            } catch (org.json.JSONException e) {
                try {
                    new ErrorReporter(activity, 0).report(e.toString(), "https://www.appserver.example/api/countrycode/", "Json");
                } catch (Exception ex) {
                }

            }
        }
    }
}
