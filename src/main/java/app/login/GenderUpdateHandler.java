/*
 * Handles the result of a gender change request for AddGenderActivity. A successful body is a JSON
 * envelope of data, nonce and signature, which is decrypted and then parsed for a success flag. A
 * flag of 1 opens the splash screen and closes this one; any other value shows the server's msg
 * under the gender field. Errors either open the maintenance popup or are passed to ErrorReporter.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.R;
import com.talvomex.login.AddGenderActivity;
import com.talvomex.login.SplashScreenActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for gender update operations.
 * Handles success and error responses for gender changes.
 */
public final class GenderUpdateHandler implements network.ResponseListener, network.ErrorListener {

    public final AddGenderActivity activity;

    public GenderUpdateHandler(AddGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final network.ApiResponse response) {
        AddGenderActivity activity = this.activity;
        int unused = AddGenderActivity.zeroConstant;

        // When response.a is null, nothing is shown or reported. A value of 503 in response.a.a
        // opens the maintenance popup. Any other value is sent as a string to ErrorReporter, with
        // the endpoint and the reason Network.
        if (response.a == null) {
        } else if (response.a.a == 503) {
            try {
                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
            } catch (Exception e) {
            }
        } else {
            String errorCode = String.valueOf(response.a.a);
            String apiEndpoint = "https://www.app.example/api/changegender/";
            String failureReason = "Network";
            new ErrorReporter(
                (Context) activity,
                0
            ).report(errorCode, apiEndpoint, failureReason);
        }
    }

    @Override
    public void onResponse(final Object data) {
        AddGenderActivity activity = this.activity;
        String qqResponse = (String) data;
        int unused = AddGenderActivity.zeroConstant;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        String decryptedResponse;
        try {
            JSONObject encrypted = new JSONObject(qqResponse);
            // Any failure here, such as a missing key, a body that is not JSON or a decryption
            // error, leaves the empty object {} instead.
            decryptedResponse = PayloadDecryptor.decrypt(
                encrypted.getString("data"),
                encrypted.getString("nonce"),
                encrypted.getString("signature")
            );
        } catch (Exception e) {
            decryptedResponse = new JSONObject().toString();
        }

        try {
            // With the {} fallback, getInt throws a JSONException, which is caught below, so an
            // unreadable body changes nothing on screen.
            JSONObject json = new JSONObject(decryptedResponse);
            if (json.getInt("success") == 1) {
                // This bundle is passed to startActivity so the custom animation is applied.
                Bundle bundle = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.pull_in_right,
                    R.anim.push_out_left
                ).toBundle();
                activity.startActivity(new Intent(activity, SplashScreenActivity.class), bundle);
                // finish removes this screen, so Back from the splash screen does not come back
                // here.
                activity.finish();
            } else {
                ((AppCompatTextView) activity.findViewById(R.id.gender_error))
                    .setText(json.getString("msg"));
                // If msg is missing, getString above throws and this line is skipped.
                activity.findViewById(R.id.gender_error).setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
        }
    }
}
