package app.appstate;

import android.app.ActivityManager;

/**
 * Tells whether this app's process is in the foreground, where in-app notifications may show.
 */
public final class ForegroundTracker {
    private ForegroundTracker() {
    }

    public static boolean isInForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
