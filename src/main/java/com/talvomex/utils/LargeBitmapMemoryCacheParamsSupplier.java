/*
 * Takes the image pipeline's default bitmap cache parameters and returns a copy with the total
 * cache size and the maximum entry count doubled. The eviction queue limits, the per-entry cap and
 * the check interval are passed through unchanged.
 */
package com.talvomex.utils;

import android.app.ActivityManager;

import com.facebook.imagepipeline.cache.DefaultBitmapMemoryCacheParamsSupplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Default bitmap memory cache parameters with the maximum cache size and entry count doubled.
 */
public final class LargeBitmapMemoryCacheParamsSupplier extends DefaultBitmapMemoryCacheParamsSupplier {

    public LargeBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        super(activityManager);
    }

    @Override
    public final MemoryCacheParams get() {
        // super.get() supplies the baseline; the arguments below must stay in the constructor's
        // order, or limits would silently trade places.
        MemoryCacheParams defaultParams = super.get();
        return new MemoryCacheParams(
                defaultParams.maxCacheSize * 2, 
                defaultParams.maxCacheEntries * 2,
                defaultParams.maxEvictionQueueSize,
                defaultParams.maxEvictionQueueEntries,
                defaultParams.maxCacheEntrySize,
                defaultParams.paramsCheckIntervalMs
        );
    }
}
