/*
 * Receives both the success and the error callback of one network request for NewFMCActivity and
 * reflects the outcome on that screen. A reply is JSON with "data", "nonce" and "signature", which
 * PayloadDecryptor turns into JSON holding "success" and "msg".
 */
package app.callbacks2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.NewFMCActivity;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class FmcResponseHandler implements ResponseListener, ErrorListener {
    public final NewFMCActivity activity;

    public FmcResponseHandler(NewFMCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        int defaultValue = NewFMCActivity.DEFAULT_VALUE;

        // Reports only when the error's field a is non-null; otherwise the failure is dropped
        // without any message to the user.
        ErrorInfo networkResponse = error.a;
        if (networkResponse != null) {
            // The report carries networkResponse.a as text, the request endpoint and the category
            // "Network".
            new ErrorReporter(this.activity, 0).report(String.valueOf(networkResponse.a), "https://app.example/api/explorev1/", "Network");
        }
    }

    @Override
    public void onResponse(Object response) {
        // Assumes the request delivers its body as a String; any other type throws
        // ClassCastException.
        String responseString = (String) response;
        int defaultValue = NewFMCActivity.DEFAULT_VALUE;

        try {
            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }

        String decryptedEntityString;
        try {
            JSONObject jSONObject = new JSONObject(responseString);
            // Any parse or decrypt failure falls back to an empty object. The getInt("success")
            // below then throws, and the user is shown an error toast.
            decryptedEntityString = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
        } catch (Exception e) {
            decryptedEntityString = new JSONObject().toString();
        }

        try {
            JSONObject jSONObject2 = new JSONObject(decryptedEntityString);
            // Only a success value of 1 counts; 0 or any other number shows the server's msg in a
            // toast instead.
            if (jSONObject2.getInt("success") == 1) {
                // On success the save button is hidden and the server's msg appears in the
                // fmc_allset view, which is then made visible.
                this.activity.findViewById(R.id.fmc_save_btn).setVisibility(View.GONE);
                ((TextView) this.activity.findViewById(R.id.fmc_allset)).setText(jSONObject2.getString("msg"));
                this.activity.findViewById(R.id.fmc_allset).setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this.activity, jSONObject2.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Reached when "success" or "msg" is missing, including after the empty-object
            // fallback.
            Toast.makeText(this.activity, "Unable to process the server response", Toast.LENGTH_LONG).show();
        }
    }
}
