/*
 * Receives a billing library SKU query result and copies each returned SkuDetails into a map on
 * the payment activity, keyed by SKU id. Entries are added with put, so a repeated id replaces the
 * earlier details, while ids from earlier queries remain.
 */
package app.callbacks2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvomex.NewSelectPaymentActivity;

import app.handler.ActionHandler;

import java.util.List;

/**
 * Stores queried SkuDetails on the owning NewSelectPaymentActivity; type 0 fills productDetails
 * and any other type fills productPrices.
 */
public final class SkuDetailsListener implements SkuDetailsResponseListener {
    public final int type;
    /**
     * The thirdArg of this handler must be a NewSelectPaymentActivity. Otherwise the cast below
     * throws ClassCastException, which nothing here catches.
     */
    public final ActionHandler holder;
    public SkuDetailsListener(ActionHandler handler, int type) { this.type = type; this.holder = handler; }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        switch (type) {
            case 0: {
                ActionHandler holder = this.holder;
                // cache the details by product id when the query succeeded
                if (billingResult.getResponseCode() == 0) {
                    // Runs only when the response code is 0, and iterating a null list there would
                    // throw NullPointerException. With any other code the list is never read and
                    // both maps stay unchanged.
                    for (SkuDetails details : (List<SkuDetails>) list) {
                        ((NewSelectPaymentActivity) holder.thirdArg).productDetails.put(details.getSku(), details);
                    }
                }
                break;
            }
            default: {
                ActionHandler holder = this.holder;
                // Same filtering as type 0, but it fills productPrices instead of productDetails.
                if (billingResult.getResponseCode() == 0) {
                    for (SkuDetails details : (List<SkuDetails>) list) {
                        ((NewSelectPaymentActivity) holder.thirdArg).productPrices.put(details.getSku(), details);
                    }
                }
                break;
            }
        }
    }
}
