/*
 * Handles clicks on PaymentFailureUpiSuggestActivity. The action code picks which entry of items
 * is passed to the activity's finishWithPackage: code 0 takes index 4, code 1 index 3, code 2
 * index 2, code 3 index 1 and any other code index 0. Each click disables the clicked view and
 * posts a runnable, built with 2 and that view, to run 300 ms later.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.PaymentFailureUpiSuggestActivity;

import java.util.ArrayList;

public final class UpiSuggestClickListener2 implements View.OnClickListener {
    public final int action;
    public final PaymentFailureUpiSuggestActivity activity;
    /**
     * A raw list whose entries are cast to String when read. With code 0 it needs at least five
     * entries, because index 4 is read, and a shorter list throws IndexOutOfBoundsException on the
     * click.
     */
    public final ArrayList items;

    public UpiSuggestClickListener2(PaymentFailureUpiSuggestActivity paymentFailureUpiSuggestActivity, ArrayList arrayList, int i) {
        this.action = i;
        this.activity = paymentFailureUpiSuggestActivity;
        this.items = arrayList;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = PaymentFailureUpiSuggestActivity.DEFAULT_CODE;
                this.activity.getClass();
                // The view is disabled before the package is passed on, so further taps are not
                // delivered while it stays disabled.
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                this.activity.finishWithPackage((String) this.items.get(4));
                return;
            case 1:
                int i2 = PaymentFailureUpiSuggestActivity.DEFAULT_CODE;
                this.activity.getClass();
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                this.activity.finishWithPackage((String) this.items.get(3));
                return;
            case 2:
                int i3 = PaymentFailureUpiSuggestActivity.DEFAULT_CODE;
                this.activity.getClass();
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                this.activity.finishWithPackage((String) this.items.get(2));
                return;
            case 3:
                int i4 = PaymentFailureUpiSuggestActivity.DEFAULT_CODE;
                this.activity.getClass();
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                this.activity.finishWithPackage((String) this.items.get(1));
                return;
            // Codes 4 and above, and negative codes, read index 0.
            default:
                int i5 = PaymentFailureUpiSuggestActivity.DEFAULT_CODE;
                this.activity.getClass();
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                this.activity.finishWithPackage((String) this.items.get(0));
                return;
        }
    }
}
