/*
 * Handles the reply to a QR payment request from ShowQRActivity. A decryptable reply with success
 * "1" and a non-empty qr_link shows the QR code with a price label from the selected package.
 * Every other outcome, including any error response, ends in showQrLoader.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.ShowQRActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONObject;

public final class ShowQRCallback implements ResponseListener, ErrorListener {
    public final ShowQRActivity activity;

    public ShowQRCallback(ShowQRActivity showQRActivity) {
        this.activity = showQRActivity;
    }

    @Override
    public void onResponse(Object response) {
        String str = (String) response;
        try {
            try {
                this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignore) {
            }
            String jsonDecrypt;
            // The body is an encrypted envelope; an unreadable one is treated as an empty object
            try {
                JSONObject jSONObject = new JSONObject(str);
                jsonDecrypt = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception ignore) {
                jsonDecrypt = new JSONObject().toString();
            }
            JSONObject jSONObject2 = new JSONObject(jsonDecrypt);
            // getString also accepts a numeric success value, since org.json coerces 1 to "1". A
            // missing key throws and falls to the catch below.
            if (jSONObject2.getString("success").equals("1")) {
                String optString = jSONObject2.optString("qr_link", "");
                if (!optString.equals("")) {
                    // which indexes the packages array of orderData. The label joins currency and
                    // dis_summary_amount with a space, for example "USD 9.99", and optString
                    // leaves an absent part empty.
                    JSONObject jSONObjectOptJSONObject = this.activity.orderData.getJSONArray("packages").getJSONObject(this.activity.which);
                    this.activity.showQrCode(optString, jSONObjectOptJSONObject.optString("currency") + " " + jSONObjectOptJSONObject.optString("dis_summary_amount"));
                    // Returning here is the only way this method skips showQrLoader.
                    return;
                }
            }
            this.activity.showQrLoader();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.showQrLoader();
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        // With no error details, a slow-connection toast is shown instead of any status handling.
        if (error.error != null) {
            int i = error.error.statusCode;
            if (i == 401) {
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignore) {
                }
                try {
                    this.activity.startActivity(new Intent(this.activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                } catch (Exception ignore) {
                }
            } else if (i == 503) {
                try {
                    this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                } catch (Exception ignore) {
                }
            } else {
                // Other status codes are reported with the code as text against the upgrade_new
                // URL.
                new ErrorReporter(this.activity, 0).report(String.valueOf(i), "https://www.service.example/api/upgrade_new/", "Network");
            }
        } else {
            try {
                Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
            } catch (Exception ignore) {
            }
        }
        // Called on every path, including after the logout or maintenance screen has been started.
        this.activity.showQrLoader();
    }
}
