// Stand-in for com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7 (facebook-core after
// 17.0.0, absent from the served 17.0.0). Play billing is not here: a product details query of a
// product type finds nothing and goes straight on to its completion handler.
package com.facebook.appevents.iap;

import java.util.List;

public final class InAppPurchaseBillingClientWrapperV5V7 {
    public static void b(InAppPurchaseBillingClientWrapperV5V7 wrapper, Runnable completionHandler, String productType, List productIds) {
        completionHandler.run();
    }
}
