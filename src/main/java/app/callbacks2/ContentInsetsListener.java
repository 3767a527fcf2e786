package app.callbacks2;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * A popup's content view: keeps its own left, top and right padding and takes the navigation bar
 * inset (type 2) as its bottom padding, so the popup's buttons stay above the bar.
 */
public final class ContentInsetsListener implements OnApplyWindowInsetsListener {
    public final int mode;

    public ContentInsetsListener(int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.getInsets(2).bottom);
        return insets;
    }
}
