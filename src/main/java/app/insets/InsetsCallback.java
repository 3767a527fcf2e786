package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Pads the report popup's inner root view by the system bar, cutout and keyboard insets (mask 655). */
public final class InsetsCallback implements OnApplyWindowInsetsListener {
    public final int mode;

    public InsetsCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets padding = insets.getInsets(655);
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        return insets;
    }
}
