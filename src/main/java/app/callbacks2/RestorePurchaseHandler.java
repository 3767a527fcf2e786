/*
 * Handles the server's reply to restoring a Google Play purchase for NewBaseActivity. A failed
 * request is only reported. A reply is decrypted twice, first to send banned users away, then to
 * acknowledge the purchase with Play Billing and, on success, reset cached screens and start a
 * re-login. The activity's billingClient, prefs and progressDialog are used directly, so they must
 * exist when the reply arrives.
 */
package app.callbacks2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;

import com.android.billingclient.api.Purchase;
import com.talvomex.NewBaseActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONObject;

public final class RestorePurchaseHandler implements ResponseListener, ErrorListener {
    /**
     * The purchase being restored; its state and token drive the acknowledgement, and its string
     * form goes into error reports.
     */
    public final Purchase purchase;
    public final NewBaseActivity activity;

    public RestorePurchaseHandler(NewBaseActivity newBaseActivity, Purchase purchase) {
        this.activity = newBaseActivity;
        this.purchase = purchase;
    }

    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        ErrorInfo errorInfo = apiResponse.error;
        if (errorInfo != null) {
            int statusCode = errorInfo.statusCode;
            try {
                // The status code and the purchase text are joined with no separator, so a 500
                // yields "500" directly followed by the purchase's string form.
                new ErrorReporter(this.activity, 0).report(statusCode + this.purchase.toString(), "https://www.dating.example/api/google_payment_restorev2/", "Network");
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        String str = (String) obj;
        NewBaseActivity newBaseActivity = this.activity;
        try {
            newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused) {
        }
        try {
            String decrypted;
            try {
                JSONObject jSONObject = new JSONObject(str);
                decrypted = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused2) {
                decrypted = new JSONObject().toString();
            }
            if (new JSONObject(decrypted).getInt("success") == 10) {
                try {
                    newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused3) {
                }
                newBaseActivity.startActivity(new Intent(newBaseActivity, UserBannedActivity.class));
            }
        } catch (Exception unused4) {
        }
        try {
            try {
                newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused5) {
            }
            String decrypted2;
            try {
                JSONObject jSONObject3 = new JSONObject(str);
                decrypted2 = PayloadDecryptor.decrypt(jSONObject3.getString("data"), jSONObject3.getString("nonce"), jSONObject3.getString("signature"));
            } catch (Exception unused6) {
                decrypted2 = new JSONObject().toString();
            }
            JSONObject jSONObject2 = new JSONObject(decrypted2);
            MiscCallbacks miscCallbacks = new MiscCallbacks(18);
            // Purchase state 1 is PURCHASED in Play Billing; such purchases are acknowledged
            // whatever the server answered, before its success flag is checked.
            if (this.purchase.getPurchaseState() == 1) {
                String token = this.purchase.getPurchaseToken();
                // A null token throws here, and the outer catch then also skips the success
                // handling below.
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                com.android.billingclient.api.AcknowledgePurchaseParams.Builder params = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                params.setPurchaseToken(token);
                newBaseActivity.billingClient.acknowledgePurchase(params.build(), miscCallbacks);
            }
            if (jSONObject2.getInt("success") == 1) {
                // The dialog cannot be dismissed by the back key or by touching outside, so it
                // stays until closed in code.
                newBaseActivity.progressDialog = new ProgressDialog(new ContextThemeWrapper(newBaseActivity, android.R.style.Theme_Holo_Light_Dialog));
                newBaseActivity.progressDialog.setMessage("Loading...");
                newBaseActivity.progressDialog.setTitle("");
                newBaseActivity.progressDialog.setCancelable(false);
                newBaseActivity.progressDialog.setCanceledOnTouchOutside(false);
                newBaseActivity.progressDialog.show();
                SharedPreferences.Editor edit = newBaseActivity.prefs.edit();
                edit.putBoolean("to_show_green_dialog", true);
                // The upgrade, my-profile, edit-profile and settings caches are each emptied and
                // their stored times reset to 0.
                StorageManager storageManager = StorageManager.createForId("default");
                storageManager.putString("upgrade_cache", "");
                storageManager.putInt(0, "upgrade_cache_time");
                storageManager.putString("myprofile_cache", "");
                storageManager.putInt(0, "myprofile_cache_time");
                storageManager.putString("editprofile_cache", "");
                storageManager.putInt(0, "editprofile_cache_time");
                storageManager.putString("settings_cache", "");
                storageManager.putInt(0, "settings_cache_time");
                // A missing "payment_title" or "payment_text" throws before apply(), so the
                // green-dialog flag is not saved although the dialog is showing and the caches
                // were already cleared.
                edit.putString("payment_title", jSONObject2.getString("payment_title"));
                edit.putString("payment_text", jSONObject2.getString("payment_text"));
                edit.apply();
                // The re-login request runs only after the preferences have been applied.
                newBaseActivity.sendReloginRequest();
            }
        } catch (Exception unused7) {
        }
    }
}
