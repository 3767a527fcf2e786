/*
 * Handles the server's replies and failures for payment requests made from a
 * CompletePaymentForPurchasesActivity, and the mode given to the constructor picks one of two
 * handling paths in each method. Error replies are sorted by HTTP status: 401 opens a re-login
 * popup, 503 opens a maintenance screen, other statuses are reported with fallbackUrl, and a
 * missing network response shows a toast. A successful reply is a JSON envelope of data, nonce and
 * signature that is decrypted, and the result's success code picks the next step, such as opening
 * a payment web page, recording a finished purchase and asking the activity to log in again, or
 * showing a message. The callback writes straight into the activity's postData, paramCount and
 * webUrl fields and its static prefs.
 */
package app.network;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.CompletePaymentForPurchasesActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.util.Iterator;

import crypto.PayloadDecryptor;

import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONObject;

public final class PaymentCallback implements ResponseListener, ErrorListener {
    public final CompletePaymentForPurchasesActivity activity;
    /**
     * Passed unchanged as the second argument of every ErrorReporter report made by this class.
     */
    public final String fallbackUrl;
    /**
     * One instance uses the same mode for both methods: in onErrorResponse, 1 picks the path with
     * the connection toast and any other value the generic toast; in onResponse, 0 picks the path
     * handling success codes 2, 1, 10, 100, 0 and 3, and any other value the path handling only 1
     * and 2.
     */
    public final int mode;

    public PaymentCallback(CompletePaymentForPurchasesActivity activity, String fallbackUrl, int i) {
        this.mode = i;
        this.activity = activity;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (this.mode) {
            case 1: {
                // When error.a is null there is no status code to sort on, so the user only sees a
                // toast and nothing is reported.
                ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    if (statusCode == 401) {
                        try {
                            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            // A 401 opens PopupWithLogout with a fixed title and message, and the
                            // failure is not reported.
                            this.activity.startActivity(new Intent(this.activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        // The catch returns, so if opening the maintenance screen throws, the 503
                        // is still not reported; the return inside likewise keeps a 503 away from
                        // the reporter.
                        try {
                            if (statusCode == 503) {
                                this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        // Any other status, e.g. 500, is reported as the string "500" under the
                        // "Network" tag.
                        new ErrorReporter(this.activity, 0).report(String.valueOf(statusCode), this.fallbackUrl, "Network");
                    }
                } else {
                    try {
                        Toast.makeText(this.activity,
                                "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            default: {
                // Same status handling as the mode 1 path; only the toast shown for a missing
                // response differs.
                ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    if (statusCode == 401) {
                        try {
                            this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            this.activity.startActivity(new Intent(this.activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            if (statusCode == 503) {
                                this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                        new ErrorReporter(this.activity, 0).report(String.valueOf(statusCode), this.fallbackUrl, "Network");
                    }
                } else {
                    try {
                        Toast.makeText(this.activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        switch (this.mode) {
            case 0: {
                // The reply must be a String; any other type throws ClassCastException here,
                // outside every try.
                String response = (String) obj;
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                // A parse failure, a missing data, nonce or signature key, or a throwing decrypt
                // all fall back to the value of a_2.i(); if decrypted ends up null, the method
                // returns without doing anything.
                try {
                    JSONObject json = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject result = new JSONObject(decrypted);
                        String success = result.getString("success");
                        if (success.equals("2")) {
                            JSONObject parameters = new JSONObject(result.getString("parameters"));
                            Iterator<String> keys = parameters.keys();
                            // every parameter except the url is sent to the payment page as form data
                            this.activity.postData = "";
                            // The order of the pairs in postData follows the iteration order of
                            // parameters.keys().
                            while (keys.hasNext()) {
                                // Only the first appended pair gets no leading "&". For keys a=1,
                                // url, b=2 the result is "a=1&b=2".
                                this.activity.paramCount++;
                                String key = keys.next();
                                String value = parameters.getString(key);
                                if (key.equals("url")) {
                                    // The url entry becomes webUrl and stays out of postData, but
                                    // it still raises paramCount, so keys a, url, b add 3 to it;
                                    // if no url key is present, webUrl keeps its earlier value.
                                    this.activity.webUrl = parameters.getString(key);
                                    continue;
                                }
                                if (this.activity.postData.isEmpty()) {
                                    // postData was cleared before the loop, so each response
                                    // builds its own body.
                                    this.activity.postData = this.activity.postData + key + "=" + value;
                                    continue;
                                }
                                this.activity.postData = this.activity.postData + "&" + key + "=" + value;
                            }
                            // Animation resource ids 0 and 0 mean no enter or exit animation.
                            Bundle bundle = ActivityOptions.makeCustomAnimation(this.activity, 0, 0).toBundle();
                            // Request code 6543 tags the result PaymentWebActivity returns to this
                            // activity.
                            this.activity.startActivityForResult(new Intent(this.activity, PaymentWebActivity.class)
                                    .putExtra("post_data", this.activity.postData)
                                    .putExtra("web_url", this.activity.webUrl), 6543, bundle);
                        } else if (success.equals("1")) {
                            // Order matters: the getString calls for payment_title and
                            // payment_text run before apply(), so if either is missing the
                            // purchase flag is never saved and sendReloginRequest is not called,
                            // though the caches below are already cleared; the JSONException is
                            // reported as "Other".
                            SharedPreferences.Editor editor = CompletePaymentForPurchasesActivity.prefs.edit();
                            // Only the exact purchaseType "amp" sets amplify_purchase; any other
                            // value sets messages_purchase, and a null purchaseType throws and is
                            // reported.
                            if (this.activity.purchaseType.equals("amp")) {
                                editor.putBoolean("amplify_purchase", true);
                            } else {
                                editor.putBoolean("messages_purchase", true);
                            }
                            // Each of the three cached entries is set to an empty string and its
                            // time key to 0; putInt takes the value first and the key second.
                            StorageManager storage = StorageManager.createForId("default");
                            storage.putString("myprofile_cache", "");
                            storage.putInt(0, "myprofile_cache_time");
                            storage.putString("editprofile_cache", "");
                            storage.putInt(0, "editprofile_cache_time");
                            storage.putString("settings_cache", "");
                            storage.putInt(0, "settings_cache_time");
                            editor.putString("payment_title", result.getString("payment_title"));
                            editor.putString("payment_text", result.getString("payment_text"));
                            editor.apply();
                            this.activity.sendReloginRequest();
                        } else if (success.equals("10")) {
                            // "10" opens UserBannedActivity with no transition animation and
                            // leaves this activity open.
                            Bundle bundle = ActivityOptions.makeCustomAnimation(this.activity, 0, 0).toBundle();
                            this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class), bundle);
                        } else if (success.equals("100")) {
                            // "100" shows the server's own msg text; a missing msg throws and is
                            // reported.
                            Toast.makeText(this.activity, result.getString("msg"), Toast.LENGTH_LONG).show();
                        } else if (success.equals("0")) {
                            Toast.makeText(this.activity, "Something went wrong", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            // setPackage limits the card_error broadcast to receivers in this
                            // app's package, and the activity then closes with no exit animation.
                            this.activity.sendBroadcast(new Intent("card_error").setPackage("com.talvomex")
                                    .putExtra("msg", result.getString("msg")));
                            this.activity.finish();
                            this.activity.overridePendingTransition(0, 0);
                        }
                    } catch (Exception e) {
                        // Any exception above, including a missing success key, is reported by its
                        // toString under "Other", and a failure of the reporter itself is
                        // swallowed; a success value not listed does nothing.
                        try {
                            new ErrorReporter(this.activity, 0).report(e.toString(), this.fallbackUrl, "Other");
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            default: {
                // Uses the same envelope decryption and null fallback as the case 0 path.
                String response = (String) obj;
                try {
                    this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject json = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject result = new JSONObject(decrypted);
                        String success = result.getString("success");
                        // "1" records the purchase the same way as the case 0 path, but only after
                        // the checks below pass.
                        if (success.equals("1")) {
                            TalvoMexApplication application = (TalvoMexApplication) this.activity.getApplication();
                            // the purchase details have to be present in the response
                            result.getString("type");
                            // getDouble throws if amount is missing or not numeric, which stops
                            // the handler before any preference is written.
                            result.getDouble("amount");
                            result.getString("currency");
                            SharedPreferences.Editor editor = CompletePaymentForPurchasesActivity.prefs.edit();
                            if (this.activity.purchaseType.equals("amp")) {
                                editor.putBoolean("amplify_purchase", true);
                            } else {
                                editor.putBoolean("messages_purchase", true);
                            }
                            StorageManager storage = StorageManager.createForId("default");
                            storage.putString("myprofile_cache", "");
                            storage.putInt(0, "myprofile_cache_time");
                            storage.putString("editprofile_cache", "");
                            storage.putInt(0, "editprofile_cache_time");
                            storage.putString("settings_cache", "");
                            storage.putInt(0, "settings_cache_time");
                            editor.putString("payment_title", result.getString("payment_title"));
                            editor.putString("payment_text", result.getString("payment_text"));
                            editor.apply();
                            this.activity.sendReloginRequest();
                        } else if (success.equals("2")) {
                            // "2" hands control back to the activity's sendPurchaseRequest; every
                            // other success code is ignored.
                            this.activity.sendPurchaseRequest();
                        }
                    } catch (Exception e) {
                        try {
                            new ErrorReporter(this.activity, 0).report(e.toString(), this.fallbackUrl, "Other");
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
        }
    }
}
