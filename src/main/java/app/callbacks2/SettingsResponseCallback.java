/*
 * Receives the outcome of a request made from the find-my-crush activity. A network error that
 * carries error info is reported with its code. A response is decrypted through PayloadDecryptor:
 * a success value of 1 hides the save button and shows the returned msg in the all-set text, while
 * any other value shows msg as a long toast. JSON failures are reported to ErrorReporter under the
 * Json category.
 */
package app.callbacks2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.FindMyCrushActivity;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsResponseCallback implements ResponseListener, ErrorListener {
    public final FindMyCrushActivity activity;

    public SettingsResponseCallback(FindMyCrushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        final int unset = FindMyCrushActivity.UNSET;
        ErrorInfo error = response.error;
        // Errors without error info are dropped, so nothing is reported for them.
        if (error != null) {
            new ErrorReporter(activity, 0).report(String.valueOf(error.code), "https://www.app.example/api/explorev1/", "Network");
        }
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        final int unset = FindMyCrushActivity.UNSET;
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        try {
            String j;
            try {
                JSONObject response_json = new JSONObject(responseText);
                // Any parse or decrypt failure falls back to an empty object, which then makes
                // getInt("success") throw and end in the reporting catch below.
                j = PayloadDecryptor.decrypt(response_json.getString("data"), response_json.getString("nonce"), response_json.getString("signature"));
            } catch (Exception e) {
                j = new JSONObject().toString();
            }
            JSONObject json = new JSONObject(j);
            if (json.getInt("success") == 1) {
                // A success of 1 without msg throws after the save button has already been hidden,
                // and that JSONException is reported.
                activity.findViewById(R.id.fmc_save_btn).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.fmc_allset)).setText(json.getString("msg"));
                activity.findViewById(R.id.fmc_allset).setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/explorev1/", "Json");
        }
    }
}
