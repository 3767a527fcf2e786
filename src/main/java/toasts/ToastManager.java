/*
 * Keeps one process-wide queue of notification cards and shows them one at a time: showNext starts
 * the head only while no card is current, each card's hide callback clears current and calls
 * showNext again, and clear empties the queue and takes the current card off screen.
 */
package toasts;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Shows queued NotificationToasts one at a time, on the main thread.
 */
public final class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();
    public final LinkedBlockingQueue<NotificationToast> queue = new LinkedBlockingQueue<>();
    private NotificationToast current;

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public synchronized void showNext() {
        if (current != null) {
            return;
        }
        NotificationToast next = queue.poll();
        if (next == null) {
            return;
        }
        // Set before the UI post, so another showNext call that arrives before the card appears
        // returns early.
        current = next;
        next.activity.runOnUiThread(() -> next.show(this::onHidden));
    }

    private void onHidden() {
        synchronized (this) {
            current = null;
        }
        showNext();
    }

    synchronized void clear() {
        queue.clear();
        NotificationToast shown = current;
        if (shown != null) {
            shown.activity.runOnUiThread(() -> shown.group.removeView(shown.view));
            current = null;
        }
    }
}
