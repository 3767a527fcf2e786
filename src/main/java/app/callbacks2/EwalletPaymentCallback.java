/*
 * Handles the replies to several e-wallet purchase requests for EwalletforPurchasesActivity, with
 * mode choosing the branch in both listener methods. Errors open a maintenance popup on 503 or are
 * reported under an endpoint chosen by purchaseType. Mode 2 reports every code, and mode 4 also
 * shows a timeout toast when there is no error object. Successful purchases, in mode 0 as plain
 * JSON and in mode 1 after decryption, set a purchase flag, blank the cached screens and call
 * sendReloginRequest. Mode 3 stores a login result and opens the main screen. Any other mode opens
 * the payment picker again for a retry.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talvomex.EwalletforPurchasesActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class EwalletPaymentCallback implements ResponseListener, ErrorListener {
    /**
     * Read by both listener methods to pick a branch; the same value must match whichever request
     * this callback was attached to.
     */
    public final int mode;
    public final EwalletforPurchasesActivity activity;

    public EwalletPaymentCallback(EwalletforPurchasesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        int mode = this.mode;
        EwalletforPurchasesActivity act = this.activity;
        // default is written first, but Java still matches cases 2 and 4 first. Every branch ends
        // with break or is last, so none falls through.
        switch (mode) {
            default:
                if (error.error != null) {
                    // Example: purchaseType "amp" with code 500 is reported under the amplifier
                    // endpoint; any other type uses the messages-upgrade endpoint.
                    if (error.error.code == 503) {
                        try {
                            act.startActivity(new Intent(act, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        ErrorReporter reporter = new ErrorReporter(act, 0);
                        String errMsg = ViewHelper.appendIntAndString(new StringBuilder(), error.error.code, "");
                        String url = act.purchaseType.equals("amp")
                                ? "https://www.app.example/api/amplifier/"
                                : "https://www.app.example/api/messages_upgrade/";
                        reporter.report(errMsg, url, "Network");
                    }
                }
                break;
            // Mode 2 reports every code, including 503, with no maintenance popup, and it uses the
            // Paytm response endpoints.
            case 2:
                if (error.error != null) {
                    int code = error.error.code;
                    ErrorReporter reporter = new ErrorReporter(act, 0);
                    String errMsg = ViewHelper.appendIntAndString(new StringBuilder(), code, "");
                    String url = act.purchaseType.equals("amp")
                            ? "https://www.app.example/api/paytm_booster_response/"
                            : "https://www.app.example/api/paytm_messages_response/";
                    reporter.report(errMsg, url, "Network");
                }
                break;
            case 4:
                if (error.error != null) {
                    int code = error.error.code;
                    if (code == 503) {
                        try {
                            act.startActivity(new Intent(act, MaintenancePopupActivity.class));
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Mode 4 reports through the static reportHttp helper under the login
                        // endpoint, not through report().
                        com.talvomex.utils.ErrorReporter.reportHttp(code, "", new ErrorReporter(act, 0), "https://www.app.example/api/login/", "Network");
                    }
                } else {
                    // Only mode 4 tells the user anything when no error object exists; the other
                    // modes stay silent.
                    Toast.makeText(act, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
        }
    }

    @Override
    public void onResponse(Object response) {
        int mode = this.mode;
        String encData = (String) response;
        EwalletforPurchasesActivity act = this.activity;
        switch (mode) {
            case 0:
                try {
                    // Mode 0 parses the response as plain JSON with no decryption and compares
                    // success as a string. Values other than "1" and "2" do nothing.
                    JSONObject jsonObject = new JSONObject(encData);
                    String result = jsonObject.getString("success");
                    if (result.equals("1")) {
                        // Purchase details are read but not used
                        jsonObject.getString("type");
                        jsonObject.getDouble("amount");
                        jsonObject.getString("currency");
                        // Each of these get calls still throws when its field is missing, which
                        // aborts the branch before any preference is written.
                        act.orderJson.getString("txnid");
                        SharedPreferences prefs = act.prefs;
                        SharedPreferences.Editor editor = prefs.edit();
                        if (act.purchaseType.equals("amp")) {
                            editor.putBoolean("amplify_purchase", true);
                        } else {
                            editor.putBoolean("messages_purchase", true);
                        }
                        // Each cached screen is blanked and its time set to 0 before the relogin
                        // request is sent.
                        StorageManager storage = StorageManager.createForId("default");
                        storage.putString("myprofile_cache", "");
                        storage.putInt(0, "myprofile_cache_time");
                        storage.putString("editprofile_cache", "");
                        storage.putInt(0, "editprofile_cache_time");
                        storage.putString("settings_cache", "");
                        storage.putInt(0, "settings_cache_time");
                        String paymentTitle = jsonObject.getString("payment_title");
                        editor.putString("payment_title", paymentTitle);
                        editor.putString("payment_text", jsonObject.getString("payment_text"));
                        // apply commits to the in-memory preferences at once and writes to disk in
                        // the background; it runs before sendReloginRequest.
                        editor.apply();
                        act.sendReloginRequest();
                    } else if (result.equals("2")) {
                        Toast.makeText(act, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        // A "2" shows the server's message and lets the activity start the upgrade
                        // again.
                        act.retryUpgrade();
                    }
                } catch (Exception e) {
                    // Parse failures in mode 0 are reported under a Paytm response endpoint chosen
                    // by purchaseType, tagged "Other".
                    try {
                        new ErrorReporter(act, 0)
                                .report(e.toString(),
                                        act.purchaseType.equals("amp")
                                                ? "https://www.app.example/api/paytm_booster_response/"
                                                : "https://www.app.example/api/paytm_messages_response/", "Other");
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 1:
                try {
                    try {
                        // The preferences handle obtained here is discarded.
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decryptedData;
                    try {
                        JSONObject jsonObject = new JSONObject(encData);
                        decryptedData = PayloadDecryptor.decrypt(jsonObject.getString("data"),
                                jsonObject.getString("nonce"),
                                jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        // Any parse or decryption failure falls back to this value, which is then
                        // parsed below; a JSONException there ends the branch silently.
                        decryptedData = com.google.android.gms.internal.auth.a_2.i();
                    }
                    JSONObject result = new JSONObject(decryptedData);
                    // success 1 completes the purchase exactly as mode 0 does. 2 means a Paytm
                    // step is still needed, and its four parameters go to launchPaytm in the order
                    // amount, order id, token, merchant id. Any other value does nothing.
                    if (result.getInt("success") == 1) {
                        // Purchase details are read but not used
                        result.getString("type");
                        result.getDouble("amount");
                        result.getString("currency");
                        act.orderJson.getString("txnid");
                        SharedPreferences prefs = act.prefs;
                        SharedPreferences.Editor editor = prefs.edit();
                        if (act.purchaseType.equals("amp")) {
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
                        String paymentTitle = result.getString("payment_title");
                        editor.putString("payment_title", paymentTitle);
                        editor.putString("payment_text", result.getString("payment_text"));
                        editor.apply();
                        act.sendReloginRequest();
                    } else if (result.getInt("success") == 2) {
                        JSONObject payParams = result.getJSONObject("parameters");
                        String amount = payParams.getString("TXN_AMOUNT");
                        String orderId = payParams.getString("ORDER_ID");
                        String txnToken = payParams.getString("TXN_TOKEN");
                        String merchantId = payParams.getString("MID");
                        act.launchPaytm(amount, orderId, txnToken, merchantId);
                    }
                } catch (JSONException ignored) {
                }
                break;
            case 3:
                try {
                    try {
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decryptedData;
                    try {
                        JSONObject jsonObject = new JSONObject(encData);
                        decryptedData = PayloadDecryptor.decrypt(jsonObject.getString("data"),
                                jsonObject.getString("nonce"),
                                jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        decryptedData = com.google.android.gms.internal.auth.a_2.i();
                    }
                    // A null result skips all handling, so neither the verify type nor the login
                    // data is stored.
                    if (decryptedData != null) {
                        try {
                            JSONObject result = new JSONObject(decryptedData);
                            // success is compared as a string here, so "1" logs in, "3" bans, and
                            // any other value only stores verify_type.
                            String success = result.getString("success");
                            SharedPreferences prefs = PrefsProvider.getPrefs(act);
                            // optString gives an empty string when account_verify_type is missing,
                            // so verify_type is still written. It goes to PrefsProvider's
                            // preferences, while the profile fields below go to MyPref.
                            prefs.edit().putString("verify_type", result.optString("account_verify_type")).apply();
                            if (success.equals("1")) {
                                TalvoMexApplication app = (TalvoMexApplication) act.getApplication();
                                // Every getString below throws when its field is missing, and the
                                // outer catch then drops the whole login. The token has already
                                // been saved by that point.
                                String loginToken = result.getString("login_token");
                                app.saveLoginToken(loginToken, "login");
                                String username = result.getString("username");
                                String emailId = result.getString("email");
                                String gender = result.getString("gender");
                                String city = result.getString("city");
                                String myStatus = result.getString("mystatus");
                                String userId = result.getString("id");
                                String age = result.getString("age");
                                String thumbPath = result.getString("user_img");
                                String upgradeTop = result.getString("upgrade_top");
                                // optInt gives 0 for a missing flag, so an absent
                                // bottom_menu_design means the old design.
                                boolean isBottomMenuDesign = result.optInt("bottom_menu_design") == 1;
                                StorageManager storage = StorageManager.createForId("default");
                                storage.putBoolean("bottom_menu_design", isBottomMenuDesign);
                                // The chained assignment also replaces act.prefs with the MyPref
                                // instance.
                                SharedPreferences prefs2 = act.prefs = act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs2.edit();
                                editor.putString("original_img", result.getString("original_img"));
                                editor.putString("username", username);
                                editor.putString("messages_design_url", result.getString("messages_design_url"));
                                editor.putString("messages_design", result.getString("messages_design"));
                                editor.putString("emailid", emailId);
                                editor.putString("photo_upload", result.getString("photo_upload"));
                                editor.putString("userid", userId);
                                editor.putString("gender", gender);
                                editor.putString("city", city);
                                editor.putString("mystatus", myStatus);
                                editor.putString("age", age);
                                editor.putString("mythumbpath", thumbPath);
                                editor.putString("country", result.getString("country"));
                                editor.putString("upgrade_top", upgradeTop);
                                editor.putString("upgrade_subtxt", result.getString("upgrade_text"));
                                editor.putString("chat_img", result.getString("chat_img"));
                                editor.putString("upgrade_profile", result.getString("upgrade_profile"));
                                editor.putBoolean("launch", true);
                                editor.apply();
                                // The main screen class is chosen from the stored
                                // bottom_menu_design flag: NewBaseActivity when true,
                                // OldBaseActivity otherwise.
                                Intent mainIntent = new Intent(act,
                                        StorageManager.createForId("default").getBoolean("bottom_menu_design", false)
                                                ? NewBaseActivity.class : OldBaseActivity.class);
                                // Example: purchaseType "amp" opens the main screen on
                                // "amplifier"; any other type opens "buy_messages".
                                String deepLinkScreen = act.purchaseType.equals("amp") ? "amplifier" : "buy_messages";
                                act.startActivity(mainIntent.putExtra("screen", deepLinkScreen));
                                act.finish();
                                act.overridePendingTransition(0, 0);
                            } else if (success.equals("3")) {
                                act.startActivity(new Intent(act, UserBannedActivity.class));
                                act.finish();
                            }
                        } catch (JSONException e) {
                            new ErrorReporter(act, 0)
                                    .report(e.toString(), "https://www.app.example/api/login/", "Json");
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    // The default mode dismisses the progress dialog first and carries the old
                    // transaction id as "rid". A missing txnid throws before any screen change.
                    act.progressDialog.dismiss();
                    String data = act.orderJson.getString("txnid");
                    Intent paymentIntent = new Intent(act, SelectPaymentForPurchasesActivity.class)
                            .putExtra("purchase_type", act.purchaseType)
                            .putExtra("old_payment", "wallet")
                            .putExtra("retry", true)
                            .putExtra("rid", data)
                            .putExtra("which", 0);
                    try {
                        act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    JSONObject jsonObject;
                    String decryptedData;
                    try {
                        jsonObject = new JSONObject(encData);
                        decryptedData = PayloadDecryptor.decrypt(jsonObject.getString("data"),
                                jsonObject.getString("nonce"),
                                jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        // If parsing or decryption fails, the "obj" extra carries an empty JSON
                        // object.
                        decryptedData = new JSONObject().toString();
                    }
                    act.startActivity(paymentIntent.putExtra("obj", decryptedData));
                    // finishAffinity closes this screen and those below it with the same affinity,
                    // so the payment picker starts the retry on its own.
                    act.finishAffinity();
                    act.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } catch (Exception ignored) {
                }
        }
    }

}
