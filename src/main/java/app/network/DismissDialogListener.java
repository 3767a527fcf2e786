/*
 * Closes the dialog it is attached to when one of its buttons is clicked; every branch of onClick
 * ends in the same dialog.dismiss() call.
 */
package app.network;

import android.content.DialogInterface;

import com.talvomex.NewRazorpayUPIActivity;
import com.talvomex.RazorpayUPIActivity;
import com.talvomex.RazorpayUPIForPurchasesActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;

/**
 * Click listener that dismisses the dialog it is attached to.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * Set once in the constructor. It picks a branch in onClick, but every branch ends the same
     * way.
     */
    private final int type; // 0=PaymentWeb, 1=NewRazorpayUPI, 2=RazorpayUPI, other=RazorpayUPIForPurchases

    public DismissDialogListener(int type) {
        this.type = type;
    }

    /**
     * which, the pressed button, is not read, so any button wired to this listener closes the
     * dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                int i = PaymentWebActivity.defaultValue;
                dialog.dismiss();
                break;
            case 1:
                int j = NewRazorpayUPIActivity.DEFAULT_FLAG;
                dialog.dismiss();
                break;
            case 2:
                int k = RazorpayUPIActivity.DEFAULT_FLAG;
                dialog.dismiss();
                break;
            default:
                int l = RazorpayUPIForPurchasesActivity.NONE;
                dialog.dismiss();
                break;
        }
    }
}
