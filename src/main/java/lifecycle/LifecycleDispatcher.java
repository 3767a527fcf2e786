/*
 * Tracks how many activities are started through the platform's activity lifecycle callbacks, and
 * notifies the registered listeners on each change between zero and one started activity; only the
 * start and stop callbacks do anything.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities and tells its listeners when the app comes to the foreground
 * (first one started) and goes to the background (last one stopped).
 */
public final class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    public static final LifecycleDispatcher INSTANCE = new LifecycleDispatcher();

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop runs over
     * it.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    private LifecycleDispatcher() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the step from 0 to 1 notifies: starting A
        // then B fires one foreground call.
        if (started++ == 0) {
            for (Listener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count from going below zero on a stop without a matching
        // start; stopping A then B fires one background call, on the second stop.
        if (started > 0 && --started == 0) {
            for (Listener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
