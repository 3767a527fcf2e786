// Stand-in for Xiaomi's GetApps install-referrer client (not served), which AppsFlyer loads when it starts: this device
// has no GetApps store, so a connection reports the feature as not supported and no referrer is ever given.
package com.miui.referrer.api;

import android.content.Context;

public final class GetAppsReferrerClient {
    /** The setup answer when the store is not on the device. */
    public static final int FEATURE_NOT_SUPPORTED = 2;

    public static final Companion Companion = new Companion();

    public boolean isReady() { return false; }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
    }

    public void endConnection() {}

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("GetApps is not on this device");
    }

    public static final class Companion {
        public Builder newBuilder(Context context) { return new Builder(); }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() { return new GetAppsReferrerClient(); }
    }
}
