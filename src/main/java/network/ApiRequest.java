package network;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.talvomex.utils.StatusCallback;

/**
 * Reads the device's advertising id off the main thread and hands it, with the limit-ad-tracking
 * flag, to the screen's StatusCallback (kind 4 on every caller). Without Play services the id is
 * empty and tracking is not limited. The callback runs on the worker thread; callers that touch
 * views move to the main thread themselves.
 */
public final class ApiRequest implements Runnable {
    public final Context context;
    public final Object callback;
    public final int kind;
    public final boolean flag;

    public ApiRequest(Context context, Object callback, int kind, boolean flag) {
        this.context = context;
        this.callback = callback;
        this.kind = kind;
        this.flag = flag;
    }

    public void execute() {
        new Thread(this, "AdvertisingId").start();
    }

    @Override
    public void run() {
        String id = "";
        boolean limited = false;
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            id = info.getId() == null ? "" : info.getId();
            limited = info.isLimitAdTrackingEnabled();
        } catch (Exception ignored) {
        }
        if (callback instanceof StatusCallback) {
            ((StatusCallback) callback).onStatus(id, limited);
        }
    }
}
