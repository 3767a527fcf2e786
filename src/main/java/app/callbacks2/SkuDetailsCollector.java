/*
 * Receives Play Billing SKU detail query results and stores each SkuDetails by its SKU on the
 * SelectPaymentActivity held in the owning ActionHandler's thirdArg. Results are stored only when
 * the billing response code is OK; any other code leaves both maps unchanged.
 */
package app.callbacks2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvomex.SelectPaymentActivity;

import app.handler.ActionHandler;

import java.util.List;

/**
 * Mode 0 fills productDetailsMap; any other mode fills purchasedProductsMap. Both are keyed by getSku()
 * of each SkuDetails.
 */
public final class SkuDetailsCollector implements SkuDetailsResponseListener {

    private final int mode;
    private final ActionHandler owner;

    public SkuDetailsCollector(ActionHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        switch (mode) {
            case 0: {
                ActionHandler owner = this.owner;

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The raw List is cast to SkuDetails. A repeated SKU overwrites the earlier
                    // entry, and an empty list adds nothing.
                    for (SkuDetails details : (List<SkuDetails>) skuDetailsList) {
                        ((SelectPaymentActivity) owner.thirdArg).productDetailsMap.put(details.getSku(), details);
                    }
                }

                break;
            }

            default: {
                ActionHandler owner = this.owner;

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // This works like mode 0 but writes into purchasedProductsMap, so a single
                    // collector instance fills only one of the two maps.
                    for (SkuDetails details : (List<SkuDetails>) skuDetailsList) {
                        ((SelectPaymentActivity) owner.thirdArg).purchasedProductsMap.put(details.getSku(), details);
                    }
                }

                break;
            }
        }
    }
}
