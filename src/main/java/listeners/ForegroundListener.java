package listeners;

import com.talvomex.TalvoMexApplication;
import com.tenjin.android.TenjinSDK;

import lifecycle.LifecycleDispatcher;

/**
 * Each time the app comes to the foreground, reports the app open to Tenjin (its SDK counts an
 * open per connect()).
 */
public final class ForegroundListener implements LifecycleDispatcher.Listener {
    public final TalvoMexApplication app;
    private boolean opened;

    public ForegroundListener(TalvoMexApplication app) {
        this.app = app;
    }

    @Override
    public void onForeground() {
        // The first call creates the SDK instance, which connects once by itself.
        TenjinSDK tenjin = app.getTenjinSdk();
        if (opened && tenjin != null) {
            tenjin.connect();
        }
        opened = true;
    }

    @Override
    public void onBackground() {
    }
}
