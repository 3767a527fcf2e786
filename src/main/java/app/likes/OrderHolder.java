/*
 * Caches an order row's amount, status and reference TextViews for PaymentAdapter's order mode.
 */
package app.likes;

import android.widget.TextView;

public final class OrderHolder {
    public TextView amount, status, referenceId;
}
