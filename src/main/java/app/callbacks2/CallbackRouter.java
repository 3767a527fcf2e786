/*
 * One listener object implements several callback interfaces, and the kind given at construction
 * picks the behaviour. Only inset handling and string responses do any work; every other callback
 * is empty. Insets become view padding. Kind 1 and kind 19 responses are written to the default
 * StorageManager, each with a timestamp stored under its own key.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.utils.IntCallback;
import com.talvomex.utils.StorageManager;

import androidx.core.graphics.Insets;

import java.util.List;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

/** Small callbacks shared by several screens; {@code kind} selects the behaviour. */
public final class CallbackRouter implements OnApplyWindowInsetsListener, network.ResponseListener,
        IntCallback,
        com.android.billingclient.api.ConsumeResponseListener,
        com.android.billingclient.api.AcknowledgePurchaseResponseListener,
        network.ErrorListener,
        com.android.billingclient.api.PurchasesUpdatedListener {
    public final int kind;
    public CallbackRouter(int kind) { this.kind = kind; }

    @Override
    public void onIndexSelected(int which) {
        // Nothing to do.
    }

    @Override
    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
        // Nothing to do.
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Both branches return the insets they received, unconsumed, so views further down the
        // hierarchy still get them.
        switch (kind) {
        case 21: {
                // Kind 21 replaces all four paddings with the insets for this type mask, so any
                // padding set in the layout is dropped.
                Insets systemInsets = windowInsets.getInsets(655);
                view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
                return windowInsets;
            }
        default: {
                // Every kind other than 21 keeps the left, top and right padding and replaces only
                // the bottom padding with the bottom inset of type 2.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),windowInsets.getInsets(2).bottom);
                return windowInsets;
            }
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse response) {
        // Nothing to do.
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List list) {
        // Nothing to do.
    }

    @Override
    public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String token) {
        // Nothing to do.
    }

    @Override
    public void onResponse(Object response) {
        // The cast runs before the switch, so a non-String response throws ClassCastException for
        // every kind, including kinds that ignore responses.
        String body = (String) response;
        switch (kind) {
        // Kind 1 caches the raw body as the edit-profile response together with the time it was
        // stored. Kinds other than 1 and 19 ignore the response.
        case 1: {
                try {
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("editprofile_cache", body);
                    storage.putLong(System.currentTimeMillis(), "editprofile_cache_time");
                } catch (Exception e) {
                }
                break;
            }
        // Kind 19 stores the abusive-word body and its sync time. Failures are printed here, while
        // kind 1 drops them silently.
        case 19: {
                try {
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putLong(System.currentTimeMillis(), "last_abuse_sync_time");
                    storage.putString("abusive_words", body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
