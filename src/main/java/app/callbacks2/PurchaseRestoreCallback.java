/*
 * Handles the server's reply to a request to restore a Google Play purchase from the settings
 * screen. The reply is a JSON envelope whose "data", "nonce" and "signature" fields are decrypted
 * into a result object, and this is done twice in two independent blocks. The first block opens
 * the banned-user screen when "success" is 10. The second acknowledges a purchased item through
 * the activity's billing client and then acts on "success": 1 shows a blocking progress dialog,
 * clears cached entries, stores the payment texts and sends a relogin event, while any other value
 * shows a "no missing payments" popup. Errors are reported along with the purchase.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.android.billingclient.api.Purchase;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvomex.SettingsActivity;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import crypto.PayloadDecryptor;

import org.json.JSONObject;

public final class PurchaseRestoreCallback implements network.ResponseListener, network.ErrorListener {
    public final SettingsActivity activity;
    public final Purchase purchase;

    public PurchaseRestoreCallback(SettingsActivity activity, Purchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        SettingsActivity settingsActivity = this.activity;
        Purchase purchase = this.purchase;
        int flag = SettingsActivity.defaultFlag;
        NetworkResponse networkResponse = error.networkResponse;
        // Errors without a network response are not reported.
        if (networkResponse != null) {
            int statusCode = networkResponse.statusCode;

            try {
                ErrorReporter reporter = new ErrorReporter(settingsActivity, 0);
                String purchaseText = purchase.toString();
                String category = "Network";
                // The message is the status code followed directly by the purchase's string form,
                // with no separator between them.
                reporter.report(statusCode + purchaseText, "https://www.talvomex.in/qq/google_payment_restorev2/", category);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResponse(Object responseObject) {
        String response = (String) responseObject;
        SettingsActivity settingsActivity = this.activity;
        Purchase purchase = this.purchase;
        int flag = SettingsActivity.defaultFlag;

        try {
            try {
                settingsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            String decrypted;
            // If the body isn't a valid envelope or decryption throws, an empty object is used
            // instead. Its getInt("success") then throws, and the outer catch skips the banned
            // check.
            try {
                JSONObject payload = new JSONObject(response);
                decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
            } catch (Exception e) {
                decrypted = new JSONObject().toString();
            }
            // After the banned screen opens, execution still goes on into the second block below.
            if (new JSONObject(decrypted).getInt("success") == 10) {
                try {
                    settingsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                settingsActivity.startActivity(new Intent(settingsActivity, UserBannedActivity.class));
            }
        } catch (Exception e) {
        }

        try {
            try {
                settingsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            String decrypted;
            try {
                // This block decrypts the body again on its own, so a failure in the first block
                // does not stop it.
                JSONObject payload = new JSONObject(response);
                decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
            } catch (Exception e) {
                decrypted = new JSONObject().toString();
            }
            JSONObject result = new JSONObject(decrypted);

            DefaultCallbacks acknowledgeListener = new DefaultCallbacks(28);
            // State 1 is the billing library's PURCHASED state. The purchase is acknowledged
            // before the server result is checked. So even when decryption failed and the later
            // getInt throws, the acknowledgment has already been sent.
            if (purchase.getPurchaseState() == 1) {
                String token = purchase.getPurchaseToken();
                // A null token throws here. The outer catch takes it, so neither the success path
                // nor the "no missing payments" popup runs.
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                com.android.billingclient.api.AcknowledgePurchaseParams.Builder acknowledgeParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                acknowledgeParams.setPurchaseToken(token);
                settingsActivity.billingClient.acknowledgePurchase(acknowledgeParams.build(), acknowledgeListener);
            }

            if (result.getInt("success") == 1) {
                ContextThemeWrapper themedContext = new ContextThemeWrapper(settingsActivity, android.R.style.Theme_Holo_Light_Dialog);
                // The dialog is stored in the activity's progressDialog field and can't be closed
                // with back or an outside touch.
                settingsActivity.progressDialog = new ProgressDialog(themedContext);
                ProgressDialog dialog = settingsActivity.progressDialog;
                dialog.setMessage("Loading...");
                dialog = settingsActivity.progressDialog;
                dialog.setTitle("");
                dialog = settingsActivity.progressDialog;
                dialog.setCancelable(false);
                dialog = settingsActivity.progressDialog;
                dialog.setCanceledOnTouchOutside(false);
                dialog = settingsActivity.progressDialog;
                dialog.show();
                SharedPreferences preferences = settingsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("to_show_green_dialog", true);
                // Each of the four cache entries is blanked and its time set to 0. Note that
                // putInt takes the value before the key.
                StorageManager storage = StorageManager.createForId("default");
                storage.putString("upgrade_cache", "");
                storage.putInt(0, "upgrade_cache_time");
                storage.putString("myprofile_cache", "");
                storage.putInt(0, "myprofile_cache_time");
                storage.putString("editprofile_cache", "");
                storage.putInt(0, "editprofile_cache_time");
                storage.putString("settings_cache", "");
                storage.putInt(0, "settings_cache_time");
                String paymentTitle = result.getString("payment_title");
                editor.putString("payment_title", paymentTitle);
                String paymentText = result.getString("payment_text");
                editor.putString("payment_text", paymentText);
                // The green-dialog flag and both payment texts are saved in one apply() call
                // before the relogin event is sent.
                editor.apply();
                settingsActivity.sendReloginEvent();
            } else {
                // Any other "success" value, 0 for example, opens the thank-you popup with no
                // transition and a fixed message.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(settingsActivity, 0, 0);
                Bundle animationBundle = options.toBundle();
                Intent intent = new Intent(settingsActivity, ThankYouPopupActivity.class)
                        .putExtra("title", "")
                        .putExtra("msg", "No missing Google payments found");
                settingsActivity.startActivity(intent, animationBundle);
            }
        } catch (Exception e) {
        }

    }
}
