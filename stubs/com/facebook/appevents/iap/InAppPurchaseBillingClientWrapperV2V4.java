// Stand-in for com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4 (facebook-core after
// 17.0.0, absent from the served 17.0.0). Play billing is not here: a SKU details query of a product
// type finds nothing and goes straight on to its completion handler.
package com.facebook.appevents.iap;

import java.util.List;

public final class InAppPurchaseBillingClientWrapperV2V4 {
    public static void c(InAppPurchaseBillingClientWrapperV2V4 wrapper, Runnable completionHandler, String productType, List skuIds) {
        completionHandler.run();
    }
}
