/*
 * Receives the server reply for starting a UPI payment from the payment-selection screen. On
 * success the encrypted payload is decrypted. Its UPI parameters become a form-encoded body stored
 * in the activity's pendingStatus, and the payment web screen opens with that body and the reply's
 * action_url. On error, 401 shows a session-expired popup with logout, 503 opens the maintenance
 * popup, and any other status is reported against the upgrade endpoint. A reply with no error info
 * shows a timeout toast.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.ErrorReporter;

import java.net.URLEncoder;
import java.util.Iterator;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONObject;

public final class UpiPaymentCallback2 implements ErrorListener, ResponseListener {
    public final SelectPaymentActivity activity;

    public UpiPaymentCallback2(SelectPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        int none = SelectPaymentActivity.NONE;
        ErrorInfo error = response.info;
        Context context = this.activity;
        // A null info means no HTTP status came back, and the else branch shows the slow-server or
        // connection toast.
        if(error != null) {
            error = response.info;
            int filterError = error.statusCode;
            if(filterError != 401) {
                if(filterError != 503) {
                    // The status is sent as text, so 500 becomes "500", and it is tagged as a
                    // Network error against the fixed upgrade endpoint.
                    String statusText = String.valueOf(filterError);
                    new ErrorReporter(context, 0).report(statusText, "https://www.service.example/app/upgrade_new/", "Network");
                } else {
                    try {
                        Intent maintenanceIntent = new Intent(context, MaintenancePopupActivity.class);
                        context.startActivity(maintenanceIntent);
                    } catch (Exception ignored) {
                    }

                }
            } else {
                try {
                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                    ;
                }

                try {
                    // The logout popup gets a fixed title and message, and any failure to start it
                    // is ignored.
                    Intent logoutIntent = new Intent(context, PopupWithLogout.class)
                            .putExtra("title", "Current Session Expired")
                            .putExtra("msg", "Please login again to continue");
                    context.startActivity(logoutIntent);
                } catch (Exception e) {
                }

            }
        } else {
            try {
                Toast.makeText(context, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
                return;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        SelectPaymentActivity activity = this.activity;
        String payloadString = (String) response;
        int none = SelectPaymentActivity.NONE;
        try {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            String decryptedData2;
            // The reply must hold data, nonce and signature. If any is missing or decryption
            // fails, an empty JSON object is used instead. That object fails at the "parameters"
            // lookup, and the outer catch shows the failure toast.
            try {
                JSONObject payloadJson = new JSONObject(payloadString);
                String data = payloadJson.getString("data"),
                        nonce = payloadJson.getString("nonce"),
                        signature = payloadJson.getString("signature");
                decryptedData2 = PayloadDecryptor.decrypt(data, nonce, signature);
            } catch (Exception e) {
                decryptedData2 = new JSONObject().toString();
            }
            JSONObject decryptedJson = new JSONObject(decryptedData2);
            JSONObject parameters = decryptedJson.getJSONObject("parameters");
            JSONObject paramsObj = parameters.getJSONObject("payu_upi_param");
            Iterator keys = paramsObj.keys();

            // Builds a form-encoded POST body from every UPI parameter, for example a=1 followed
            // by b=2 gives "a=1&b=2". The body is cleared first, so each response builds its own.
            activity.pendingStatus = "";
            while (keys.hasNext()) {
                // retryCount goes up by one for each parameter key, so a reply with three pairs
                // adds 3.
                activity.retryCount = activity.retryCount + 1;
                String key = (String) keys.next();
                String value = paramsObj.getString(key);
                String url = activity.pendingStatus;
                // The ampersand is left out only for the first pair.
                if (activity.pendingStatus.isEmpty()) {
                    // Keys and values are URL-encoded as UTF-8, so a value "a b" is sent as "a+b".
                    activity.pendingStatus = url + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                } else {
                    activity.pendingStatus = url + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                }
            }

            // The payment web screen opens with no enter or exit animation.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, 0, 0);
            Bundle bundle = options.toBundle();
            String action_url = parameters.getString("action_url");
            Intent intent = new Intent(activity, PaymentWebActivity.class)
                    .putExtra("post_data", activity.pendingStatus)
                    .putExtra("web_url", action_url);
            int requestCode = 6543;
            // The payment result comes back to the activity's onActivityResult under request code
            // 6543.
            activity.startActivityForResult(intent, requestCode, bundle);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
        }
    }
}
