/*
 * Registered on the Application, it receives lifecycle events for every activity and, through
 * count, adjusts two integer fields on the owner. Only creation and destruction change the counts,
 * and the other callbacks are empty.
 */
package callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talvomex.AmplifierActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.TalvoMexApplication;

/**
 * Activity lifecycle callbacks of the Application. Kind 2 keeps the Application's counts of open
 * BuyMoreMessagesActivity (counter) and AmplifierActivity (counterTwo) screens; a screen that
 * finds more than one open finishes itself.
 */
public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Object owner;
    private final int kind;

    public AppLifecycleCallbacks(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Adding on creation and subtracting on destruction makes each count the number of live
     * instances. For example, two created and one destroyed gives 1. Activities of any other type
     * leave both counts alone.
     */
    private void count(Activity activity, int step) {
        // The owner must be the Application subclass, or this cast fails on every lifecycle event.
        TalvoMexApplication app = (TalvoMexApplication) owner;
        if (activity instanceof BuyMoreMessagesActivity) {
            app.counter += step;
        } else if (activity instanceof AmplifierActivity) {
            app.counterTwo += step;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        count(activity, 1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        count(activity, -1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
