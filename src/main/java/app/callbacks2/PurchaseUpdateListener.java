/*
 * Receives Play Billing purchase results for the payment activity and forwards each purchase to
 * the app's server. Auto-renewing purchases are posted directly. Other purchases are first logged
 * through ErrorReporter and consumed, then posted. Both posts copy the purchase data, price and
 * currency from the activity's SkuDetails maps and the user id and event from prefs. The payload
 * is signed with RequestSigner and submitted as a FormRequest2 through the application. Any
 * billing code other than 0 opens the payment failure screen. onErrorResponse turns an API error
 * into a logout, maintenance or report action, or into a toast when no error object is present.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import signing.RequestSigner;
import network.ApiResponse;
import network.ErrorListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.PaymentFailureActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.utils.ErrorReporter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class PurchaseUpdateListener implements PurchasesUpdatedListener, ErrorListener {

    /**
     * Supplies the billing client, both product maps, prefs and the payment-in-process flag that
     * both branches use.
     */
    public final NewSelectPaymentActivity activity;

    public PurchaseUpdateListener(NewSelectPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {

        NewSelectPaymentActivity activity1 = activity;

        // Purchases are handled only for response code 0 with a non-null list; an empty list
        // passes this test but loops zero times.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                // Each purchase has its own try, so an exception on one still lets the rest of the
                // list be processed.
                try {
                    // Set before any work and not cleared in this class, so it stays true even
                    // when this purchase's request is never sent.
                    activity1.isPaymentInProcess = true;

                    if (purchase.isAutoRenewing()) {
                        final String json = purchase.getOriginalJson();
                        final String signature = purchase.getSignature();

                        try {
                            TalvoMexApplication application = (TalvoMexApplication) activity1.getApplication();
                            ((SkuDetails) activity1.productPrices.get(new JSONObject(json).getString("productId"))).getPriceAmountMicros();
                            ((SkuDetails) activity1.productPrices.get(new JSONObject(json).getString("productId"))).getPriceCurrencyCode();
                            purchase.getOrderId();
                            application.clearQuickMatchCache();

                            JSONObject post = new JSONObject();
                            // event and referer come from prefs. Missing keys give an empty event
                            // and the referer app_sendmessage.
                            post.put("event", activity1.prefs.getString("upgrade_event", ""));
                            post.put("signature", signature);
                            post.put("orderid", purchase.getOrderId());
                            post.put("response", json);
                            post.put("purchasetoken", purchase.getPurchaseToken());
                            post.put("time", purchase.getPurchaseTime());
                            post.put("productid", new JSONObject(json).getString("productId"));
                            post.put("id", activity1.prefs.getString("userid", ""));
                            // rid repeats the order id that is also sent as orderid.
                            post.put("rid", purchase.getOrderId());
                            // productPrices is keyed by productId. If the purchased product is
                            // absent, the lookup gives null and the catch skips this request.
                            post.put("currency", ((SkuDetails) activity1.productPrices.get(new JSONObject(json).getString("productId"))).getPriceCurrencyCode());
                            post.put("price", ((SkuDetails) activity1.productPrices.get(new JSONObject(json).getString("productId"))).getPrice());
                            // Price micros are divided by 1,000,000 as longs, so the amount is
                            // whole units, truncated: 4,990,000 micros sends 4.
                            post.put("amount", ((SkuDetails) activity1.productPrices.get(new JSONObject(json).getString("productId"))).getPriceAmountMicros() / 1000000L);
                            post.put("referer", "app_" + activity1.prefs.getString("upgrade_refer", "sendmessage"));

                            // The timestamp is taken just before signing and passed to sign with
                            // the payload; sign returns the form parameters actually sent.
                            long timestamp = System.currentTimeMillis();
                            RequestSigner signer = new RequestSigner(activity1, 7);
                            HashMap params = signer.sign(post, timestamp);

                            // Both handler slots get a PurchaseCallback holding this purchase,
                            // distinguished only by mode 0 and mode 1.
                            FormRequest2 initRequest = new FormRequest2(new PurchaseCallback(activity1, purchase, 0), new PurchaseCallback(activity1, purchase, 1), params);

                            ((TalvoMexApplication) activity1.getApplication()).submitRequest(initRequest, activity1);

                        } catch (Exception e) {
                        }
                    } else {
                        // The order id, signature, token, state and sku are reported under a
                        // GooglePlay tag. This runs in its own try, so a failure here does not
                        // block consumption.
                        try {
                            JSONObject post = new JSONObject();
                            post.put("orderId", purchase.getOrderId());
                            post.put("signature", purchase.getSignature());
                            post.put("token", purchase.getPurchaseToken());
                            post.put("status", purchase.getPurchaseState());
                            post.put("sku", new JSONObject(purchase.getOriginalJson()).getString("productId"));
                            new ErrorReporter(activity1, 0).report(post.toString(), "https://www.service.example/api/google_payment/", "GooglePlay");
                        } catch (Exception e) {
                        }

                        try {

                            String token = purchase.getPurchaseToken();

                            // A null token skips both the consume and the server post for this
                            // purchase, since the throw lands in the catch below.
                            if (token == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }

                            com.android.billingclient.api.ConsumeParams.Builder consumeParams = com.android.billingclient.api.ConsumeParams.newBuilder();
                            consumeParams.setPurchaseToken(token);
                            // Consuming lets the same product be bought again. consumeAsync
                            // returns at once and its outcome goes to CallbackRouter mode 13, so
                            // the post below does not wait for it.
                            activity1.billingClient.consumeAsync(consumeParams.build(), new CallbackRouter(13));

                            final String json = purchase.getOriginalJson();
                            final String signature = purchase.getSignature();

                            TalvoMexApplication application = (TalvoMexApplication) activity1.getApplication();
                            ((SkuDetails) activity1.productDetails.get(new JSONObject(json).getString("productId"))).getPriceAmountMicros();
                            ((SkuDetails) activity1.productDetails.get(new JSONObject(json).getString("productId"))).getPriceCurrencyCode();
                            purchase.getOrderId();
                            application.clearQuickMatchCache();

                            JSONObject post = new JSONObject();
                            post.put("event", activity1.prefs.getString("upgrade_event", ""));
                            post.put("signature", signature);
                            post.put("orderid", purchase.getOrderId());
                            post.put("response", json);
                            post.put("purchasetoken", purchase.getPurchaseToken());
                            post.put("time", purchase.getPurchaseTime());
                            post.put("productid", new JSONObject(json).getString("productId"));
                            post.put("id", activity1.prefs.getString("userid", ""));
                            post.put("rid", purchase.getOrderId());
                            post.put("currency", ((SkuDetails) activity1.productDetails.get(new JSONObject(json).getString("productId"))).getPriceCurrencyCode());
                            post.put("price", ((SkuDetails) activity1.productDetails.get(new JSONObject(json).getString("productId"))).getPrice());
                            post.put("amount", ((SkuDetails) activity1.productDetails.get(new JSONObject(json).getString("productId"))).getPriceAmountMicros() / 1000000L);
                            post.put("referer", "app_" + activity1.prefs.getString("upgrade_refer", "sendmessage"));

                            long timestamp = System.currentTimeMillis();
                            RequestSigner signer = new RequestSigner(activity1, 7);
                            HashMap params = signer.sign(post, timestamp);

                            // Here the first slot gets PaymentResponseHandler2 mode 8 and the
                            // second gets PurchaseCallback mode 2, unlike the auto-renewing
                            // branch.
                            FormRequest2 initRequest = new FormRequest2(new PaymentResponseHandler2(activity1, 8), new PurchaseCallback(activity1, purchase, 2), params);

                            ((TalvoMexApplication) activity1.getApplication()).submitRequest(initRequest, activity1);

                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            // Code 1 and every other non-zero code open the same failure screen, with both
            // animation resources set to 0.
            final Bundle options = ActivityOptions.makeCustomAnimation(activity1, 0, 0).toBundle();
            activity1.startActivity(new Intent(activity1, PaymentFailureActivity.class), options);
        } else {
            final Bundle options = ActivityOptions.makeCustomAnimation(activity1, 0, 0).toBundle();
            activity1.startActivity(new Intent(activity1, PaymentFailureActivity.class), options);
        }
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        // A null error object gives no status to route on, so the user gets a long toast asking to
        // try again later.
        if (response.error != null) {

            // 401 opens the logout popup with a session-expired message and 503 opens the
            // maintenance screen. Each launch has its own try, so a failure to start it is
            // ignored.
            if (response.error.code == 401) {

                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                } catch (Exception e) {
                }

            } else if (response.error.code == 503) {
                try {
                    activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                } catch (Exception e) {
                }
            } else {

                // Other statuses are only reported, with the upgrade endpoint URL and a Network
                // tag.
                new ErrorReporter(activity, 0).report(String.valueOf(response.error.code), "https://www.service.example/api/upgrade_new/", "Network");

            }

        } else {
            try {
                Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
    }

}
