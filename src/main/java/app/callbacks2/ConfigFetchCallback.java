/*
 * Handles an error response on the purchases payment screen. It always clears the screen's
 * paymentInProgress flag; then, if the response carries error details, it reports the status code
 * together with the purchase through ErrorReporter, swallowing any failure while reporting.
 */
package app.callbacks2;

import com.android.billingclient.api.Purchase;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.utils.ErrorReporter;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;

/**
 * Error listener of the Play purchase report (action 0): target is the screen, argument the purchase.
 */
public final class ConfigFetchCallback implements ErrorListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public ConfigFetchCallback(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse response) {
        // Both casts assume the target is the payment screen and the argument a Purchase; any
        // other type throws ClassCastException.
        SelectPaymentForPurchasesActivity activity = (SelectPaymentForPurchasesActivity) this.target;
        Purchase purchase = (Purchase) this.argument;
        activity.paymentInProgress = false;
        ErrorInfo exception = response.errorInfo;
        if (exception != null) {
            int i = exception.statusCode;
            try {
                ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                // The int plus String concatenates, so status 500 gives a message starting "500"
                // followed by the purchase text; the endpoint depends on whether purchaseType
                // equals "amp".
                errorReporter.report(i + purchase.toString(), activity.purchaseType.equals("amp") ? "https://www.dating-app.example/api/google_payment_booster_sub/" : "https://www.dating-app.example/api/google_payment_messages_sub/", "Network");
            } catch (Exception unused) {
                return;
            }
        }
    }
}
