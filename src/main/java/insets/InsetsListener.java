package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's root view by the system bar, display cutout and keyboard insets (type mask
 * 655), so content is not drawn under the bars. The screens create it with their own number
 * (2 to 28); every one of them pads all four sides the same way.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int mode;

    public InsetsListener(int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets padding = insets.getInsets(655);
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        return insets;
    }
}
