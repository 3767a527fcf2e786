/*
 * Handles the server reply to a Play Billing purchase made in NewSelectPaymentActivity. The reply
 * envelope is decrypted in two separate passes. The first opens UserBannedActivity when "success"
 * is 10. The second acknowledges an unacknowledged purchase, sets the green-dialog flag, clears
 * four cached pages, stores the payment title and text, and asks the activity to log in again. On
 * an error, mode 1 reports against the subscription endpoint, and other modes clear the
 * payment-in-progress flag and report against the one-time payment endpoint.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import crypto.PayloadDecryptor;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONObject;

public final class PurchaseCallback implements ResponseListener, ErrorListener {
    public final int mode;
    public final NewSelectPaymentActivity activity;
    public final Purchase purchase;

    public PurchaseCallback(NewSelectPaymentActivity activity, Purchase purchase, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onResponse(Object response) {
        NewSelectPaymentActivity activity = this.activity;
        Purchase purchase = this.purchase;
        String s = (String) response;
        int defaultCode = NewSelectPaymentActivity.DEFAULT_INDEX;

        try {
            try { activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE); } catch (Exception e) {}
            String plain;
            try {
                JSONObject envelope = new JSONObject(s);
                plain = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
            } catch (Exception e) {
                // On a failed decryption, getInt("success") on the empty object throws, so the ban
                // check is skipped.
                plain = new JSONObject().toString();
            }

            int result = new JSONObject(plain).getInt("success");

            // Only the value 10 opens UserBannedActivity; the second pass below still runs
            // afterwards.
            if (result == 10) {
                try { activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE); } catch (Exception e) {}
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
            }

        } catch (Exception ignored) {}

        try {
            try { activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE); } catch (Exception e) {}
            String plain;
            try {
                JSONObject envelope = new JSONObject(s);
                plain = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
            } catch (Exception e) {
                // With the empty object, this pass still acknowledges and clears the caches, but
                // getString("payment_title") then throws before apply, so no preferences change
                // and no relogin is sent.
                plain = new JSONObject().toString();
            }
            JSONObject resp = new JSONObject(plain);

            // State 1 is Purchase.PurchaseState.PURCHASED, so pending purchases are not
            // acknowledged here.
            if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
                // The thrown exception is caught below and skips every later step, including the
                // relogin.
                if (purchaseToken == null)
                    throw new IllegalArgumentException("Purchase token must be set");
                com.android.billingclient.api.AcknowledgePurchaseParams.Builder params = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                params.setPurchaseToken(purchaseToken);
                // The acknowledgement result is delivered to CallbackRouter mode 14.
                activity.billingClient.acknowledgePurchase(params.build(), new CallbackRouter(14));
            }

            // Edits are written only by apply() below; an exception before that discards them.
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("to_show_green_dialog", true);


            StorageManager defCache = StorageManager.createForId("default");
            defCache.putString("upgrade_cache", "");
            // The value comes before the key in putInt; each cache string is emptied and its time
            // set to 0.
            defCache.putInt(0, "upgrade_cache_time");
            defCache.putString("myprofile_cache", "");
            defCache.putInt(0, "myprofile_cache_time");
            defCache.putString("editprofile_cache", "");
            defCache.putInt(0, "editprofile_cache_time");
            defCache.putString("settings_cache", "");
            defCache.putInt(0, "settings_cache_time");
            editor.putString("payment_title", resp.getString("payment_title"));
            editor.putString("payment_text", resp.getString("payment_text"));
            editor.apply();


            // This is reached only if every step above succeeded.
            activity.sendReloginRequest();
        } catch (Exception ignored) {}
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (mode) {
            case 1:
                NewSelectPaymentActivity activity = this.activity;
                Purchase purchase = this.purchase;
                int defaultCode = NewSelectPaymentActivity.DEFAULT_INDEX;

                ErrorInfo err = error.a;
                // Errors without an ErrorInfo are not reported.
                if (err != null) {
                    int code = err.a;
                    try {
                        ErrorReporter r = new ErrorReporter(activity, 0);
                        r.report(
                                code + purchase.toString(),
                                "https://www.datingapp.example/api/google_payment_sub/",
                                "Network"
                        );
                    } catch (Exception e) {}
                }
                break;

            default:
                NewSelectPaymentActivity activity1 = this.activity;
                Purchase purchase1 = this.purchase;
                // The flag is cleared before the ErrorInfo check, so it resets even when nothing
                // is reported; mode 1 leaves it unchanged.
                activity1.isPaymentInProcess = false;
                ErrorInfo err1 = error.a;
                if (err1 != null) {
                    int code = err1.a;
                    try {
                        ErrorReporter r = new ErrorReporter(activity1, 0);
                        r.report(
                                code + purchase1.toString(),
                                "https://www.datingapp.example/api/google_payment/",
                                "Network"
                        );
                    } catch (Exception e) {}
                }
                break;
        }
    }
}
