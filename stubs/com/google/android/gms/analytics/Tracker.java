// Stand-in for Google Analytics (play-services-analytics) Tracker: screens and hits are recorded nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
