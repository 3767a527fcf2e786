/*
 * Handles the server reply to an order lookup from the orders list: it clears the fragment's
 * loading flag, decrypts the form the reply carries and opens the payment choice with that order's
 * reference.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;

import com.talvomex.NewSelectPaymentActivity;

import org.json.JSONObject;

import app.callbacks2.MyOrdersFragment;
import crypto.PayloadDecryptor;
import network.ResponseListener;

/**
 * Answer to the purchase form asked for one order of My orders (kind 1): the payment choice opens
 * for that order, with the order's reference as "rid".
 */
public final class OrderDetailCallback implements ResponseListener {
    public final MyOrdersFragment fragment;
    public final int index;
    public final int kind;

    public OrderDetailCallback(MyOrdersFragment fragment, int index, int kind) {
        this.fragment = fragment;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        // Cleared before any check, so the flag is reset even when the activity is gone or parsing
        // fails.
        fragment.isLoading = false;
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        try {
            JSONObject envelope = new JSONObject((String) response);
            // The reply must carry data, nonce and signature keys; a missing key, a failed decrypt
            // or an index outside orders lands in the empty catch, and nothing opens.
            String form = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"),
                    envelope.getString("signature"));
            activity.startActivity(new Intent(activity, NewSelectPaymentActivity.class)
                    .putExtra("obj", form)
                    .putExtra("rid", ((JSONObject) fragment.orders.get(index)).getString("refnumber"))
                    .putExtra("which", 0));
        } catch (Exception ignored) {
        }
    }
}
