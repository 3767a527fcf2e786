/*
 * Paints the view it is attached to with a fixed color and pads its bottom by the navigation bar
 * height, so content sits above the bar.
 */
package app.callbacks2;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import com.talvomex.OldBaseActivity;

public final class ColoredInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int color;

    public ColoredInsetsListener(int i) {
        color = i;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        int i = OldBaseActivity.DEFAULT_FLAG;
        Insets insets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
        view.setBackgroundColor(color);
        view.setPadding(0, 0, 0, insets.bottom);
        // Insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }
}
