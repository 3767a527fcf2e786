package app.core;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.toolbox.HurlStack;

/**
 * Kind 21 is the URL rewriter of the app's request queue, which sends every URL as given; the
 * payment screens' kinds (6, 7) pad their root view by the system bar, cutout and keyboard insets.
 */
public final class PaymentInsetsListener implements HurlStack.UrlRewriter, OnApplyWindowInsetsListener {
    public final int kind;

    public PaymentInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public String rewriteUrl(String originalUrl) {
        return originalUrl;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets padding = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime());
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        return insets;
    }
}
