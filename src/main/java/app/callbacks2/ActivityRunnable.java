package app.callbacks2;

import com.talvomex.NewBaseActivity;

/**
 * UI-thread step of the main screen: 3 runs once the advertising id is stored, and starts the
 * session (first call of the session info, push token, version update), as the old main screen
 * does after the same step.
 */
public final class ActivityRunnable implements Runnable {
    public final NewBaseActivity activity;
    public final int kind;

    public ActivityRunnable(NewBaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                activity.initSessionAndSync(true);
                return;
            default:
        }
    }
}
