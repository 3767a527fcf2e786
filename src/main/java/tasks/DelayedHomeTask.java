package tasks;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;

/**
 * Sends the launch report a moment after the home screen starts: 1 for the new home screen,
 * 2 for the old one. flag tells whether this is the first call after login.
 */
public final class DelayedHomeTask implements Runnable {
    public final Object activity;
    public final boolean flag;
    public final int mode;

    public DelayedHomeTask(Object activity, boolean flag, int mode) {
        this.activity = activity;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                ((NewBaseActivity) activity).sendLoginInfo("home", flag, false);
                return;
            default:
                ((OldBaseActivity) activity).sendAppLaunchInfo("home", flag, false);
        }
    }
}
