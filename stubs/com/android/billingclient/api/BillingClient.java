// Stand-in for Google Play Billing (com.android.billingclient:billing) BillingClient: no Play Store is here, so billing is unavailable and nothing is paid, unless a test sets SKUs and purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static List<SkuDetails> testSkuDetails;
    private static List<Purchase> testPurchases;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    protected BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Tests only: with non-null lists the store is available, sells these SKUs and answers a billing flow with these purchases. */
    public static void setTestStore(List<SkuDetails> skuDetails, List<Purchase> purchases) {
        testSkuDetails = skuDetails;
        testPurchases = purchases;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Each reply's code comes from here: OK once a test store has SKUs, otherwise
     * BILLING_UNAVAILABLE; no Play Store is asked.
     */
    private static BillingResult result() {
        return testSkuDetails != null
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        BillingResult result = result();
        ready = result.getResponseCode() == BillingResponseCode.OK;
        // The setup result is delivered inside this call, where the library calls back later on
        // the main thread.
        stateListener.onBillingSetupFinished(result);
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = ready ? result() : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "");
        if (listener != null) { // the flow's result, a failed launch included, reaches the listener on the main thread
            List<Purchase> purchases = result.getResponseCode() == BillingResponseCode.OK ? new ArrayList<>(testPurchases) : null;
            new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(result, purchases));
        }
        return result;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        if (ready) {
            for (SkuDetails details : testSkuDetails) {
                if (params.getSkusList().contains(details.getSku()) && params.getSkuType().equals(details.getType())) {
                    found.add(details);
                }
            }
        }
        responseListener.onSkuDetailsResponse(ready ? result() : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, ""), found);
    }

    /** Owned purchases of this type: none unless a test store holds some. */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        if (ready && testPurchases != null) {
            // All test purchases come back whatever skuType asks for, while the library returns
            // only purchases of that type.
            owned.addAll(testPurchases);
        }
        responseListener.onQueryPurchasesResponse(ready ? result() : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, ""), owned);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Nothing is acknowledged here: the token is ignored and only the result code comes back.
        responseListener.onAcknowledgePurchaseResponse(ready ? result() : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, ""));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(ready ? result() : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, ""), params.getPurchaseToken());
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This is a no-op here, and build does not demand it, unlike the library.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
