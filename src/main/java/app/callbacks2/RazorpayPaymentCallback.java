/*
 * Forwards Razorpay checkout results to NewRazorpayUPIActivity; both action branches do the same
 * thing, so the code passed at construction has no effect on the outcome.
 */
package app.callbacks2;

import com.talvomex.NewRazorpayUPIActivity;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

public final class RazorpayPaymentCallback implements PaymentResultWithDataListener {
    public final int action;
    public final NewRazorpayUPIActivity activity;

    public RazorpayPaymentCallback(NewRazorpayUPIActivity newRazorpayUPIActivity, int i) {
        this.action = i;
        this.activity = newRazorpayUPIActivity;
    }

    @Override // com.razorpay.PaymentResultWithDataListener
    public final void onPaymentError(int i, String str, PaymentData paymentData) {
        switch (this.action) {
            case 0:
                this.activity.sendRetryRequest();
                return;
            default:
                this.activity.sendRetryRequest();
                return;
        }
    }

    @Override // com.razorpay.PaymentResultWithDataListener
    public final void onPaymentSuccess(String str, PaymentData paymentData) {
        switch (this.action) {
            case 0:
                // The first argument is the Razorpay payment id, passed unchanged to the
                // activity's static sender; PaymentData is dropped.
                NewRazorpayUPIActivity.sendRazorpayResponse(this.activity, str);
                return;
            default:
                NewRazorpayUPIActivity.sendRazorpayResponse(this.activity, str);
                return;
        }
    }
}
