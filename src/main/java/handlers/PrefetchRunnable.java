package handlers;

import android.app.Activity;

import com.talvomex.TalvoMexApplication;

/**
 * Background work a screen starts early: 5 (the interests step) reads the saved log-in token once,
 * so the registration log-in that ends the step finds it loaded.
 */
public final class PrefetchRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public PrefetchRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((TalvoMexApplication) activity.getApplication()).getLoginToken();
        }
    }
}
