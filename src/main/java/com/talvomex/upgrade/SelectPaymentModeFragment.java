/*
 * Shows the chosen plan and amount from the intent extras and sells the subscription product they
 * name through Play Billing. onCreate connects the billing client and, once the connection is set
 * up, queries the product and keeps the first match in productDetails. The buy button can only
 * launch the billing flow after that query has filled it. onPurchasesUpdated sets RESULT_OK and
 * closes at the first purchase in PURCHASED state, and shows a toast otherwise. onDestroy ends the
 * connection.
 */
package com.talvomex.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.talvomex.R;

import java.util.Collections;
import java.util.List;

/**
 * Payment choice of the older plan screens (My orders, Upgrade plan): shows the chosen plan
 * ("selectedplan", "amount") and buys its Play product ("google_product") through the billing
 * client. Only a purchase the billing client reports as made and purchased closes the screen as
 * paid; anything else leaves the user unpaid.
 */
public class SelectPaymentModeFragment extends Activity implements PurchasesUpdatedListener {
    public BillingClient billingClient;
    public SkuDetails productDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment_mode);
        // Missing extras fall back to an empty bundle, so each lookup returns its default.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        ((TextView) findViewById(R.id.payment_mode_plan)).setText(extras.getString("selectedplan", ""));
        ((TextView) findViewById(R.id.payment_mode_amount)).setText(extras.getString("amount", ""));
        findViewById(R.id.payment_mode_back).setOnClickListener(v -> finish());
        // Read later by the connection listener, after setup finishes.
        final String product = extras.getString("google_product", "");
        // setListener(this) routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A failed setup leaves productDetails null, so a tap on buy shows the "can't be
                // bought" toast.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                // The product is looked up as a subscription ("subs").
                billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                                .setSkusList(Collections.singletonList(product)).setType("subs").build(),
                        (answer, details) -> {
                            if (answer.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && details != null && !details.isEmpty()) {
                                // Only the first returned detail is kept.
                                productDetails = details.get(0);
                            }
                        });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        findViewById(R.id.payment_mode_google).setOnClickListener(this::buy);
    }

    private void buy(View view) {
        // Null until the asynchronous query succeeds, including a tap made before its answer
        // arrives.
        if (productDetails == null) {
            Toast.makeText(this, "This plan can't be bought right now. Please try again later.", Toast.LENGTH_LONG).show();
            return;
        }
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(productDetails).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Pending purchases are in another state, so they fall through to the toast, as do
        // cancelled or failed results.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
            }
        }
        Toast.makeText(this, "Payment was not completed.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Releases the connection opened in onCreate.
        billingClient.endConnection();
        super.onDestroy();
    }
}
