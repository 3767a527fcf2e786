package app.callbacks2;

/**
 * Posted to the UI thread after the quick-match cache was read: 1 shows the loaded profile,
 * 2 (nothing cached) fetches matches from the server.
 */
public final class DelayedReloadTask implements Runnable {
    public final QuickMatchFragment fragment;
    public final int kind;

    public DelayedReloadTask(QuickMatchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Decided here, on the main thread, from the queue as it is now: a fragment gone from its screen (a
                // relaunch, a log-out) draws nothing, nor does a queue the last card's action emptied (it reloads).
                if (fragment.isAdded() && !fragment.profiles.isEmpty()) fragment.showCurrentProfile();
                return;
            default:
                fragment.fetchMatches();
        }
    }
}
