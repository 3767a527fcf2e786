package app.insets;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.talvomex.utils.LoadListener;

/**
 * Sign-up and login screens: as an insets listener it sets the root view's margins to the system
 * bar, display cutout and keyboard insets (type mask 655); as the listener of the notification
 * permission request (modes 11, 14, 15, 16 and 17) it has nothing more to do once the request is
 * answered.
 */
public final class MarginInsetsListener implements OnApplyWindowInsetsListener, LoadListener {
    public final int mode;

    public MarginInsetsListener(int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets margins = insets.getInsets(655);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margins.left, margins.top, margins.right, margins.bottom);
            view.setLayoutParams(params);
        }
        return insets;
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished() {
    }
}
