package com.talvomex.utils;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplies encoded (still compressed) image memory cache parameters sized from the app's memory
 * class: 1 MB below 16 MB, 2 MB below 32 MB, else 4 MB.
 */
public final class EncodedMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private static final int MB = 1024 * 1024;

    public final ActivityManager activityManager;

    public EncodedMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public final MemoryCacheParams get() {
        int memClassBytes = activityManager.getMemoryClass() * MB;
        int maxSize = memClassBytes < 16 * MB ? MB : memClassBytes < 32 * MB ? 2 * MB : 4 * MB;
        return new MemoryCacheParams(maxSize, Integer.MAX_VALUE, maxSize, Integer.MAX_VALUE, maxSize / 8);
    }
}
