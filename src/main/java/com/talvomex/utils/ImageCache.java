/*
 * Keeps a priority per URL in a lazily created singleton and reports whether Fresco already holds
 * an image in memory or on disk. updateLevel only ever lowers a stored ordinal, using
 * compare-and-set retries. isImageCached turns the pipeline's asynchronous disk check into a short
 * blocking wait.
 */
package com.talvomex.utils;

import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks2.Priority2;

public final class ImageCache {
    public static ImageCache instance;
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) instance = new ImageCache();
        return instance;
    }

    public final ConcurrentHashMap<String, Priority2> levels = new ConcurrentHashMap<>();

    // Ensure an entry exists: if absent, add with the given priority (no blind overwrite).
    public final void putLevelIfAbsent(String url, Priority2 priority) {
       levels.putIfAbsent(url, priority); // atomic in CHM
    }

    // Store the priority when none is set or the new one has a lower ordinal.
    public final void updateLevel(String url, Priority2 priority) {
        // Retries because another thread may insert or replace the entry between get and
        // putIfAbsent or replace. replace succeeds only while the value is still the one read.
        while (true) {
            Priority2 current = levels.get(url);
            if (current == null) {
                if (levels.putIfAbsent(url, priority) == null) return;
                continue;
            }
            // Example: with a current ordinal of 2, a new ordinal of 0 is stored through replace,
            // and a new ordinal of 3 returns without a change.
            if (priority.ordinal() >= current.ordinal() || levels.replace(url, current, priority)) return;
        }
    }

    public static boolean isImageCached(String imageUrl) {
        // A null or empty URL counts as not cached.
        if (imageUrl == null || imageUrl.isEmpty()) return false;
        try {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            Uri imageUri = Uri.parse(imageUrl);
            // A memory hit returns at once and skips the disk lookup and the wait.
            if (imagePipeline.isInBitmapMemoryCache(imageUri) || imagePipeline.isInEncodedMemoryCache(imageUri)) return true;
            AtomicBoolean found = new AtomicBoolean(false);
            CountDownLatch latch = new CountDownLatch(1);
            DataSource<Boolean> dataSource = imagePipeline.isInDiskCache(imageUri);
            dataSource.subscribe(new DiskCacheSubscriber(found, latch), CallerThreadExecutor.getInstance());
            // Waits at most 200 ms. On a timeout the method returns false even if the image is on
            // disk.
            boolean completed = latch.await(200, TimeUnit.MILLISECONDS);
            dataSource.close();
            return completed && found.get();
        } catch (Exception e) {
            return false;
        }
    }
}
