/*
 * Closes the payment-success popup when a view is clicked, animating it out with the popup helper
 * using the activity's background view and popup view.
 */
package app.callbacks2;

import com.talvomex.R;

public final class PaymentDialogClickListener implements android.view.View.OnClickListener {
    public final int mode;

    public final com.talvomex.PaymentSuccessActivity activity;

    public PaymentDialogClickListener(com.talvomex.PaymentSuccessActivity paymentSuccessActivity, int mode) {
        this.mode = mode;
        this.activity = paymentSuccessActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        // Both branches run the same close, so the mode has no visible effect. The getClass call
        // throws NullPointerException before any view lookup if no activity was given.
        switch (this.mode) {
            case 0:
                com.talvomex.PaymentSuccessActivity paymentSuccessActivity = this.activity;
                int unusedOnFirst = com.talvomex.PaymentSuccessActivity.DEFAULT_VALUE;
                paymentSuccessActivity.getClass();
                // Both views are looked up again on each click, so they must exist in the
                // activity's current layout.
                new popup.PopupAnimator((android.app.Activity) paymentSuccessActivity, 17).closePopup(paymentSuccessActivity.findViewById(R.id.bg_view), paymentSuccessActivity.findViewById(R.id.popup_view));
                return;
            default:
                com.talvomex.PaymentSuccessActivity dialogActivity = this.activity;
                int unusedOnOther = com.talvomex.PaymentSuccessActivity.DEFAULT_VALUE;
                dialogActivity.getClass();
                new popup.PopupAnimator((android.app.Activity) dialogActivity, 17).closePopup(dialogActivity.findViewById(R.id.bg_view), dialogActivity.findViewById(R.id.popup_view));
                return;
        }
    }
}
