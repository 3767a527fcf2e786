/*
 * Receives the Boolean answer of an asynchronous disk-cache lookup, stores it in a shared
 * AtomicBoolean and releases a CountDownLatch so a thread blocked on the latch can read the flag.
 * The result callback and the failure callback each count the latch down once.
 */
package com.talvomex.utils;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DiskCacheSubscriber extends BaseDataSubscriber<Boolean> {
    public final AtomicBoolean success;
    public final CountDownLatch latch;
    public DiskCacheSubscriber(AtomicBoolean success, CountDownLatch latch) {
        this.success = success;
        this.latch = latch;
    }
    @Override
    public final void onNewResultImpl(DataSource<Boolean> dataSource) {
        try {
            Boolean result = dataSource.getResult();
            // A null result leaves the flag at its prior value.
            if (result != null) success.set(result);
        } catch (Exception ignored) {
            // Leave the flag unchanged
        } finally {
            latch.countDown();
        }
    }
    @Override
    public final void onFailureImpl(DataSource<Boolean> dataSource) {
        success.set(false);
        latch.countDown();
    }
}
