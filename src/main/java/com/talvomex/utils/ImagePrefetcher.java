/*
 * Records a URL's priority level in ImageCache, then asks Fresco's image pipeline to prefetch the
 * image into its disk cache at a Fresco priority mapped from that level.
 */
package com.talvomex.utils;

import android.net.Uri;

import app.callbacks2.Priority2;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads upcoming profile photos into the disk cache ahead of time, at the given priority.
 */
public final class ImagePrefetcher {
    private ImagePrefetcher() {
    }

    public static void prefetch(String url, Priority2 priority) {
        ImageCache.getInstance().updateLevel(url, priority);
        ImageCache.getInstance().putLevelIfAbsent(url, priority);
        // Levels declared at or before HIGH map to HIGH, LOW maps to LOW, and every other level
        // maps to MEDIUM.
        Priority requestPriority = priority.ordinal() <= Priority2.HIGH.ordinal() ? Priority.HIGH
                : priority == Priority2.LOW ? Priority.LOW : Priority.MEDIUM;
        // The same priority goes both on the request and on the prefetch call; no caller context
        // is passed.
        Fresco.getImagePipeline().prefetchToDiskCache(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setRequestPriority(requestPriority).build(),
                null, requestPriority);
    }
}
