package app.json;

import app.login.ResultHandler;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.talvomex.OldBaseActivity;

/**
 * Billing connection of a screen; kind 8 (OldBaseActivity.setupBilling): once the billing client
 * is connected, the owned subscriptions go to ResultHandler, which reports each one as a missing
 * payment; with flag set it also says when none were found. A failed connection does nothing.
 */
public final class ActivityHolder implements BillingClientStateListener {
    public final Object owner;
    public final boolean flag;
    public final int kind;

    public ActivityHolder(Object owner, boolean flag, int kind) {
        this.owner = owner;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        switch (kind) {
            case 8:
                if (billingResult.getResponseCode() == 0) {
                    ((OldBaseActivity) owner).billingClient.queryPurchasesAsync("subs", new ResultHandler(this, flag, 8));
                }
                return;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
