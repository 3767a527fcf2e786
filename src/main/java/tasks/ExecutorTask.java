package tasks;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.talvomex.utils.LoadListener;

import insets.WindowInsetsListener;

/**
 * Callbacks of the login screens that need no screen; kind picks the role: 6 to 10, 12, 13 and
 * 17 to 24 pad a screen's root view by the window insets; 11 and 14 are told the answer to the
 * notification permission request, which needs nothing more either way.
 */
public final class ExecutorTask implements OnApplyWindowInsetsListener, LoadListener {
    public final int kind;

    public ExecutorTask(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return new WindowInsetsListener(kind).onApplyWindowInsets(view, insets);
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished() {
    }
}
