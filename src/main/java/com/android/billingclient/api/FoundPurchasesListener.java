package com.android.billingclient.api;

import java.util.List;

/** Receives the purchases a billing query found, with the query's result. */
public interface FoundPurchasesListener {
    void b(BillingResult billingResult, List purchases);
}
