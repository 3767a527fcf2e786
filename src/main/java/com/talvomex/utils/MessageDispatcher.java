package com.talvomex.utils;

import app.callbacks2.Priority2;

/**
 * Updates the shared image cache registry for a URI and schedules follow-up work
 * on the registry's executor.
 */

public abstract class MessageDispatcher {
    /**
     * Static handle to the singleton, shared by every dispatch call.
     */
    public static final ImageCache sharedRegistry = ImageCache.getInstance();

    /**
     * Records the level for the given URI in the shared registry and queues background work for it.
     *
     * @param uri      The URI of the image.
     * @param level    The level to record for the URI.
     */
    public static void dispatch(String uri, Priority2 level) {

        // Updates an existing entry; putLevelIfAbsent then covers URIs not yet registered. The two
        // calls are separate, so this pair is not atomic.
        sharedRegistry.updateLevel(uri, level);
        sharedRegistry.putLevelIfAbsent(uri, level);

        ImageCache.executor.execute(new com.google.firebase.messaging.m_2(2, sharedRegistry, uri));

    }
}
