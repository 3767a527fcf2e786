package analytics;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.talvomex.utils.StorageManager;

/**
 * The app's crash-report tracker: one instance holds the user id that reports carry and the
 * switch that turns report collection on or off (kept in its own preferences file).
 */
public final class AnalyticsTracker {
    private static AnalyticsTracker instance;

    public final Core core = new Core();

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void setUserId(String userId) {
        core.userId = userId == null ? "" : userId;
    }

    public static final class Core {
        public String userId = "";
        public final CollectionSwitch collectionSwitch = new CollectionSwitch();
    }

    public static final class CollectionSwitch {
        public boolean fromManifest = true;
        public Boolean enabledSetting;
        public final Object preferences = StorageManager.context == null ? null
                : StorageManager.context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
        public final Object taskLock = new Object();
        public boolean taskCompleted;
        public Object enabledTask = new TaskCompletionSource<Object>();

        public synchronized boolean isEnabled() {
            return enabledSetting != null ? enabledSetting : fromManifest;
        }
    }
}
