/*
 * Points a LocalPreferredDraweeView at an image Uri taken from a DraweeRequest. kind picks where
 * the Uri comes from, and every branch compares urls first so that a view now showing something
 * else is left alone.
 */
package com.talvomex.utils;

import android.net.Uri;

import app.core.DraweeRequest;

/**
 * Task that updates a drawee from a request.
 */
public final class DraweeUpdateTask implements Runnable {
    /**
     * Chooses the Uri source in run: 1 parses request.uriString, while 0, 2 and any other value
     * cast request.uri.
     */
    public final int kind;
    public final DraweeRequest request;

    public DraweeUpdateTask(DraweeRequest request, int kind) {
        this.kind = kind;
        this.request = request;
    }
    /**
     * Executes the update operation if the drawee hasn't been reused for another URL.
     */
    @Override
    public final void run() {
        // request.view must be a LocalPreferredDraweeView and request.url non-null, or every
        // branch throws before any update.
        switch (kind) {
            case 0 -> {
                if (request.url.equals(((LocalPreferredDraweeView) request.view).currentUrl))
                    ((LocalPreferredDraweeView) request.view).setControllerFromUri((((Uri) request.uri)), request.config);
            }
            // uriString is cast to String and parsed on the spot rather than read as a ready Uri.
            case 1 -> {
                if (request.url.equals(((LocalPreferredDraweeView) request.view).currentUrl))
                    ((LocalPreferredDraweeView) request.view).setControllerFromUri((Uri.parse((String) request.uriString)), request.config);
            }
            case 2 -> {
                if (request.url.equals(((LocalPreferredDraweeView) request.view).currentUrl))
                    ((LocalPreferredDraweeView) request.view).setControllerFromUri((Uri) request.uri, request.config);
            }
            default -> {
                if (request.url.equals(((LocalPreferredDraweeView) request.view).currentUrl))
                    ((LocalPreferredDraweeView) request.view).setControllerFromUri((Uri) request.uri, request.config);
            }
        }
    }
}
