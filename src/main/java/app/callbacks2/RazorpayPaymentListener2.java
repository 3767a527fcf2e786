/*
 * Passes the payment SDK's result to RazorpayUPIForPurchasesActivity. Any payment error asks the
 * activity to update the order, ignoring the error code and description. A success passes the
 * payment id to the activity's static sendPaymentResponse.
 */
package app.callbacks2;

import com.talvomex.RazorpayUPIForPurchasesActivity;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

public final class RazorpayPaymentListener2 implements PaymentResultWithDataListener {
    /**
     * Both branches of each switch run identical code, so every action value gives the same
     * behaviour.
     */
    public final int action;
    public final RazorpayUPIForPurchasesActivity activity;

    public RazorpayPaymentListener2(RazorpayUPIForPurchasesActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onPaymentError(int i, String str, PaymentData paymentData) {
        switch (this.action) {
            case 0:
                this.activity.requestOrderUpdate();
                return;
            default:
                this.activity.requestOrderUpdate();
                return;
        }
    }

    @Override
    public final void onPaymentSuccess(String paymentId, PaymentData paymentData) {
        switch (this.action) {
            case 0:
                RazorpayUPIForPurchasesActivity activity = this.activity;
                RazorpayUPIForPurchasesActivity.sendPaymentResponse(activity, paymentId);
                return;
            default:
                RazorpayUPIForPurchasesActivity activity2 = this.activity;
                RazorpayUPIForPurchasesActivity.sendPaymentResponse(activity2, paymentId);
                return;
        }
    }
}
