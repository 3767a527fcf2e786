package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's or popup's root view by the system bar, display cutout and keyboard insets
 * (type mask 655). Callers create it with their own number (2 to 29); all pad all four sides.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final int mode;

    public WindowInsetsListener(int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets padding = insets.getInsets(655);
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        return insets;
    }
}
