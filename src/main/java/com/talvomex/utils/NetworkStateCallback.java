package com.talvomex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * Keeps "network_state" in MyPref in step with the connection: the profile, settings, photo and order screens read it
 * before each request and send nothing while it is false.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    private final Context context;

    private NetworkStateCallback(Context context) {
        this.context = context;
    }

    /** Saves the state now and registers for its changes; the Application calls it once at start. */
    public static void register(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        save(context, active != null && active.isConnected());
        cm.registerDefaultNetworkCallback(new NetworkStateCallback(context));
    }

    private static void save(Context context, boolean connected) {
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("network_state", connected).apply();
    }

    @Override
    public void onAvailable(Network network) {
        save(context, true);
    }

    @Override
    public void onLost(Network network) {
        save(context, false);
    }
}
