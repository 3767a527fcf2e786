/*
 * Static helper that reports whether the active network advertises internet capability. It returns
 * false when there is no connectivity service or when the capabilities are missing or lack that
 * flag.
 */
package com.talvomex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** Connectivity check. */
public final class InternetConnectionCheck {
    private InternetConnectionCheck() {
    }

    /** True when the active network can reach the internet. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // With no active network, getNetworkCapabilities returns null and the result is false.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
