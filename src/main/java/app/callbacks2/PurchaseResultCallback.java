/*
 * Handles the server's reply after a billing purchase is reported, acting as both the response and
 * the error listener. onErrorResponse reports the error message together with the purchase through
 * ErrorReporter. Mode 1 tags the report with the subscription endpoint. Any other mode also clears
 * the activity's processing flag and tags the report with the one-off payment endpoint. onResponse
 * decrypts the reply and opens the banned screen when success equals 10. It then acknowledges the
 * purchase if needed, blanks cached screens, stores the payment title and text, and triggers a
 * relogin.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

import crypto.PayloadDecryptor;

public final class PurchaseResultCallback implements network.ResponseListener, network.ErrorListener {
    public final int mode;

    public final SelectPaymentActivity activity;
    public final Purchase purchase;

    public PurchaseResultCallback(SelectPaymentActivity selectPaymentActivity, Purchase purchase, int mode) {
        this.mode = mode;
        this.activity = selectPaymentActivity;
        this.purchase = purchase;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (this.mode) {
            case 1: {
                int defaultFlag = SelectPaymentActivity.NONE;
                // When the error carries no detail, nothing is reported.
                network.ErrorInfo response = error.a;
                if (response != null) {
                    try {
                        // Exceptions from building or sending the report are swallowed inside this
                        // branch.
                        new ErrorReporter(this.activity, 0).report(response.a + this.purchase.toString(), "https://www.app.example/api/google_payment_sub/", "Network");
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                // Only this branch clears isPaymentProcessing, and mode 1 leaves the flag
                // unchanged.
                this.activity.isPaymentProcessing = false;
                network.ErrorInfo response = error.a;
                if (response != null) {
                    try {
                        new ErrorReporter(this.activity, 0).report(response.a + this.purchase.toString(), "https://www.app.example/api/google_payment/", "Network");
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        String decrypted;
        String body = (String) obj;
        int defaultFlag = SelectPaymentActivity.NONE;
        try {
            try {
                this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            try {
                // The body is an envelope of data, nonce and signature. A parse or decrypt failure
                // falls back to "{}", so getInt("success") throws and the outer catch skips the
                // banned check.
                JSONObject jSONObject = new JSONObject(body);
                decrypted = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception ignored) {
                decrypted = new JSONObject().toString();
            }
            if (new JSONObject(decrypted).getInt("success") == 10) {
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
            }
        } catch (Exception ignored) {
        }
        try {
            try {
                this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            try {
                // The same envelope is decrypted again for the payment fields. With the "{}"
                // fallback, getString("payment_title") throws after the acknowledgement and cache
                // blanking have already run, so the editor is never applied and no relogin is
                // sent.
                JSONObject envelope = new JSONObject(body);
                body = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
            } catch (Exception ignored) {
                body = new JSONObject().toString();
            }
            JSONObject result = new JSONObject(body);
            DefaultCallbacks defaultCallbacks = new DefaultCallbacks(24);
            // Purchase state 1 is PURCHASED in the billing library. Only a purchased purchase that
            // is not yet acknowledged is acknowledged, and DefaultCallbacks(24) receives the
            // result.
            if (this.purchase.getPurchaseState() == 1 && !this.purchase.isAcknowledged()) {
                String token = this.purchase.getPurchaseToken();
                if (token != null) {
                    com.android.billingclient.api.AcknowledgePurchaseParams.Builder params = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                    params.setPurchaseToken(token);
                    this.activity.billingClient.acknowledgePurchase(params.build(), defaultCallbacks);
                } else {
                    // A purchased, unacknowledged purchase with no token ends the rest of this
                    // handler through the outer catch.
                    throw new IllegalArgumentException("Purchase token must be set");
                }
            }
            SharedPreferences.Editor edit = this.activity.prefs.edit();
            edit.putBoolean("to_show_green_dialog", true);
            // Blanks the upgrade, my-profile, edit-profile and settings caches and zeroes their
            // times before the relogin.
            StorageManager storage = StorageManager.createForId("default");
            storage.putString("upgrade_cache", "");
            storage.putInt(0, "upgrade_cache_time");
            storage.putString("myprofile_cache", "");
            storage.putInt(0, "myprofile_cache_time");
            storage.putString("editprofile_cache", "");
            storage.putInt(0, "editprofile_cache_time");
            storage.putString("settings_cache", "");
            storage.putInt(0, "settings_cache_time");
            edit.putString("payment_title", result.getString("payment_title"));
            edit.putString("payment_text", result.getString("payment_text"));
            // The green-dialog flag and both payment strings are written in one apply, and only
            // after both getString calls succeed.
            edit.apply();
            this.activity.sendReloginRequest();
        } catch (Exception ignored) {
        }
    }
}
