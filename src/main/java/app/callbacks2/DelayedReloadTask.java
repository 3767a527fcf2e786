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
                fragment.showCurrentProfile();
                return;
            default:
                fragment.fetchMatches();
        }
    }
}
