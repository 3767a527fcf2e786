package com.facebook.login;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Ok" of the exit confirmation on the payment screens: closes the screen (2 PaymentWebActivity,
 * 4 NewRazorpayUPIActivity, 5 RazorpayUPIActivity, 6 RazorpayUPIForPurchasesActivity).
 */
public final class PaymentExitOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public PaymentExitOkListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
            case 4:
            case 5:
            case 6:
                dialog.dismiss();
                activity.finish();
                return;
        }
    }
}
