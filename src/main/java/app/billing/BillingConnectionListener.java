package app.billing;

import app.callback.CallbackDispatcher;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.talvomex.SettingsActivity;

/**
 * Restore of Google payments from the settings orders screen: once the activity's billing client
 * is connected, its owned subscriptions go to CallbackDispatcher, which reports each one as a
 * missing payment or says that none were found. A failed connection does nothing.
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final SettingsActivity activity;

    public BillingConnectionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            activity.billingClient.queryPurchasesAsync("subs", new CallbackDispatcher(this, 13));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
