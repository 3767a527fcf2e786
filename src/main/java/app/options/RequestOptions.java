package app.options;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

/**
 * Merged callback: 21, 25, 26, 29 answer fire-and-forget requests (abuse report, captcha
 * tracking, OTP errors) and keep nothing; 22, 24 take the result of consuming a purchase,
 * which the callers report to the server anyway; 23, 27, 28 pad a popup's content by the system
 * bar, cutout and keyboard insets.
 */
public final class RequestOptions implements ResponseListener, ErrorListener, ConsumeResponseListener,
        OnApplyWindowInsetsListener {
    public final int n;

    public RequestOptions(int n) {
        this.n = n;
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets padding = insets.getInsets(655);
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        return insets;
    }
}
