// Stand-in for the Tenjin attribution SDK (com.tenjin:android-sdk): connects to nothing and records no events.
package com.tenjin.android;

import android.content.Context;

public class TenjinSDK {
    public enum AppStoreType { unspecified, googleplay, amazon, other }

    private static TenjinSDK instance;

    private TenjinSDK() {
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK();
        }
        return instance;
    }

    public void connect() {
    }

    public void setCacheEventSetting(boolean enabled) {
    }

    public void setAppStore(AppStoreType type) {
    }

    public void eventWithNameAndValue(String name, String value) {
    }
}
