package app.core;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import insets.WindowInsetsListener;

/**
 * Pads a payment screen's view by the window insets, as WindowInsetsListener does for its kind.
 */
public final class CompletePaymentInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public CompletePaymentInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return new WindowInsetsListener(kind).onApplyWindowInsets(view, insets);
    }
}
