package com.talvomex.upgrade;

import android.app.Activity;
import android.os.Bundle;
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
 * Payment mode of a plan picked on the upgrade plans or my orders screen: shows the plan
 * ("selectedplan", "amount", "couponmsg") and pays for its Google Play product ("google_product").
 * Only a paid answer from Play counts; anything else leaves the plan unpaid.
 */
public class SelectPaymentModeFragment extends Activity implements PurchasesUpdatedListener {
    public BillingClient billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_payment_mode);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        ((TextView) findViewById(R.id.selected_plan)).setText(extras.getString("selectedplan", ""));
        ((TextView) findViewById(R.id.total_amount)).setText("Rs. " + extras.getString("amount", ""));
        ((TextView) findViewById(R.id.coupon_msg)).setText(extras.getString("couponmsg", ""));
        findViewById(R.id.back_arrow).setOnClickListener(v -> finish());
        final String product = extras.getString("google_product", "");
        findViewById(R.id.googleplay).setOnClickListener(v -> payWithGooglePlay(product));
    }

    public final void payWithGooglePlay(final String product) {
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(SelectPaymentModeFragment.this, "Google Play billing is not available", Toast.LENGTH_LONG).show();
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList("com.talvomex." + product)).setType("subs").build();
                billingClient.querySkuDetailsAsync(params, (queryResult, details) -> {
                    if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !details.isEmpty()) {
                        billingClient.launchBillingFlow(SelectPaymentModeFragment.this, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
                    } else {
                        Toast.makeText(SelectPaymentModeFragment.this, "This plan is not available on Google Play", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            Toast.makeText(this, "Payment received", Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, "Payment not completed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }
}
