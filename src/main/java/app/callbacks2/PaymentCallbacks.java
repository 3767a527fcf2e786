/*
 * Routes the results of the payment screen's network requests and of Play Billing purchase updates
 * back into SelectPaymentActivity. Each instance carries an integer kind that picks a branch in
 * onResponse for successful replies and in onErrorResponse for failures, so one class serves many
 * request types. Most success branches first unwrap an envelope of data, nonce and signature
 * through PayloadDecryptor and then read a success code from the JSON inside. Depending on the
 * branch, that code leads to recording a completed payment and sending a relogin, asking the
 * activity to retry, opening a web form, or restarting the screen. onPurchasesUpdated turns each
 * Play purchase into a signed verification request; for one-time products the reply comes back
 * through a kind-14 instance of this class. All handlers share state through the activity's public
 * fields, such as prefs, paymentData, pendingStatus, pendingMessage, retryCount and
 * isPaymentProcessing.
 */
package app.callbacks2;

import android.content.Context;
import prefs.PrefsProvider;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PaymentFailureActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import signing.RequestSigner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object implements three listener interfaces. It can be handed to a network request as its
 * success listener, its error listener, or both, and to the billing client as its purchase
 * listener. Which interface method the caller invokes decides which of the methods below runs, and
 * kind then picks the branch inside it.
 */
public final class PaymentCallbacks implements network.ResponseListener, network.ErrorListener, com.android.billingclient.api.PurchasesUpdatedListener {

    // Selects which request this callback instance handles.
    public final int kind;
    /**
     * The screen every handler works on. Handlers read its prefs, paymentData and payableAmount,
     * and write its pendingStatus, pendingMessage, retryCount, isPaymentProcessing and
     * isBackBlocked fields. Handlers also start and finish activities from it, so it must still be
     * usable when a reply arrives.
     */
    public final SelectPaymentActivity activity;

    /**
     * The same kind value indexes both the success switch in onResponse and the error switch in
     * onErrorResponse. A kind without its own case in a switch falls to that switch's default
     * branch, so a caller must pick a value whose branches in both methods match the request being
     * sent.
     */
    public PaymentCallbacks(SelectPaymentActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    /**
     * Handles kind 12. If the decrypted payload is null, nothing happens. Success "1" records the
     * completed payment and triggers a relogin, and "2" asks the activity to retry. Any other
     * value is ignored. An exception while reading the payload is passed to ErrorReporter under
     * the category Other instead of reaching the caller.
     */
    private final void handlePaytmResponse(Object obj) {
        String decrypted;
        SelectPaymentActivity selectPaymentActivity = this.activity;
        String str = (String) obj;
        int i = SelectPaymentActivity.NONE;

        try{
            SharedPreferences prefs1 = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        }catch (Exception e){}

        try {
            JSONObject envelope = new JSONObject(str);
            // The reply body must be a JSON object with data, nonce and signature strings. A
            // missing field, a body that is not JSON, or a failed decrypt throws, and the fallback
            // on the next line is used instead.
            decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
        } catch (Exception e) {
            decrypted = com.google.android.gms.internal.auth.a_2.i();
        }
        // Only a non-null payload is parsed. Otherwise the method returns with no visible effect:
        // no retry, no report and no screen change.
        if (decrypted != null) {
            try {
                JSONObject payload = new JSONObject(decrypted);
                String string = payload.getString("success");
                if (string.equals("1")) {
                    TalvoMexApplication application = (TalvoMexApplication) selectPaymentActivity.getApplication();
                    Float.parseFloat(selectPaymentActivity.payableAmount);
                    payload.getString("currency");
                    selectPaymentActivity.paymentData.getString("txnid");
                    // Completion sequence shared with the other success branches. It clears the
                    // quick-match cache, flags the green dialog, blanks four cached pages and
                    // zeroes their timestamps, stores the server's title and text, and then sends
                    // a relogin.
                    application.clearQuickMatchCache();
                    SharedPreferences.Editor editor = selectPaymentActivity.prefs.edit();
                    editor.putBoolean("to_show_green_dialog", true);
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("upgrade_cache", "");
                    // putInt takes the value first and the key second. Each cached string blanked
                    // above gets its matching timestamp reset to 0, so the pair stays consistent.
                    storage.putInt(0, "upgrade_cache_time");
                    storage.putString("myprofile_cache", "");
                    storage.putInt(0, "myprofile_cache_time");
                    storage.putString("editprofile_cache", "");
                    storage.putInt(0, "editprofile_cache_time");
                    storage.putString("settings_cache", "");
                    storage.putInt(0, "settings_cache_time");
                    // payment_title and payment_text are required. If either is absent, getString
                    // throws into the report below after the four cache entries are already
                    // blanked, so the flag and text are never applied and no relogin is sent.
                    editor.putString("payment_title", payload.getString("payment_title"));
                    editor.putString("payment_text", payload.getString("payment_text"));
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background. The green-dialog flag and confirmation text are therefore
                    // visible to anything that reads them after sendReloginRequest.
                    editor.apply();
                    selectPaymentActivity.sendReloginRequest();
                } else if (string.equals("2")) {
                    // Code "2" only calls retryPaymentRequest. No message from the server is shown
                    // here, unlike kind 0 in onResponse.
                    selectPaymentActivity.retryPaymentRequest();
                }
            } catch (Exception e2) {
                try {
                    // The exception text is reported under the category Other with an endpoint
                    // string. A failure in the reporter itself is swallowed so the callback never
                    // throws.
                    new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(e2.toString(), "https://www.service.example/api/paytm_upi_response/", "Other");
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Handles kind 14, the success reply to the one-time purchase verification that
     * onPurchasesUpdated posts. The same body is decoded twice in two independent try blocks. The
     * first only checks for a ban. The second clears isPaymentProcessing and runs the completion
     * sequence without looking at the success code.
     */
    private final void handleVerifiedPayment(Object obj) {
        String decrypted;
        SelectPaymentActivity selectPaymentActivity = this.activity;
        String str = (String) obj;
        int i = SelectPaymentActivity.NONE;
        try {
            try{
                SharedPreferences prefs1 = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            }catch (Exception e2){}

            try {
                JSONObject envelope = new JSONObject(str);
                decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
            } catch (Exception e) {
                // If decryption fails, an empty JSON object stands in. getInt on it then throws,
                // and the ban check is skipped silently by the outer catch.
                decrypted = new JSONObject().toString();
            }
            // org.json's getInt accepts either a number or a numeric string, so both 10 and "10"
            // open the ban screen. Any other value, or a non-numeric one, leaves the screen alone.
            if (new JSONObject(decrypted).getInt("success") == 10) {
                try {
                    SharedPreferences prefs1 = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e3) {
                }
                // Opening the ban screen does not return from the method, so the second block
                // below still runs and performs the completion sequence as well.
                Intent intent = new Intent(selectPaymentActivity, UserBannedActivity.class);
                selectPaymentActivity.startActivity(intent);
            }
        } catch (Exception ignored) {
        }
        try {
            // Cleared here because onPurchasesUpdated sets it to true before posting the one-time
            // purchase verification whose reply arrives in this method. It is the only place in
            // this class that sets it back to false.
            selectPaymentActivity.isPaymentProcessing = false;
            try{
                SharedPreferences prefs1 = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            }catch (Exception e2){}

            try {
                JSONObject envelope = new JSONObject(str);
                // Decoded a second time from the same raw body rather than reusing the first
                // result. The two blocks are independent, and a failure in the first does not stop
                // this one.
                decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));

            } catch (Exception e) {
                decrypted = new JSONObject().toString();
            }

            // With the empty-object fallback, this parse succeeds but the payment_title lookup
            // below throws. Control then jumps to the silent catch with the caches already blanked
            // and nothing applied.
            JSONObject payload = new JSONObject(decrypted);

                SharedPreferences.Editor editor = selectPaymentActivity.prefs.edit();
                editor.putBoolean("to_show_green_dialog", true);
                StorageManager storage = StorageManager.createForId("default");
                storage.putString("upgrade_cache", "");
                storage.putInt(0, "upgrade_cache_time");
                storage.putString("myprofile_cache", "");
                storage.putInt(0, "myprofile_cache_time");
                storage.putString("editprofile_cache", "");
                storage.putInt(0, "editprofile_cache_time");
                storage.putString("settings_cache", "");
                storage.putInt(0, "settings_cache_time");
                // If payment_title or payment_text is absent, getString throws before apply. The
                // four cached pages above are already blanked, but the green-dialog flag and text
                // are not saved and sendReloginRequest is never called.
                editor.putString("payment_title", payload.getString("payment_title"));
                editor.putString("payment_text", payload.getString("payment_text"));
                editor.apply();
                selectPaymentActivity.sendReloginRequest();

        } catch (Exception ignored) {
        }

    }




    /**
     * Receives Play Billing purchase results. Response code 0 with a non-null list sends each
     * purchase to the server for verification. Every other outcome, including code 0 with a null
     * list, opens PaymentFailureActivity.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List list) {
        int i = 0;
        SelectPaymentActivity selectPaymentActivity = this.activity;
        int i2 = SelectPaymentActivity.NONE;
        // 0 is BillingResponseCode.OK. A null list with code 0 fails this test and falls through
        // to the failure screen at the end of the method.
        if (billingResult.getResponseCode() == 0 && list!=null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // Each purchase has its own try, so an exception on one purchase is swallowed and
                // the loop goes on with the next one.
                try {
                    // Set before any request is built, and left true if building the request
                    // fails. Only handleVerifiedPayment clears it in this class.
                    selectPaymentActivity.isPaymentProcessing = true;
                    // Auto-renewing purchases are looked up in purchasedProductsMap and are not
                    // consumed. All others are consumed first and then looked up in
                    // productDetailsMap.
                    if (purchase.isAutoRenewing()) {
                        try {
                            // Each SkuDetails lookup uses the productId from the purchase's
                            // original JSON. If that product is not in the map, the call on the
                            // null result throws and this purchase is never sent for verification.
                            TalvoMexApplication application = (TalvoMexApplication) selectPaymentActivity.getApplication();
                            ((SkuDetails) selectPaymentActivity.purchasedProductsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceAmountMicros();
                            ((SkuDetails) selectPaymentActivity.purchasedProductsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceCurrencyCode();
                            purchase.getOrderId();
                            application.clearQuickMatchCache();

                            JSONObject json = new JSONObject();
                            // event comes from the stored upgrade_event preference, or an empty
                            // string when it is unset. It is sent alongside the purchase's own
                            // identifiers.
                            json.put("event", selectPaymentActivity.prefs.getString("upgrade_event", ""));
                            json.put("signature", purchase.getSignature());
                            json.put("orderid", purchase.getOrderId());
                            json.put("response", purchase.getOriginalJson());
                            json.put("purchasetoken", purchase.getPurchaseToken());
                            // time is the purchase time reported by Play. The separate time
                            // variable below is the current wall clock used only for signing.
                            json.put("time", purchase.getPurchaseTime());
                            json.put("productid", new JSONObject(purchase.getOriginalJson()).getString("productId"));
                            // Both rid and orderid carry the Play order id. id is the stored
                            // userid, or an empty string if the user has none saved.
                            json.put("id", selectPaymentActivity.prefs.getString("userid", ""));

                            json.put("rid", purchase.getOrderId());
                            json.put("currency", ((SkuDetails) selectPaymentActivity.purchasedProductsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceCurrencyCode());
                            json.put("price", ((SkuDetails) selectPaymentActivity.purchasedProductsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPrice());
                            // Micros are divided by 1000000 with integer division, which drops the
                            // fraction. For example, 129990000 micros gives 129 and 49500000 gives
                            // 49, while price keeps the formatted string from SkuDetails.
                            json.put("amount", ((SkuDetails) selectPaymentActivity.purchasedProductsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceAmountMicros() / 1000000L);
                            // referer is prefixed with app_. It defaults to app_sendmessage when
                            // upgrade_refer has never been stored.
                            json.put("referer", "app_" + selectPaymentActivity.prefs.getString("upgrade_refer", "sendmessage"));


                            long time = System.currentTimeMillis();

                            RequestSigner requestSigner = new RequestSigner(selectPaymentActivity, 7);
                            // RequestSigner, built with 7, combines the JSON and the current time
                            // into the HashMap that ApiRequest3 carries. The signing time is taken
                            // right before, not at purchase time.
                            HashMap signedPayload = requestSigner.sign(json, time);

                            // Replies to subscription verification go to PurchaseResultCallback
                            // kind 0 on success and kind 1 on error. They do not come back to this
                            // class, so isPaymentProcessing is not cleared here.
                            ApiRequest3 apiRequest = new ApiRequest3(new PurchaseResultCallback(selectPaymentActivity, purchase, 0), new PurchaseResultCallback(selectPaymentActivity, purchase,1), signedPayload);
                            ((TalvoMexApplication) selectPaymentActivity.getApplication()).submitRequest(apiRequest, selectPaymentActivity);
                        } catch (Exception e) {
                        }
                    }
                    else {
                        // Before consuming, the raw purchase identifiers and state are sent to
                        // ErrorReporter under the category GooglePlay. A failure there is ignored
                        // so that consumption still happens.
                        try {

                            JSONObject json = new JSONObject();
                            json.put("orderId", purchase.getOrderId());
                            json.put("signature", purchase.getSignature());
                            json.put("token", purchase.getPurchaseToken());
                            json.put("status", purchase.getPurchaseState());
                            json.put("sku", new JSONObject(purchase.getOriginalJson()).getString("productId"));
                            com.talvomex.utils.ErrorReporter errorReporter = new com.talvomex.utils.ErrorReporter(selectPaymentActivity, i);
                            errorReporter.report(json.toString(), "https://www.service.example/api/google_payment/", "GooglePlay");

                        } catch (Exception e2) {

                        }
                        // A null token throws out to the per-purchase catch. That skips both
                        // consumption and server verification for this purchase.
                        String purchaseToken = purchase.getPurchaseToken();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        com.android.billingclient.api.ConsumeParams.Builder consumeParams = com.android.billingclient.api.ConsumeParams.newBuilder();
                        consumeParams.setPurchaseToken(purchaseToken);
                        DefaultCallbacks innerCallback = new DefaultCallbacks(23);
                        // Consuming lets the same one-time product be bought again. The call is
                        // asynchronous and its result goes to DefaultCallbacks, so the
                        // verification below is sent without waiting for it to finish.
                        selectPaymentActivity.billingClient.consumeAsync(consumeParams.build(), innerCallback);
                        try {
                            TalvoMexApplication application = (TalvoMexApplication) selectPaymentActivity.getApplication();
                            ((SkuDetails) selectPaymentActivity.productDetailsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceAmountMicros();
                            ((SkuDetails) selectPaymentActivity.productDetailsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceCurrencyCode();
                            purchase.getOrderId();
                            application.clearQuickMatchCache();

                            JSONObject json = new JSONObject();
                            json.put("event", selectPaymentActivity.prefs.getString("upgrade_event", ""));
                            json.put("signature", purchase.getSignature());
                            json.put("orderid", purchase.getOrderId());
                            json.put("response", purchase.getOriginalJson());
                            json.put("purchasetoken", purchase.getPurchaseToken());
                            json.put("time", purchase.getPurchaseTime());
                            json.put("productid", new JSONObject(purchase.getOriginalJson()).getString("productId"));
                            json.put("id", selectPaymentActivity.prefs.getString("userid", ""));

                            json.put("rid", purchase.getOrderId());
                            json.put("currency", ((SkuDetails) selectPaymentActivity.productDetailsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceCurrencyCode());
                            json.put("price", ((SkuDetails) selectPaymentActivity.productDetailsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPrice());
                            // Same whole-unit truncation as the subscription branch: 99000000
                            // micros gives 99.
                            json.put("amount", ((SkuDetails) selectPaymentActivity.productDetailsMap.get(new JSONObject(purchase.getOriginalJson()).getString("productId"))).getPriceAmountMicros() / 1000000L);
                            json.put("referer", "app_" + selectPaymentActivity.prefs.getString("upgrade_refer", "sendmessage"));


                            long time = System.currentTimeMillis();

                            RequestSigner requestSigner = new RequestSigner(selectPaymentActivity, 7);
                            HashMap signedPayload = requestSigner.sign(json, time);

                            // The success reply comes back to a new PaymentCallbacks of kind 14,
                            // so handleVerifiedPayment finishes the flow and clears
                            // isPaymentProcessing. Errors go to PurchaseResultCallback kind 2.
                            ApiRequest3 apiRequest = new ApiRequest3(new PaymentCallbacks(selectPaymentActivity, 14), new PurchaseResultCallback(selectPaymentActivity, purchase,2), signedPayload);
                            ((TalvoMexApplication) selectPaymentActivity.getApplication()).submitRequest(apiRequest, selectPaymentActivity);
                        } catch (Exception e) {
                        }

                    }

                } catch (Exception e) {
                }
            }
            // Returns after the loop so that a successful batch never reaches the failure screen
            // below.
            return;
        }
        // Code 1 is BillingResponseCode.USER_CANCELED. It opens the same failure screen as every
        // other non-OK code.
        if (billingResult.getResponseCode() == 1) {
            // A custom animation with both resource ids set to 0 starts the failure screen with no
            // transition.
            Bundle options = ActivityOptions.makeCustomAnimation(selectPaymentActivity, 0,0).toBundle();
            Intent activity = new Intent(selectPaymentActivity, PaymentFailureActivity.class);
            selectPaymentActivity.startActivity(activity, options);
            return;
        }
        Bundle options = ActivityOptions.makeCustomAnimation(selectPaymentActivity, 0,0).toBundle();
        Intent activity = new Intent(selectPaymentActivity, PaymentFailureActivity.class);
        selectPaymentActivity.startActivity(activity, options);
    }

    /**
     * Handles request failures by kind. Most kinds follow one pattern: 401 opens PopupWithLogout
     * with a session-expired message, 503 opens MaintenancePopupActivity, and any other code goes
     * to ErrorReporter under the category Network. A null apiResponse.a shows a long toast. Kinds
     * 1, 3, 18, 20, 25 and 26 differ, as noted on each case.
     */
    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        int id = this.kind;
        SelectPaymentActivity selectPaymentActivity = this.activity;
        switch (id) {
            case 1:
                int i1 = SelectPaymentActivity.NONE;
                // Kind 1 only reports the code from apiResponse.a.a. It has no 401 or 503
                // handling, and a null apiResponse.a does nothing at all.
                if (apiResponse.a != null) {
                    com.talvomex.utils.ErrorReporter.reportHttp(apiResponse.a.a, "", new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0), "https://www.service.example/api/paytm_response/", "Network");
                    break;
                }
                break;
            case 3:
                int i2 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    // Kind 3 has no 401 branch, so a 401 is reported like any other code. If
                    // starting the maintenance screen throws, the empty catch lets control reach
                    // the break below with nothing reported.
                    if (statusCode == 503 ) {
                        try {
                            Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                            selectPaymentActivity.startActivity(intent);
                            // A break inside the try leaves the whole switch, not only the try
                            // block.
                            break;
                        } catch (Exception ignored) {}
                    }else {
                        com.talvomex.utils.ErrorReporter.reportHttp(apiResponse.a.a, "", new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0), "https://www.service.example/api/login/", "Network");
                    }
                }else {
                    // Shown only when apiResponse.a is null. The long message is used by kinds 3,
                    // 7, 8, 9, 17, 21, 24 and the default branch.
                    Toast.makeText(selectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                int i3 = SelectPaymentActivity.NONE;
                // Kind 5 follows the common pattern, with the shorter "Something Went wrong" toast
                // and reportHttp under its own endpoint string.
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    // 401 opens the logout popup carrying a fixed title and message and returns
                    // without reporting the code.
                    if (statusCode == 401) {
                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    }else  {
                        try{
                            // The 503 check sits inside a try whose catch also breaks. A failure
                            // to open the maintenance screen therefore skips the report below
                            // instead of falling through to it.
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }
                        // Reached for every code other than 401 and 503. For example, a 500 is
                        // reported here, while a 503 never is.
                        com.talvomex.utils.ErrorReporter.reportHttp(apiResponse.a.a, "", new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0), "https://www.service.example/api/payu_upi_response/", "Network");
                    }
                }else {
                    try{
                        Toast.makeText(selectPaymentActivity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
            // Kind 7 follows the common pattern and reports through report, which takes the code
            // as a string built by concatenation rather than through reportHttp.
            case 7:
                int i4 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {

                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    }else  {

                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }
                        // statusCode plus an empty string turns, for example, 500 into the text
                        // "500" for the report.
                        new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(statusCode+"", "https://www.service.example/api/upgrade_new/", "Network");
                    }
                }else {
                    try{
                        Toast.makeText(selectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
            // Kinds 8, 9, 17, 21, 24 and the default branch repeat kind 7's handling, with the
            // same endpoint string, the same long toast and the same string-based report.
            case 8:
                int i5 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {

                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    }else  {

                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }
                        new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(statusCode+"", "https://www.service.example/api/upgrade_new/", "Network");
                    }
                }else {
                    try{
                        Toast.makeText(selectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
            case 9:
                int i6 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {

                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    }else  {
                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }

                        new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(statusCode+"", "https://www.service.example/api/upgrade_new/", "Network");
                    }
                }else {
                    try{
                        Toast.makeText(selectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
            // Kind 11 is like kind 7 but reports through reportHttp with the integer code, and
            // shows the shorter toast when apiResponse.a is null.
            case 11:
                int i7 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {

                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {

                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    } else  {
                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }

                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0), "https://www.service.example/api/upgrade_new/", "Network");
                    }
                }else {
                    try{
                        Toast.makeText(selectPaymentActivity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }

                break;
            // Kind 13 handles codes the same way as kind 11 and differs only in the endpoint
            // string passed to the reporter.
            case 13:
                int i8 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {

                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e3) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    }else  {

                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0), "https://www.service.example/api/paytm_upi_response/", "Network");
                    }
                } else  {
                    try{
                        Toast.makeText(selectPaymentActivity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
            case 17:
                int i9 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {

                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    }else  {
                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }

                        new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(statusCode+"", "https://www.service.example/api/upgrade_new/", "Network");
                    }
                }else {
                    try{
                        Toast.makeText(selectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
            // Kinds 18, 20 and 25 have no 401 branch and do nothing when apiResponse.a is null.
            // Kind 18 reports the code as a string, while 20 and 25 use reportHttp.
            case 18:
                int i10 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                   int statusCode = apiResponse.a.a;
                   // In these kinds, a failure to open the maintenance screen is swallowed and
                   // nothing is reported, because the report sits only in the else branch.
                   if (statusCode == 503) {
                       try {
                           Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                           selectPaymentActivity.startActivity(intent);
                       } catch (Exception e2) {}
                   }else {
                       new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(statusCode+"", "https://www.service.example/api/upgrade_new/", "Network");
                   }
                }
                break;
            case 20:
                int i11 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 503) {
                        try {
                            Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                            selectPaymentActivity.startActivity(intent);
                        } catch (Exception e2) {}
                    }else {
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0), "https://www.service.example/api/upgrade_new/", "Network");
                    }

                 }
                break;
            case 21:
                int i12 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {
                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    }else {
                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }

                        new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(statusCode+"", "https://www.service.example/api/upgrade_new/", "Network");
                    }

                }else {
                    try{
                        Toast.makeText(selectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
            // Kind 23 matches kind 11's handling and shorter toast, with its own endpoint string
            // for the report.
            case 23:
                int i13 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {
                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e2) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e3) {}
                        break;
                    }else  {
                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }

                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0), "https://www.service.example/api/response_view_add/", "Network");
                    }
                }else{
                    try{
                        Toast.makeText(selectPaymentActivity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
            case 24:
                int i14 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {

                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {

                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    }else {
                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }

                        new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(statusCode+"", "https://www.service.example/api/upgrade_new/", "Network");
                    }

                }else {
                    try{
                        Toast.makeText(selectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
            case 25:
                int i15 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 503) {
                        try {
                            Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                            selectPaymentActivity.startActivity(intent);
                        } catch (Exception e2) {}
                    }else {
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0), "https://www.service.example/api/upgrade_new/", "Network");
                    }
                }
                break;

            // Kind 26 treats every code the same way. It reports the code, dismisses
            // loadingDialog, and makes the error_upiname view visible with the text "Enter a valid
            // UPI ID". A null apiResponse.a leaves loadingDialog as it was.
            case 26:
                int i16 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    String str = apiResponse.a.a+"";
                    new   com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(str, "https://www.service.example/api/upgrade_new/", "Network");
                    selectPaymentActivity.loadingDialog.dismiss();
                    selectPaymentActivity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    ((TextView) selectPaymentActivity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");

                }
                break;

            // Kinds with no case of their own in this switch land here, including 0, 2, 4, 6, 10,
            // 12, 14, 16, 19 and 22.
            default:
                int i17 = SelectPaymentActivity.NONE;
                if (apiResponse.a != null) {
                    int statusCode = apiResponse.a.a;
                    if (statusCode == 401) {
                        try {
                            SharedPreferences prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {}
                        break;
                    }else {
                        try{
                            if (statusCode == 503) {
                                Intent intent = new Intent(selectPaymentActivity, MaintenancePopupActivity.class);
                                selectPaymentActivity.startActivity(intent);
                                break;
                            }
                        }catch (Exception e2){
                            break;
                        }

                        new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(statusCode+"", "https://www.service.example/api/upgrade_new/", "Network");
                    }

                }else {
                    try{
                        Toast.makeText(selectPaymentActivity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    }catch (Exception e2){}
                }
                break;
        }
        return;
    }

    /**
     * Dispatches a successful reply by kind. Kind 0 reads the body as plain JSON, and every other
     * branch first unwraps the data, nonce and signature envelope through PayloadDecryptor. Kinds
     * 12, 14, 16, 19 and 22 delegate to private methods. Kinds 0, 2, 4, 6, 10 and the default
     * branch are handled inline.
     */
    @Override
    public void onResponse(Object obj) {
        String decrypted;
        String formPayload;
        String upiPayload;
        int id = this.kind;
        SelectPaymentActivity selectPaymentActivity = this.activity;
        switch (id) {
            case 0:
                int i = SelectPaymentActivity.NONE;

                try {
                    // Kind 0 parses the body directly, without the decryption step used by every
                    // other branch.
                    JSONObject payload = new JSONObject((String) obj);
                    String string = payload.getString("success");
                    if (string.equals("1")) {
                        TalvoMexApplication application = (TalvoMexApplication) selectPaymentActivity.getApplication();
                        payload.getString("type");
                        payload.getDouble("amount");
                        payload.getString("currency");
                        selectPaymentActivity.paymentData.getString("txnid");
                        application.clearQuickMatchCache();
                        SharedPreferences.Editor editor = selectPaymentActivity.prefs.edit();
                        editor.putBoolean("to_show_green_dialog", true);
                        StorageManager storage = StorageManager.createForId("default");
                        storage.putString("upgrade_cache", "");
                        storage.putInt(0, "upgrade_cache_time");
                        storage.putString("myprofile_cache", "");
                        storage.putInt(0, "myprofile_cache_time");
                        storage.putString("editprofile_cache", "");
                        storage.putInt(0, "editprofile_cache_time");
                        storage.putString("settings_cache", "");
                        storage.putInt(0, "settings_cache_time");
                        editor.putString("payment_title", payload.getString("payment_title"));
                        editor.putString("payment_text", payload.getString("payment_text"));
                        editor.apply();
                        selectPaymentActivity.sendReloginRequest();
                        return;
                    } else if (string.equals("2")) {
                        // For code "2", the server's msg is shown as a short toast before the
                        // retry. The decrypted branches retry without showing any message.
                        Toast.makeText(selectPaymentActivity, payload.getString("msg"), Toast.LENGTH_SHORT).show();
                        selectPaymentActivity.retryPaymentRequest();
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    try {
                        // Parse failures are reported under the category Other. A failure of the
                        // reporter itself is swallowed.
                        new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(e.toString(), "https://www.service.example/api/paytm_response/", "Other");
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
            // Kind 2 handles a reply carrying a login token and profile fields. It saves the
            // token, copies the profile into MyPref, and restarts on one of two home screens.
            case 2:

                int i2 = SelectPaymentActivity.NONE;
                try{
                    SharedPreferences prefs1 = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e2){}
                try {
                    JSONObject envelope = new JSONObject((String) obj);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));

                } catch (Exception e) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        try {
                            JSONObject payload = new JSONObject(decrypted);
                            String success = payload.getString("success");
                            // verify_type is stored before the success check, so it is written for
                            // every reply that parses. optString does not throw when
                            // account_verify_type is absent.
                            SharedPreferences prefs = PrefsProvider.getPrefs(selectPaymentActivity);
                            prefs.edit().putString("verify_type", payload.optString("account_verify_type")).apply();
                            if (success.equals("1")) {
                                ((TalvoMexApplication) selectPaymentActivity.getApplication()).saveLoginToken(payload.getString("login_token"), "login");
                                // The token is saved before any profile field is read. If a later
                                // required field is missing, getString throws with the token
                                // already stored and nothing below applied.
                                String username = payload.getString("username");
                                String email = payload.getString("email");
                                String gender = payload.getString("gender");
                                String city = payload.getString("city");
                                String myStatus = payload.getString("mystatus");
                                String userId = payload.getString("id");
                                String age = payload.getString("age");
                                String userImg = payload.getString("user_img");
                                String upgradeTop = payload.getString("upgrade_top");
                                // optInt returns 0 for a missing or non-numeric value, so the
                                // new-layout flag is true only when the server sends 1.
                                StorageManager.createForId("default").putBoolean("bottom_menu_design", payload.optInt("bottom_menu_design") == 1);
                                // Rebinds the activity's prefs field to the MyPref file before
                                // editing. Later handlers that use selectPaymentActivity.prefs
                                // then read this same file.
                                selectPaymentActivity.prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = selectPaymentActivity.prefs.edit();
                                editor.putString("original_img", payload.getString("original_img"));
                                editor.putString("username", username);
                                editor.putString("emailid", email);
                                editor.putString("photo_upload", payload.getString("photo_upload"));

                                editor.putString("messages_design_url", payload.getString("messages_design_url"));
                                editor.putString("messages_design", payload.getString("messages_design"));


                                editor.putString("userid", userId);
                                editor.putString("gender", gender);
                                editor.putString("city", city);
                                editor.putString("mystatus", myStatus);
                                editor.putString("age", age);
                                editor.putString("mythumbpath", userImg);
                                editor.putString("country", payload.getString("country"));
                                editor.putString("upgrade_top", upgradeTop);
                                editor.putString("upgrade_subtxt", payload.getString("upgrade_text"));
                                editor.putString("chat_img", payload.getString("chat_img"));
                                editor.putString("upgrade_profile", payload.getString("upgrade_profile"));

                                // launch is set to true together with the copied profile fields.
                                // All of them are written in one apply.
                                editor.putBoolean("launch", true);
                                editor.apply();
                                // The flag written just above is read back from the same
                                // StorageManager id to choose between NewBaseActivity and
                                // OldBaseActivity.
                                boolean useNewUi = StorageManager.createForId("default").getBoolean("bottom_menu_design", false);
                                Class<?> targetActivity = useNewUi ? NewBaseActivity.class : OldBaseActivity.class;
                                Intent intent = new Intent(selectPaymentActivity, targetActivity);
                                selectPaymentActivity.startActivity(intent);
                                // finish followed by overridePendingTransition(0, 0) closes the
                                // payment screen with no exit animation.
                                selectPaymentActivity.finish();
                                selectPaymentActivity.overridePendingTransition(0, 0);
                                return;
                            } else if (success.equals("3")) {
                                Intent intent2 = new Intent(selectPaymentActivity, UserBannedActivity.class);
                                selectPaymentActivity.startActivity(intent2);
                                selectPaymentActivity.finish();
                                return;
                            } else {
                                return;
                            }
                        } catch (JSONException e2) {
                            com.talvomex.utils.ErrorReporter errorReporter = new   com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0);
                            String message = e2.toString();
                            errorReporter.report(message, "https://www.service.example/api/login/", "Json");
                            return;
                        }
                    } catch (Exception e5) {
                        return;
                    }
                } else {
                    return;
                }

            // Kind 4 matches kind 12 on codes "1" and "2". It adds code "3", which passes the
            // server's msg to retryUpgradeWithStatus.
            case 4:
                int i3 = SelectPaymentActivity.NONE;
                try{
                    SharedPreferences prefs1 = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e){}
                try {
                    JSONObject envelope = new JSONObject((String) obj);
                    upiPayload = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception e2) {
                    upiPayload = com.google.android.gms.internal.auth.a_2.i();
                }
                if (upiPayload != null) {
                    try {
                        JSONObject payload = new JSONObject(upiPayload);
                        String success = payload.getString("success");
                        if (success.equals("1")) {
                            TalvoMexApplication application = (TalvoMexApplication) selectPaymentActivity.getApplication();
                            Float.parseFloat(selectPaymentActivity.payableAmount);
                            payload.getString("currency");
                            selectPaymentActivity.paymentData.getString("txnid");
                            application.clearQuickMatchCache();
                            SharedPreferences.Editor editor2 = selectPaymentActivity.prefs.edit();
                            editor2.putBoolean("to_show_green_dialog", true);
                            // The same four cache entries as in the other success branches,
                            // blanked in a different order with the same end state.
                            StorageManager storage = StorageManager.createForId("default");

                            storage.putString("myprofile_cache", "");
                            storage.putInt(0, "myprofile_cache_time");

                            storage.putString("editprofile_cache", "");
                            storage.putInt(0, "editprofile_cache_time");

                            storage.putString("settings_cache", "");
                            storage.putInt(0, "settings_cache_time");

                            storage.putString("upgrade_cache", "");
                            storage.putInt(0, "upgrade_cache_time");

                            editor2.putString("payment_title", payload.getString("payment_title"));
                            editor2.putString("payment_text", payload.getString("payment_text"));
                            editor2.apply();
                            selectPaymentActivity.sendReloginRequest();

                            return;
                        } else if (success.equals("2")) {
                            selectPaymentActivity.retryPaymentRequest();
                            return;
                        } else if (success.equals("3")) {
                            String message = payload.getString("msg");
                            selectPaymentActivity.retryUpgradeWithStatus(message);
                            return;
                        } else {
                            return;
                        }
                    } catch (Exception e8) {
                        try {
                            // Reported under the category Other with kind 4's own endpoint string.
                            new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(e8.toString(), "https://www.service.example/api/payu_upi_response/", "Other");
                            return;
                        } catch (Exception e9) {
                            return;
                        }
                    }
                } else {

                    return;
                }
            // Kind 6 turns the parameters object into a form post for PaymentWebActivity. With the
            // empty-object fallback, getJSONObject throws and nothing opens.
            case 6:
                int i4 = SelectPaymentActivity.NONE;
                try {
                    try{
                        SharedPreferences prefs1 = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    }catch (Exception e){}
                    try {
                        JSONObject envelope = new JSONObject((String) obj);
                        formPayload = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e2) {
                        formPayload = new JSONObject().toString();
                    }
                    JSONObject payload = new JSONObject(formPayload);
                    JSONObject parameters = payload.getJSONObject("parameters");
                    Iterator<String> keys = parameters.keys();
                    // Reset so that the joined string holds only this reply's fields, not
                    // leftovers from an earlier form.
                    selectPaymentActivity.pendingStatus = "";
                    while (keys.hasNext()) {
                        // retryCount rises once per key, action_url included. A parameters object
                        // with three keys adds 3.
                        selectPaymentActivity.retryCount++;
                        String key = keys.next();
                        String value = parameters.getString(key);
                        // action_url is kept apart as the target and stored in pendingMessage. If
                        // it is absent, pendingMessage keeps whatever value it held before.
                        if (key.equals("action_url")) {
                            selectPaymentActivity.pendingMessage = parameters.getString(key);

                        } else if (selectPaymentActivity.pendingStatus.isEmpty()) {

                            // Keys are joined in the order JSONObject.keys() yields them. For
                            // example, a=1 then b=2 gives pendingStatus "a=1&b=2", and only the
                            // first pair has no leading ampersand.
                            selectPaymentActivity.pendingStatus = selectPaymentActivity.pendingStatus + (key + "=" + value);

                        } else {

                            selectPaymentActivity.pendingStatus = selectPaymentActivity.pendingStatus + ("&" + key + "=" + value);

                        }
                    }
                    Intent webIntent = new Intent(selectPaymentActivity, PaymentWebActivity.class).putExtra("post_data", selectPaymentActivity.pendingStatus).putExtra("web_url", selectPaymentActivity.pendingMessage);
                    Bundle options = ActivityOptions.makeCustomAnimation(selectPaymentActivity, 0, 0).toBundle();
                    // Started for result with request code 6543, so the outcome comes back to the
                    // activity's onActivityResult under that code.
                    selectPaymentActivity.startActivityForResult(webIntent, 6543, options);
                } catch (Exception e) {
                }
                return;

            // Kind 10 polls the status of a UPI payment. Codes "1" and "2" end the wait. Any other
            // code either polls again or gives up, depending on how much time has passed.
            case 10:
                int i5 = SelectPaymentActivity.NONE;
                try{
                    SharedPreferences prefs1 = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }catch (Exception e5){}
                try {
                    JSONObject envelope = new JSONObject((String) obj);
                    decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                } catch (Exception e) {
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject payload = new JSONObject(decrypted);
                        String success = payload.getString("success");
                        if (success.equals("1")) {
                            // Back navigation is unblocked and upi_wait_popup is hidden on every
                            // path that ends the wait, before the result is acted on.
                            selectPaymentActivity.isBackBlocked = false;
                            selectPaymentActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            TalvoMexApplication application = (TalvoMexApplication) selectPaymentActivity.getApplication();
                            payload.getDouble("amount");
                            payload.getString("currency");
                            selectPaymentActivity.paymentData.getString("txnid");
                            application.clearQuickMatchCache();
                            SharedPreferences.Editor editor = selectPaymentActivity.prefs.edit();
                            editor.putBoolean("to_show_green_dialog", true);
                            StorageManager storage = StorageManager.createForId("default");
                            storage.putString("upgrade_cache", "");
                            storage.putInt(0, "upgrade_cache_time");
                            storage.putString("myprofile_cache", "");
                            storage.putInt(0, "myprofile_cache_time");
                            storage.putString("editprofile_cache", "");
                            storage.putInt(0, "editprofile_cache_time");
                            storage.putString("settings_cache", "");
                            storage.putInt(0, "settings_cache_time");
                            editor.putString("payment_title", payload.getString("payment_title"));
                            editor.putString("payment_text", payload.getString("payment_text"));
                            editor.apply();
                            selectPaymentActivity.sendReloginRequest();
                            return;
                        } else if (success.equals("2")) {
                            // Code "2" ends the wait the same way as a timeout and asks the
                            // activity to retry.
                            selectPaymentActivity.isBackBlocked = false;
                            selectPaymentActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            selectPaymentActivity.retryPaymentRequest();
                            return;
                        } else if ((System.currentTimeMillis() - selectPaymentActivity.lastPaymentAttemptTime) / 1000 < selectPaymentActivity.directUpiWaitTime) {
                            // Still within the wait window: poll the UPI status again.
                            selectPaymentActivity.sendOfflineUpiResponse();
                            return;
                        } else {
                            // Reached once the elapsed whole seconds since lastPaymentAttemptTime
                            // reach directUpiWaitTime. With a limit of 60, a reply 40500 ms after
                            // the attempt gives 40 and polls again, while a reply 61000 ms after
                            // gives 61 and lands here.
                            selectPaymentActivity.isBackBlocked = false;
                            selectPaymentActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            selectPaymentActivity.retryPaymentRequest();
                            return;
                        }
                    } catch (Exception e4) {
                        try {
                            // Reported under the category Other. The wait popup stays visible in
                            // this case, because the catch does not hide it.
                            new com.talvomex.utils.ErrorReporter(selectPaymentActivity, 0).report(e4.toString(), "https://www.service.example/api/upgrade_new/", "Other");
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                } else {
                    return;
                }
            // The kinds below hand the raw body to private handlers. The break then reaches the
            // final return.
            case 12:
                handlePaytmResponse(obj);
                break;
            case 14:
                handleVerifiedPayment(obj);
                break;

            case 16:
                openPaymentWebForm(obj);

                break;

            case 19:
                retryPaymentActivity(obj);
                break;


            case 22:
                handlePaymentStatus(obj);
                break;


            // The default branch builds the form from parameters.upi_parameters and reads the
            // target from parameters.action_url, which is never added to the post data. If
            // action_url is missing, getString throws after pendingStatus is built, and the screen
            // does not open.
            default:
                int i6 = SelectPaymentActivity.NONE;
                try {
                    try{
                        SharedPreferences prefs1 = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    }catch (Exception e2){}
                    try {
                        JSONObject envelope = new JSONObject((String) obj);
                        upiPayload = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        upiPayload = new JSONObject().toString();
                    }
                    JSONObject payload = new JSONObject(upiPayload);
                    JSONObject parameters = payload.getJSONObject("parameters");
                    JSONObject upiParameters = parameters.getJSONObject("upi_parameters");
                    Iterator<String> upiKeys = upiParameters.keys();
                    selectPaymentActivity.pendingStatus = "";
                    while (upiKeys.hasNext()) {
                        // retryCount rises once per UPI parameter. The action_url outside that
                        // object does not count.
                        selectPaymentActivity.retryCount++;
                        String key = upiKeys.next();
                        String value = upiParameters.getString(key);
                        if (selectPaymentActivity.pendingStatus.isEmpty()) {
                            selectPaymentActivity.pendingStatus = selectPaymentActivity.pendingStatus + (key + "=" + value);
                        } else {
                            selectPaymentActivity.pendingStatus = selectPaymentActivity.pendingStatus + ("&" + key + "=" + value);

                        }
                    }
                    Intent webIntent = new Intent(selectPaymentActivity, PaymentWebActivity.class).putExtra("post_data", selectPaymentActivity.pendingStatus).putExtra("web_url", parameters.getString("action_url"));
                    Bundle options = ActivityOptions.makeCustomAnimation(selectPaymentActivity, 0, 0).toBundle();
                    selectPaymentActivity.startActivityForResult(webIntent, 6543, options);
                } catch (Exception e) {
                }
                return;
        }
        return;
    }

    /**
     * Handles kind 16 with the same steps as kind 6 in onResponse. action_url goes to
     * pendingMessage, the other parameters are joined into pendingStatus, and PaymentWebActivity
     * is started for result with code 6543. Every failure, including a missing parameters object,
     * is swallowed, and no screen opens.
     */
    private void openPaymentWebForm(Object response) {
        SelectPaymentActivity activity = this.activity;
        String raw = (String) response;
        int zeroFlag = SelectPaymentActivity.NONE;

        try {

            SharedPreferences sp;
            try {
                sp = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ex) {

            }

            String jsonPayload;

            try {
                JSONObject full = new JSONObject(raw);
                jsonPayload = PayloadDecryptor.decrypt(full.getString("data"), full.getString("nonce"), full.getString("signature"));
            } catch (Exception ex) {
                // With this empty-object fallback, getJSONObject("parameters") below throws, so a
                // reply that cannot be decrypted opens nothing.
                jsonPayload = new JSONObject().toString();
            }

            JSONObject dataObj = new JSONObject(jsonPayload);
            JSONObject parameters = dataObj.getJSONObject("parameters");

            Iterator<String> keys = parameters.keys();
            activity.pendingStatus = "";

            while (keys.hasNext()) {

                // Counts every key, action_url included, matching kind 6.
                activity.retryCount++;

                String key = keys.next();
                String value = parameters.getString(key);

                if (key.equals("action_url")) {
                    activity.pendingMessage = parameters.getString(key);
                } else {
                    // The first pair is written without a leading ampersand, and each later pair
                    // is prefixed with one.
                    if (activity.pendingStatus.isEmpty())
                        activity.pendingStatus = activity.pendingStatus + key + "=" + value;
                    else
                        activity.pendingStatus = activity.pendingStatus + "&" + key + "=" + value;
                }
            }

            Bundle opts = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
            Intent webIntent = new Intent(activity, PaymentWebActivity.class).putExtra("post_data", activity.pendingStatus).putExtra("web_url", activity.pendingMessage);

            activity.startActivityForResult(webIntent, 6543, opts);

        } catch (Exception ignored) {
        }
    }

    /**
     * Handles kind 19 by restarting SelectPaymentActivity in retry mode. The new screen receives
     * the previous method family, the transaction id and the decrypted payload.
     */
    private void retryPaymentActivity(Object response) {

        String rawBody = (String) response;
        SelectPaymentActivity activity = this.activity;
        int none = SelectPaymentActivity.NONE;
        try {

            SharedPreferences sp;
            try {
                sp = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            } catch (Exception ex) {
            }

            String decodedPayload;
            try {
                JSONObject jo = new JSONObject(rawBody);
                decodedPayload = PayloadDecryptor.decrypt(jo.getString("data"), jo.getString("nonce"), jo.getString("signature"));

            } catch (Exception ex) {
                try{
                    // If decryption fails, an empty object stands in. The rid_exist_payment_method
                    // lookup then throws a JSONException, which ends in the toast below.
                    decodedPayload = new JSONObject().toString();
                }catch (Exception e){
                    return;
                }

            }

            JSONObject payload = new JSONObject(decodedPayload);

            String selectedPayment = payload.getString("rid_exist_payment_method");
            String method;
            // Matching ignores case: "UPI_Collect" lowercases to "upi_collect", which contains
            // "upi", so it becomes "upi", while "card" becomes "other".
            if (selectedPayment.toLowerCase().contains("upi")) {
                method = "upi";
            } else {
                method = "other";
            }

            // txnid comes from the activity's paymentData, not from the reply.
            String rid = activity.paymentData.getString("txnid");

            // With CLEAR_TOP, activities above an existing SelectPaymentActivity in the task are
            // closed. The extra which is always 0 here.
            Intent intent = new Intent(activity, SelectPaymentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("retry", true) .putExtra("old_payment", method).putExtra("rid", rid) .putExtra("which", 0);

            try {
                sp = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            } catch (Exception ex) {
            }

            String objectData;
            try {
                JSONObject obj = new JSONObject(rawBody);
                // The body is decrypted a second time, and the result is passed whole as the obj
                // extra for the restarted screen.
                objectData = PayloadDecryptor.decrypt(obj.getString("data"), obj.getString("nonce"), obj.getString("signature"));
            } catch (Exception ex) {
                try {
                     objectData = new JSONObject().toString();
                } catch (Exception ignored) {
                    return;
                }
            }

            intent.putExtra("obj", objectData);

            activity.startActivity(intent);

            // finishAffinity runs after the new screen has been started. It closes this activity
            // and those below it in the task that share its affinity.
            activity.finishAffinity();
            activity.overridePendingTransition(0, 0);
        } catch (JSONException ignored) {
            // Only JSONException is caught here. A reply without rid_exist_payment_method ends
            // with this toast, while other exceptions leave the method.
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
        }



    }
    /**
     * Handles kind 22 with the same outcomes as kind 4. "1" records the payment, "2" retries, "3"
     * calls retryUpgradeWithStatus with msg, and anything else is ignored.
     */
    private void handlePaymentStatus(Object response) {
        SelectPaymentActivity activity = this.activity;
        String raw = (String) response;
        int zeroFlag = SelectPaymentActivity.NONE;
        try{
            SharedPreferences sharedPrefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        }catch (Exception e){
        }


        String decrypted = null;
        try {
            JSONObject jsonObj = new JSONObject(raw);
            decrypted = PayloadDecryptor.decrypt(jsonObj.getString("data"), jsonObj.getString("nonce"), jsonObj.getString("signature"));
        } catch (Exception e) {
            decrypted = com.google.android.gms.internal.auth.a_2.i();
        }
        if (decrypted != null) {
            try {
                JSONObject jsonObj = new JSONObject(decrypted);
                String status = jsonObj.getString("success");
                if (status.equals("1")) {
                    TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                    // Each getString or getDouble here throws when its key is missing. That sends
                    // control to the report below before any cache is blanked.
                    String type = jsonObj.getString("type");
                    double amt = jsonObj.getDouble("amount");
                    String currency = jsonObj.getString("currency");
                    String rid = activity.paymentData.getString("txnid");
                    application.clearQuickMatchCache();
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putBoolean("to_show_green_dialog", true);
                    StorageManager store = StorageManager.createForId("default");
                    store.putString("upgrade_cache", "");
                    store.putInt(0, "upgrade_cache_time");
                    store.putString("myprofile_cache", "");
                    store.putInt(0, "myprofile_cache_time");
                    store.putString("editprofile_cache", "");
                    store.putInt(0, "editprofile_cache_time");
                    store.putString("settings_cache", "");
                    store.putInt(0, "settings_cache_time");
                    editor.putString("payment_title", jsonObj.getString("payment_title"));
                    editor.putString("payment_text", jsonObj.getString("payment_text"));
                    editor.apply();
                    // Runs after apply, so the stored confirmation text and flag are already in
                    // memory when the relogin starts.
                    activity.sendReloginRequest();
                } else if (status.equals("2")) {
                    activity.retryPaymentRequest();

                } else if (status.equals("3")) {
                    activity.retryUpgradeWithStatus(jsonObj.getString("msg"));
                }
            } catch (Exception e) {
                try {
                    // Reported under the category Other with this kind's endpoint string. A
                    // failure of the reporter is swallowed, so the callback never throws.
                    new com.talvomex.utils.ErrorReporter(activity, 0).report(e.toString(), "https://www.service.example/api/response_view_add/", "Other");
                } catch (Exception ignored) {
                }
            }
        }
    }
}
