package com.appsflyer.internal;

import com.talvomex.utils.StorageManager;

/**
 * The app's store warm-up tasks (not an AppsFlyer class): 14 loads the user store into its RAM
 * cache, 10 the install store, 11 moves old values over once.
 */
public final class StoreWarmUpTask implements Runnable {
    public final int kind;

    public StoreWarmUpTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14:
                StorageManager.userCache.putAll(StorageManager.primaryStore.data());
                return;
            case 10:
                StorageManager.installCache.putAll(StorageManager.installStore.data());
                return;
            default:
                StorageManager.runMigrations();
                return;
        }
    }
}
