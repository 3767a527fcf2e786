// Stand-in for Razorpay Custom UI (com.razorpay:customui) Razorpay: the gateway cannot be reached, so every payment answers unpaid.
package com.razorpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public class Razorpay extends BaseRazorpay {
    private static String testPaymentId;

    private final Activity activity;
    private final String key;
    private WebView webView;

    public Razorpay(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    /** Tests only: the next payments succeed with this payment id (null: unpaid again). */
    public static void setTestPaymentId(String paymentId) {
        testPaymentId = paymentId;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void submit(JSONObject payload, PaymentResultWithDataListener listener) {
        final String paymentId = testPaymentId;
        new Handler(Looper.getMainLooper()).post(() -> {
            PaymentData data = new PaymentData();
            if (paymentId != null) {
                data.setPaymentId(paymentId);
                data.setOrderId(payload.optString("order_id", null));
                listener.onPaymentSuccess(paymentId, data);
            } else {
                listener.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment not completed", data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Checks the id's form (name@handle), as the gateway answers before it sends a collect request. */
    public void isValidVpa(String vpa, ValidateVpaCallback callback) {
        JSONObject response = new JSONObject();
        try {
            response.put("success", vpa.trim().matches("[A-Za-z0-9._-]{2,}@[A-Za-z]{2,}"));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(response));
    }
}
