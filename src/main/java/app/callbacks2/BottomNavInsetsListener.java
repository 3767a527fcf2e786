/*
 * Applies system-bar insets as padding, split across two views. The view receiving the insets
 * takes the left, top and right insets, and the activity's bottom navigation view takes the bottom
 * inset. The insets are returned unchanged.
 */
package app.callbacks2;

import android.view.View;
import android.view.WindowInsets;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;

public final class BottomNavInsetsListener implements View.OnApplyWindowInsetsListener {
    public final NewBaseActivity activity;

    public BottomNavInsetsListener(NewBaseActivity newBaseActivity) {
        this.activity = newBaseActivity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        androidx.core.graphics.Insets systemInsets = androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(windowInsets).getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        // Bottom padding is forced to zero because that inset goes to the navigation view instead.
        // Any existing padding on this view is replaced, not added to.
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, 0);
        View bottomNavigation = this.activity.findViewById(R.id.bottom_navigation_view);
        // If the layout has no bottom navigation view, the bottom inset is simply not applied
        // anywhere.
        if (bottomNavigation != null) {
            bottomNavigation.setPadding(0, 0, 0, systemInsets.bottom);
        }
        return windowInsets;
    }
}
