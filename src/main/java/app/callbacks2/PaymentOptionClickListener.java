/*
 * Click listener for the payment options: each mode picks one entry of viewList, counting down
 * from the end, and hands it as a String to the activity's startUpiPaymentByGateway. Mode 0 reads
 * index 4, 1 reads 3, 2 reads 2, 3 reads 1, and any other value reads index 0.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.SelectPaymentForPurchasesActivity;

import java.util.ArrayList;

public final class PaymentOptionClickListener implements View.OnClickListener {
    public final SelectPaymentForPurchasesActivity activity;
    public final int mode;
    /**
     * Must hold at least five entries for mode 0 to work, and each entry that is read must be a
     * String, or the cast throws.
     */
    public final ArrayList viewList;

    public PaymentOptionClickListener(SelectPaymentForPurchasesActivity activity, ArrayList viewList, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.viewList = viewList;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Disabling the view first means a second tap cannot start another payment at
                // once; a runnable is posted on the view 300 ms later.
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                activity.startUpiPaymentByGateway((String) viewList.get(4));
                break;
            case 1:
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                activity.startUpiPaymentByGateway((String) viewList.get(3));
                break;
            case 2:
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                activity.startUpiPaymentByGateway((String) viewList.get(2));
                break;
            case 3:
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                activity.startUpiPaymentByGateway((String) viewList.get(1));
                break;
            default:
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                activity.startUpiPaymentByGateway((String) viewList.get(0));
                break;
        }
    }
}
