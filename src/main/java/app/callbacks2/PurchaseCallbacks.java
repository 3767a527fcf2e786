/*
 * Handles the callbacks of the in-app purchase flow run by SelectPaymentForPurchasesActivity: the
 * Play Billing purchase update, plus the success and error responses of the flow's network
 * requests. The integer mode fixed at construction picks the branch that runs in onResponse and
 * onErrorResponse, and onPurchasesUpdated ignores it. For each completed Play purchase,
 * onPurchasesUpdated reports the raw purchase, consumes it, and sends a signed verification
 * request that carries a new instance in mode 3. The mode 3 branch stores the purchase flags,
 * clears the cached profile pages and asks the activity to log in again. Every branch reads and
 * writes fields of the one shared activity (prefs, purchaseType, familyMap, obj,
 * paymentInProgress), so the activity must have these set before any callback arrives.
 */
package app.callbacks2;

import android.content.Context;
import com.android.billingclient.api.SkuDetails;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PaymentFailureActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.NetworkErrors;
import prefs.PrefsProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves as response listener, error listener and Play Billing purchase listener, so the
 * same instance type can be handed to any request in the flow.
 */
public final class PurchaseCallbacks implements network.ResponseListener, network.ErrorListener, com.android.billingclient.api.PurchasesUpdatedListener {
    /**
     * Selects the branch that runs. onResponse handles 0, 1, 3 and 4, and any other value takes
     * its default. onErrorResponse handles 2, 5 and 7, with its own default. Within this file only
     * mode 3 is created.
     */
    public final int mode;
    /**
     * Receives every UI action and every state change made by the callbacks. It is held for the
     * callback's whole lifetime.
     */
    public final SelectPaymentForPurchasesActivity activity;

    public PurchaseCallbacks(SelectPaymentForPurchasesActivity selectPaymentForPurchasesActivity, int i10) {
        this.mode = i10;
        this.activity = selectPaymentForPurchasesActivity;
    }

    /**
     * Called by the billing library when a purchase flow ends or new purchases arrive.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List purchases) {
        // In the billing library, 0 is OK and 1 is user-cancelled. Both the cancelled branch and
        // every other failure, including OK with a null list, open PaymentFailureActivity with no
        // animation and process nothing.
        int responseCode = billingResult.getResponseCode();
        SelectPaymentForPurchasesActivity selectPaymentForPurchasesActivity = this.activity;
        if (responseCode != 0 || purchases == null) {
            if (responseCode == 1) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(selectPaymentForPurchasesActivity, 0, 0).toBundle();
                Intent intent = new Intent(selectPaymentForPurchasesActivity, PaymentFailureActivity.class);
                selectPaymentForPurchasesActivity.startActivity(intent, bundle);
                return;
            } else {
                Bundle bundle = ActivityOptions.makeCustomAnimation(selectPaymentForPurchasesActivity, 0, 0).toBundle();
                Intent intent = new Intent(selectPaymentForPurchasesActivity, PaymentFailureActivity.class);
                selectPaymentForPurchasesActivity.startActivity(intent, bundle);
                return;
            }
        }
        // Each purchase is handled on its own. The outer catch swallows any failure, so one bad
        // purchase never stops the loop for the ones after it.
        for (Purchase purchase : (List<Purchase>) purchases) {
            String purchaseToken;
            try {
                // Set before any network work starts. Only the mode 3 response branch sets it back
                // to false, so it stays true when verification fails or is never sent.
                selectPaymentForPurchasesActivity.paymentInProgress = true;
                try {
                    // Builds a diagnostic record of the raw purchase and sends it through
                    // ErrorReporter under the "GooglePlay" label. The endpoint is picked by
                    // whether purchaseType is "amp". Any failure here, such as original JSON
                    // without productId, is ignored so that consumption still goes ahead.
                    JSONObject error = new JSONObject();
                    error.put("orderId", purchase.getOrderId());
                    error.put("signature", purchase.getSignature());
                    error.put("token", purchase.getPurchaseToken());
                    error.put("status", purchase.getPurchaseState());
                    error.put("sku", new JSONObject(purchase.getOriginalJson()).getString("productId"));
                    new ErrorReporter(selectPaymentForPurchasesActivity, 0).report(error.toString(), selectPaymentForPurchasesActivity.purchaseType.equals("amp") ? "https://www.service.example/api/google_payment_booster_sub/" : "https://www.service.example/api/google_payment_messages_sub/", "GooglePlay");
                } catch (Exception e) {
                }
                purchaseToken = purchase.getPurchaseToken();
                String purchaseData = purchase.getOriginalJson();
                // A null token throws. The outer catch takes it, so this purchase is neither
                // consumed nor verified.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                // Consuming the purchase lets the same product be bought again. consumeAsync
                // returns at once and its result goes to DefaultCallbacks. The verification
                // request below is sent without waiting for consumption to finish.
                com.android.billingclient.api.ConsumeParams.Builder consumeParams = com.android.billingclient.api.ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(purchaseToken);
                DefaultCallbacks consumeListener = new DefaultCallbacks(25);
                selectPaymentForPurchasesActivity.billingClient.consumeAsync(consumeParams.build(), consumeListener);
                try {
                    TalvoMexApplication application = (TalvoMexApplication) selectPaymentForPurchasesActivity.getApplication();
                    ((SkuDetails) selectPaymentForPurchasesActivity.familyMap.get(new JSONObject(purchaseData).getString("productId"))).getPriceAmountMicros();
                    ((SkuDetails) selectPaymentForPurchasesActivity.familyMap.get(new JSONObject(purchaseData).getString("productId"))).getPriceCurrencyCode();
                    purchase.getOrderId();
                    // Builds the verification payload. Currency, price and amount come from the
                    // SkuDetails that familyMap holds under the purchase's productId. If that
                    // product is missing from familyMap, the lookup gives null, the call throws,
                    // and the catch below drops the request for this purchase without any notice.
                    JSONObject params = new JSONObject();
                    params.put("signature", purchase.getSignature());
                    params.put("orderid", purchase.getOrderId());
                    params.put("response", purchaseData);
                    params.put("purchasetoken", purchase.getPurchaseToken());
                    params.put("time", purchase.getPurchaseTime());
                    params.put("productid", new JSONObject(purchaseData).getString("productId"));
                    // Falls back to an empty user id when the preference is unset.
                    params.put("id", selectPaymentForPurchasesActivity.prefs.getString("userid", ""));
                    params.put("rid", purchase.getOrderId());
                    params.put("currency", ((SkuDetails) selectPaymentForPurchasesActivity.familyMap.get(new JSONObject(purchaseData).getString("productId"))).getPriceCurrencyCode());
                    params.put("price", ((SkuDetails) selectPaymentForPurchasesActivity.familyMap.get(new JSONObject(purchaseData).getString("productId"))).getPrice());
                    // Converts micros to whole currency units by integer division, truncating the
                    // fraction. For example, 4,990,000 micros gives 4, and 990,000 gives 0.
                    params.put("amount", (int) (((SkuDetails) selectPaymentForPurchasesActivity.familyMap.get(new JSONObject(purchaseData).getString("productId"))).getPriceAmountMicros() / 1000000L));
                    // The referer and event fields always carry the same label,
                    // "Android_Amplifier" for amp purchases and "Android_Buy_More_Messages"
                    // otherwise.
                    if (selectPaymentForPurchasesActivity.purchaseType.equals("amp")) {
                        params.put("referer", "Android_Amplifier");
                    } else {
                        params.put("referer", "Android_Buy_More_Messages");
                    }
                    if (selectPaymentForPurchasesActivity.purchaseType.equals("amp")) {
                        params.put("event", "Android_Amplifier");
                    } else {
                        params.put("event", "Android_Buy_More_Messages");
                    }
                    // The current time and the payload go to RequestSigner, which returns the
                    // string map handed to the request.
                    long time = System.currentTimeMillis();
                    signing.RequestSigner signer = new signing.RequestSigner(selectPaymentForPurchasesActivity, 7);
                    HashMap<String, String> hash = signer.sign(params, time);
                    // The request carries a new PurchaseCallbacks in mode 3, whose onResponse
                    // branch finishes the purchase, and a ConfigFetchCallback built with the
                    // purchase. It goes to the same amp-or-messages endpoint as the diagnostic
                    // report.
                    ApiRequest3 request = new ApiRequest3(selectPaymentForPurchasesActivity.purchaseType.equals("amp") ? "https://www.service.example/api/google_payment_booster_sub/" : "https://www.service.example/api/google_payment_messages_sub/", new PurchaseCallbacks(selectPaymentForPurchasesActivity, 3), new ConfigFetchCallback(0, selectPaymentForPurchasesActivity, purchase), hash, 24);
                    ((TalvoMexApplication) selectPaymentForPurchasesActivity.getApplication()).submitRequest(request, selectPaymentForPurchasesActivity);
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles a failed request according to mode. A null networkResponse means no HTTP reply
     * arrived. A 503 opens MaintenancePopupActivity in modes 2 and 5 and in the default branch.
     */
    @Override
    public void onErrorResponse(network.ApiResponse response) {
        int mode = this.mode;
        SelectPaymentForPurchasesActivity selectPaymentForPurchasesActivity = this.activity;
        switch (mode) {
            // Mode 2 reports non-503 statuses against the login endpoint through the static
            // reportHttp helper. It is the only mode that tells the user, by toast, when no reply
            // arrived.
            case 2:
                if (response.networkResponse != null) {
                    int statusCode = response.networkResponse.statusCode;
                    if (statusCode == 503) {
                        try {
                            selectPaymentForPurchasesActivity.startActivity(new Intent(selectPaymentForPurchasesActivity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(selectPaymentForPurchasesActivity, 0), "https://www.service.example/api/login/", "Network");
                    }
                } else {
                    Toast.makeText(selectPaymentForPurchasesActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            // Mode 5 acts exactly like the default branch: 503 opens the maintenance popup, and
            // any other status is described and reported against the amp-or-messages endpoint.
            case 5:
                if (response.networkResponse != null) {
                    int statusCode = response.networkResponse.statusCode;
                    if (statusCode == 503) {
                        try {
                            selectPaymentForPurchasesActivity.startActivity(new Intent(selectPaymentForPurchasesActivity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        ErrorReporter errorReporter = new ErrorReporter(selectPaymentForPurchasesActivity, 0);
                        String error = NetworkErrors.describe(statusCode, "");
                        errorReporter.report(error, selectPaymentForPurchasesActivity.purchaseType.equals("amp") ? "https://www.service.example/api/amplifier/" : "https://www.service.example/api/messages_upgrade/", "Network");
                    }
                    return;
                }
                return;
            // Mode 7 has no 503 case. Every status, including 503, is reported against the
            // payment-response endpoint picked by purchaseType, and a missing reply is ignored.
            case 7:
                if (response.networkResponse != null) {
                    int statusCode = response.networkResponse.statusCode;
                    new ErrorReporter(selectPaymentForPurchasesActivity, 0).report(NetworkErrors.describe(statusCode, ""), selectPaymentForPurchasesActivity.purchaseType.equals("amp") ? "https://www.service.example/api/paytm_booster_response/" : "https://www.service.example/api/paytm_messages_response/", "Network");
                    return;
                }
                return;
            default:
                if (response.networkResponse != null) {
                    int statusCode = response.networkResponse.statusCode;
                    if (statusCode == 503) {
                        try {
                            selectPaymentForPurchasesActivity.startActivity(new Intent(selectPaymentForPurchasesActivity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        String error = NetworkErrors.describe(statusCode, "");
                        new ErrorReporter(selectPaymentForPurchasesActivity, 0).report(error, selectPaymentForPurchasesActivity.purchaseType.equals("amp") ? "https://www.service.example/api/amplifier/" : "https://www.service.example/api/messages_upgrade/", "Network");
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Expects the reply body as a String. Modes 0, 1, 3 and 4 first try to decrypt the JSON
     * envelope's data, nonce and signature fields. The default branch parses the body as plain
     * JSON.
     */
    @Override
    public void onResponse(Object response) {
        String str = (String) response;
        int mode = this.mode;
        SelectPaymentForPurchasesActivity selectPaymentForPurchasesActivity = this.activity;
        switch (mode) {
            // Mode 0 handles a login-style reply. If the envelope is malformed or decryption
            // fails, the helper call in the catch supplies the text instead, and nothing at all
            // happens when that text is null.
            case 0: {
                try {
                    selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String logindata;
                try {
                    JSONObject obj = new JSONObject(str);
                    logindata = PayloadDecryptor.decrypt(obj.getString("data"), obj.getString("nonce"), obj.getString("signature"));
                } catch (Exception ignored) {
                    logindata = com.google.android.gms.internal.auth.a_2.i();
                }
                if (logindata != null) {
                    try {
                        try {
                            JSONObject jsonObject = new JSONObject(logindata);
                            // success is read as a string. verify_type is saved before success is
                            // checked, so it is stored for every outcome, and as an empty string
                            // when the key is absent.
                            String message2 = jsonObject.getString("success");
                            SharedPreferences.Editor prefsEditor = PrefsProvider.getPrefs(selectPaymentForPurchasesActivity).edit();
                            prefsEditor.putString("verify_type", jsonObject.optString("account_verify_type"));
                            prefsEditor.apply();
                            // On "1", the login token is saved before the profile keys are read.
                            // If a later required key is missing, the token stays saved but no
                            // profile preferences are written, and the JSONException is reported
                            // under the "Json" label with no navigation.
                            if (message2.equals("1")) {
                                ((TalvoMexApplication) selectPaymentForPurchasesActivity.getApplication()).saveLoginToken(jsonObject.getString("login_token"), "login");
                                String username = jsonObject.getString("username");
                                String email = jsonObject.getString("email");
                                String gender = jsonObject.getString("gender");
                                String city = jsonObject.getString("city");
                                String myStatus = jsonObject.getString("mystatus");
                                String userId = jsonObject.getString("id");
                                String age = jsonObject.getString("age");
                                String userImage = jsonObject.getString("user_img");
                                String upgradeTop = jsonObject.getString("upgrade_top");
                                StorageManager storage = StorageManager.createForId("default");
                                storage.putBoolean("bottom_menu_design", jsonObject.optInt("bottom_menu_design") == 1);
                                // Replaces the activity's prefs with the "MyPref" file, so later
                                // reads through activity.prefs, such as the user id in
                                // onPurchasesUpdated, see these values.
                                selectPaymentForPurchasesActivity.prefs = selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor e = selectPaymentForPurchasesActivity.prefs.edit();
                                e.putString("original_img", jsonObject.getString("original_img"));
                                e.putString("username", username);
                                e.putString("messages_design_url", jsonObject.getString("messages_design_url"));
                                e.putString("messages_design", jsonObject.getString("messages_design"));
                                e.putString("emailid", email);
                                e.putString("photo_upload", jsonObject.getString("photo_upload"));
                                e.putString("userid", userId);
                                e.putString("gender", gender);
                                e.putString("city", city);
                                e.putString("mystatus", myStatus);
                                e.putString("age", age);
                                e.putString("mythumbpath", userImage);
                                e.putString("country", jsonObject.getString("country"));
                                e.putString("upgrade_top", upgradeTop);
                                e.putString("upgrade_subtxt", jsonObject.getString("upgrade_text"));
                                e.putString("chat_img", jsonObject.getString("chat_img"));
                                e.putString("upgrade_profile", jsonObject.getString("upgrade_profile"));
                                e.putBoolean("launch", true);
                                e.apply();
                                // Reads back the flag written a few lines above to choose between
                                // the new and old base activity. CLEAR_TOP removes activities
                                // above it if it is already in the task. The "screen" extra sends
                                // the user back to the amplifier or buy-messages screen.
                                Class<?> cls = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
                                Intent intent = new Intent(selectPaymentForPurchasesActivity, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (selectPaymentForPurchasesActivity.purchaseType.equals("amp")) {
                                    intent.putExtra("screen", "amplifier");
                                } else {
                                    intent.putExtra("screen", "buy_messages");
                                }
                                Bundle bundle = ActivityOptions.makeCustomAnimation(selectPaymentForPurchasesActivity, 0, 0).toBundle();
                                selectPaymentForPurchasesActivity.startActivity(intent, bundle);
                            } else if (message2.equals("3")) {
                                selectPaymentForPurchasesActivity.startActivity(new Intent(selectPaymentForPurchasesActivity, UserBannedActivity.class));
                                selectPaymentForPurchasesActivity.finish();
                            }
                        } catch (JSONException jsonException) {
                            ErrorReporter errorReporter = new ErrorReporter(selectPaymentForPurchasesActivity, 0);
                            errorReporter.report(jsonException.toString(), "https://www.service.example/api/login/", "Json");
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Mode 1 dismisses the progress dialog first. If decryption fails, the fallback "{}"
            // has no "parameters" object, so the lookup throws and the outer catch ends the branch
            // without opening anything.
            case 1: {
                try {
                    selectPaymentForPurchasesActivity.pd.dismiss();
                    try {
                        selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String logindata;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        logindata = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        logindata = new JSONObject().toString();
                    }
                    JSONObject parameters = new JSONObject(logindata).getJSONObject("parameters");
                    Iterator<String> iterator = parameters.keys();
                    selectPaymentForPurchasesActivity.pendingVpa = "";
                    // Turns the parameters object into a key=value string joined by "&" and keeps
                    // action_url apart as the page address. For example,
                    // {"action_url":"U","a":"1","b":"2"} gives pendingVpa "a=1&b=2" and error "U".
                    // pendingCount grows by 3, because every key is counted, including action_url.
                    while (iterator.hasNext()) {
                        selectPaymentForPurchasesActivity.pendingCount++;
                        String key = iterator.next();
                        String value = parameters.getString(key);
                        if (key.equals("action_url")) {
                            selectPaymentForPurchasesActivity.error = parameters.getString(key);
                        } else if (selectPaymentForPurchasesActivity.pendingVpa.isEmpty()) {
                            selectPaymentForPurchasesActivity.pendingVpa += key + "=" + value;
                        } else {
                            selectPaymentForPurchasesActivity.pendingVpa += "&" + key + "=" + value;
                        }
                    }
                    Bundle b = ActivityOptions.makeCustomAnimation(selectPaymentForPurchasesActivity, 0, 0).toBundle();
                    // The payment page result returns to the activity's onActivityResult with
                    // request code 6543.
                    selectPaymentForPurchasesActivity.startActivityForResult(new Intent(selectPaymentForPurchasesActivity, PaymentWebActivity.class).putExtra("post_data", selectPaymentForPurchasesActivity.pendingVpa).putExtra("web_url", selectPaymentForPurchasesActivity.error), 6543, b);
                } catch (Exception ignored) {
                }
                return;
            }
            // Mode 3 handles the verification reply. Its first block only opens UserBannedActivity
            // when success is 10. It does not return, so the second block runs either way.
            case 3: {
                try {
                    selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    String logindata;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        logindata = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        logindata = new JSONObject().toString();
                    }
                    try {
                        int message = new JSONObject(logindata).getInt("success");
                        if (message == 10) {
                            try {
                                selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception ignored) {
                            }
                            selectPaymentForPurchasesActivity.startActivity(new Intent(selectPaymentForPurchasesActivity, UserBannedActivity.class));
                        }
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
                try {
                    // Clears the flag set in onPurchasesUpdated before anything else that could
                    // throw.
                    selectPaymentForPurchasesActivity.paymentInProgress = false;
                    try {
                        selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String logindata;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        logindata = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        logindata = new JSONObject().toString();
                    }
                    JSONObject jsonObject = new JSONObject(logindata);
                    SharedPreferences.Editor e = selectPaymentForPurchasesActivity.prefs.edit();
                    if (selectPaymentForPurchasesActivity.purchaseType.equals("amp")) {
                        e.putBoolean("amplify_purchase", true);
                    } else {
                        e.putBoolean("messages_purchase", true);
                    }
                    // The three profile caches are emptied and their timestamps zeroed even if
                    // payment_title is missing below. In that case the purchase flag and texts are
                    // never applied and no relogin is sent. This is always what happens when
                    // decryption falls back to "{}".
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("myprofile_cache", "");
                    storage.putInt(0, "myprofile_cache_time");
                    storage.putString("editprofile_cache", "");
                    storage.putInt(0, "editprofile_cache_time");
                    storage.putString("settings_cache", "");
                    storage.putInt(0, "settings_cache_time");
                    e.putString("payment_title", jsonObject.getString("payment_title"));
                    e.putString("payment_text", jsonObject.getString("payment_text"));
                    e.apply();
                    // Asks the activity to log in again, so the user data reflects the new
                    // purchase.
                    selectPaymentForPurchasesActivity.sendReloginRequest();
                } catch (Exception ignored) {
                }
                return;
            }
            // Mode 4 restarts SelectPaymentForPurchasesActivity as a retry of the same
            // transaction. Any failure, including a missing rid_exist_payment_method after a
            // decryption fallback, ends in the "Something went wrong" toast.
            case 4: {
                try {
                    try {
                        selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String logindata;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        logindata = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
                    } catch (Exception ignored) {
                        logindata = new JSONObject().toString();
                    }
                    JSONObject jsonObject = new JSONObject(logindata);
                    Intent retryIntent = new Intent(selectPaymentForPurchasesActivity, SelectPaymentForPurchasesActivity.class).putExtra("purchase_type", selectPaymentForPurchasesActivity.purchaseType);
                    String message2 = jsonObject.getString("rid_exist_payment_method");
                    // Matches without regard to case, so "UPI_Collect" maps to "upi" and "Card"
                    // maps to "other".
                    String oldPayment = message2.toLowerCase();
                    if (oldPayment.contains("upi")) {
                        oldPayment = "upi";
                    } else {
                        oldPayment = "other";
                    }
                    // The transaction id comes from the activity's obj, so obj must hold "txnid"
                    // or this throws into the toast path.
                    retryIntent.putExtra("old_payment", oldPayment).putExtra("retry", true).putExtra("rid", selectPaymentForPurchasesActivity.obj.getString("txnid")).putExtra("which", 0);
                    try {
                        selectPaymentForPurchasesActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    // Decrypts the same body a second time and passes it as the "obj" extra. On
                    // failure it passes "{}".
                    String decryptedPayload;
                    try {
                        JSONObject responseObject = new JSONObject(str);
                        decryptedPayload = PayloadDecryptor.decrypt(responseObject.getString("data"), responseObject.getString("nonce"), responseObject.getString("signature"));
                    } catch (Exception ignored) {
                        decryptedPayload = new JSONObject().toString();
                    }
                    selectPaymentForPurchasesActivity.startActivity(retryIntent.putExtra("obj", decryptedPayload));
                    // finishAffinity closes every activity of this task below the new one. The
                    // zero transition suppresses the animation.
                    selectPaymentForPurchasesActivity.finishAffinity();
                    selectPaymentForPurchasesActivity.overridePendingTransition(0, 0);
                } catch (Exception ignored) {
                    Toast.makeText(selectPaymentForPurchasesActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // The default branch parses the body as plain JSON with no decryption. On "1", the
            // keys type, amount and currency and the obj txnid must all be present, or the branch
            // throws before anything is saved. It then records the purchase just like mode 3.
            default: {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String message = jsonObject.getString("success");
                    if (message.equals("1")) {
                        TalvoMexApplication application = (TalvoMexApplication) selectPaymentForPurchasesActivity.getApplication();
                        String paytmChecksum = jsonObject.getString("type");
                        double amount = jsonObject.getDouble("amount");
                        String purchaseCurrency = jsonObject.getString("currency");
                        String purchaseJson = selectPaymentForPurchasesActivity.obj.getString("txnid");
                        SharedPreferences.Editor e = selectPaymentForPurchasesActivity.prefs.edit();
                        if (selectPaymentForPurchasesActivity.purchaseType.equals("amp")) {
                            e.putBoolean("amplify_purchase", true);
                        } else {
                            e.putBoolean("messages_purchase", true);
                        }
                        StorageManager storage = StorageManager.createForId("default");
                        storage.putString("myprofile_cache", "");
                        storage.putInt(0, "myprofile_cache_time");
                        storage.putString("editprofile_cache", "");
                        storage.putInt(0, "editprofile_cache_time");
                        storage.putString("settings_cache", "");
                        storage.putInt(0, "settings_cache_time");
                        e.putString("payment_title", jsonObject.getString("payment_title"));
                        e.putString("payment_text", jsonObject.getString("payment_text"));
                        e.apply();
                        selectPaymentForPurchasesActivity.sendReloginRequest();
                    } else if (message.equals("2")) {
                        Toast.makeText(selectPaymentForPurchasesActivity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        selectPaymentForPurchasesActivity.sendAmpRequest();
                    }
                } catch (Exception e) {
                    // Any failure is reported under the "Other" label, and a failure of the
                    // reporting itself is ignored.
                    try {
                        new ErrorReporter(selectPaymentForPurchasesActivity, 0).report(e.toString(), selectPaymentForPurchasesActivity.purchaseType.equals("amp") ? "https://www.service.example/api/paytm_booster_response/" : "https://www.service.example/api/paytm_messages_response/", "Other");
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
        }
    }
}
