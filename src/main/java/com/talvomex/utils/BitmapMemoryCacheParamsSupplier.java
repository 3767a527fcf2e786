/*
 * Builds bitmap memory cache limits for the image pipeline from the per-app heap budget that
 * ActivityManager reports. get() turns the memory class from megabytes into bytes, takes one
 * twentieth as the total cache size and a quarter of that as both the eviction queue size and the
 * per-entry cap, and pairs these with fixed entry counts.
 */
package com.talvomex.utils;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplies bitmap memory cache parameters sized from the app's memory class.
 */
public final class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private static final int MB = 1024 * 1024;
    private static final int MAX_CACHE_ENTRIES = 256;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = 256;
    /**
     * Passed as the last constructor argument, the params check interval, so a zero value sets no
     * minimum wait between checks.
     */
    private static final int MIN_EVICTION_INTERVAL_MS = 0;

    public final ActivityManager activityManager;

    public BitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public final MemoryCacheParams get() {
        // Example: a memory class of 256 gives 268,435,456 bytes; the int product only stays in
        // range for memory classes below 2048.
        int memClassBytes = activityManager.getMemoryClass() * MB;
        int maxSize = memClassBytes / 20;
        // Continuing the example, maxSize is 13,421,772 bytes and perEntrySize is 3,355,443 bytes.
        int perEntrySize = maxSize / 4;
        return new MemoryCacheParams(
                maxSize,
                MAX_CACHE_ENTRIES,
                perEntrySize,
                MAX_EVICTION_QUEUE_ENTRIES,
                perEntrySize,
                MIN_EVICTION_INTERVAL_MS
        );
    }
}
