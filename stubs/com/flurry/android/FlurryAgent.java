// Stand-in for Flurry Analytics (com.flurry.android:analytics): sessions and page views are recorded nowhere.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void onPageView() {
    }
}
