/*
 * Passes payment outcomes from the Razorpay checkout to the UPI payment screen. On success the
 * payment id goes to verifyPayment. On any error, whatever its code or message, the activity sends
 * a retry request. Every mode takes the same path.
 */
package app.callbacks2;

import com.talvomex.RazorpayUPIActivity;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

public final class RazorpayPaymentListener implements PaymentResultWithDataListener {
    public final RazorpayUPIActivity activity;
    public final int mode;

    public RazorpayPaymentListener(RazorpayUPIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPaymentError(int errorCode, String errorMessage, PaymentData paymentData) {
        switch (mode) {
            case 0:
                activity.sendRetryRequest();
                break;
            default:
                activity.sendRetryRequest();
                break;
        }
    }

    @Override
    public final void onPaymentSuccess(String paymentId, PaymentData paymentData) {
        switch (mode) {
            case 0:
                RazorpayUPIActivity.verifyPayment(activity, paymentId);
                break;
            default:
                RazorpayUPIActivity.verifyPayment(activity, paymentId);
                break;
        }
    }
}
