/*
 * Every click disables the tapped view, re-enables it 300 ms later, and asks the activity to start
 * a UPI app payment with one string taken from the given list. The mode maps to list indexes in
 * reversed order: mode 0 reads index 0, modes 1 to 8 read indexes 9 down to 2, and any other mode
 * reads index 1.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.SelectPaymentActivity;

import java.util.ArrayList;

// Click listener for the payment options of SelectPaymentActivity; the mode picks the list entry that is passed on
public final class PaymentOptionClickListener3 implements View.OnClickListener {

    public final int mode;
    public final SelectPaymentActivity activity;
    /**
     * Entries are cast to String when read. The list must be long enough for the index a mode
     * uses; for example, mode 1 reads index 9 and needs at least ten entries, otherwise get throws
     * IndexOutOfBoundsException.
     */
    public final ArrayList paymentOptions;

    public PaymentOptionClickListener3(SelectPaymentActivity activity, ArrayList paymentOptions, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.paymentOptions = paymentOptions;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int none = SelectPaymentActivity.NONE;
                // The re-enable is queued on the view before the payment call, so the view becomes
                // usable again 300 ms later even if startUpiAppPayment throws. Taps on the
                // disabled view within that window have no effect.
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(0));
                return;
            }
            case 1: {
                int none = SelectPaymentActivity.NONE;
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(9));
                return;
            }
            case 2: {
                int none = SelectPaymentActivity.NONE;
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(8));
                return;
            }
            case 3: {
                int none = SelectPaymentActivity.NONE;
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(7));
                return;
            }
            case 4: {
                int none = SelectPaymentActivity.NONE;
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(6));
                return;
            }
            case 5: {
                int none = SelectPaymentActivity.NONE;
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(5));
                return;
            }
            case 6: {
                int none = SelectPaymentActivity.NONE;
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(4));
                return;
            }
            case 7: {
                int none = SelectPaymentActivity.NONE;
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(3));
                return;
            }
            case 8: {
                int none = SelectPaymentActivity.NONE;
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(2));
                return;
            }
            // Covers mode 9 and any other value, negative ones included; all of them read index 1.
            default: {
                int none = SelectPaymentActivity.NONE;
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true), 300L);
                activity.startUpiAppPayment((String) paymentOptions.get(1));
                return;
            }
        }
    }
}
