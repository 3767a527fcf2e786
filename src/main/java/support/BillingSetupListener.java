package support;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvomex.AmplifierActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.UpgradePopupActivity;

import java.util.ArrayList;
import java.util.List;

import app.callback.CallbackDispatcher;
import app.callbacks2.ActionCallback;

/**
 * Billing connection listener of the screens that sell in-app products: once the connection is tried
 * the details of the screen's products are asked for (without billing the answer holds none, and the
 * screen still shows its packs for the other payment methods). kind picks the screen and the answer's
 * handler: 7 AmplifierActivity, 8 BuyMoreMessagesActivity, 20 SelectPaymentForPurchasesActivity
 * (CallbackDispatcher), 24 UpgradePopupActivity (ActionCallback).
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final Object activity;
    public final List skus;
    public final int kind;

    public BillingSetupListener(Object activity, List skus, int kind) {
        this.activity = activity;
        this.skus = skus;
        this.kind = kind;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        BillingClient client;
        SkuDetailsResponseListener answer;
        switch (kind) {
            case 7:
                client = ((AmplifierActivity) activity).billingClient;
                answer = new CallbackDispatcher(this, 7);
                break;
            case 8:
                client = ((BuyMoreMessagesActivity) activity).billingClient;
                answer = new CallbackDispatcher(this, 8);
                break;
            case 24:
                client = ((UpgradePopupActivity) activity).billingClient;
                answer = new ActionCallback(this, 24);
                break;
            default:
                client = ((SelectPaymentForPurchasesActivity) activity).billingClient;
                answer = new CallbackDispatcher(this, 20);
                break;
        }
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(new ArrayList<String>(skus)).setType("inapp").build(), answer);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
