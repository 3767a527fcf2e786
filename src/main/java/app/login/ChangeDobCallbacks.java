/*
 * Handles the server's reply to a date-of-birth change for ChangeDOBActivity, serving as both its
 * success and its error listener. An HTTP 503 error opens the maintenance popup, and any other
 * error code is passed to ErrorReporter. A successful body is parsed as JSON and its data, nonce
 * and signature fields are decrypted. When the decrypted JSON has success equal to 1, the activity
 * moves to the splash screen and finishes itself.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.R;
import com.talvomex.login.ChangeDOBActivity;
import com.talvomex.login.SplashScreenActivity;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeDobCallbacks implements ResponseListener, ErrorListener {
    public final ChangeDOBActivity activity;

    public ChangeDobCallbacks(ChangeDOBActivity changeDOBActivity) {
        this.activity = changeDOBActivity;
    }

    @Override
    public void onErrorResponse(ApiResponse volleyapiresponse) {
        int i = ChangeDOBActivity.zeroConstant;
        ErrorInfo error = volleyapiresponse.error;
        // A response that carries no error info is dropped with nothing shown to the user.
        if (error != null) {
            int errorCode = error.code;
            ChangeDOBActivity activity = this.activity;
            // A 503 returns right after opening the popup, so it is never reported, and a failure
            // to start the popup is swallowed the same way.
            if (errorCode == 503) {
                try {
                    activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Every other code is reported in text form, so a 404 is sent as "404" under the
            // "Network" category.
            new ErrorReporter(activity, 0).report(String.valueOf(errorCode), "https://www.service.example/app/changedob/", "Network");
        }
    }

    @Override
    public void onResponse(Object obj) {
        ChangeDOBActivity activity = this.activity;
        String obj2 = (String) obj;
        int zeroConstant = ChangeDOBActivity.zeroConstant;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        String str;
        // The decrypt call needs all three fields, so a missing field throws and lands in the
        // fallback below.
        try {
            JSONObject jSONObject = new JSONObject(obj2);
            str = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
        } catch (Exception unused) {
            // Fall back to an empty object when the payload cannot be read
            str = new JSONObject().toString();
        }
        // With the "{}" fallback, getInt("success") throws JSONException, which is caught, so an
        // unreadable payload leaves the activity open and silent.
        try {
            JSONObject jSONObject2 = new JSONObject(str);
            // Any other value, such as 0, also keeps the user on the form with no message.
            if (jSONObject2.getInt("success") == 1) {
                Intent intent = new Intent(activity, SplashScreenActivity.class);
                Bundle b = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                activity.startActivity(intent, b);
                // Finishing after the new screen starts means Back does not return to the
                // date-of-birth form.
                activity.finish();
            }
        } catch (JSONException ignored) {
        }
    }
}
