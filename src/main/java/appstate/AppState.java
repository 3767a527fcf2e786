package appstate;

import app.appstate.ForegroundTracker;

public final class AppState {
    private AppState() {
    }

    /** In-app notification cards are shown only while the app is in the foreground. */
    public static boolean canShowNotification() {
        return ForegroundTracker.isInForeground();
    }
}
