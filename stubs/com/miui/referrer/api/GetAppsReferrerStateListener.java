// Stand-in for Xiaomi's GetApps install-referrer client (not served), which AppsFlyer loads when it starts: this device
// has no GetApps store, so no referrer is ever found.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
