/*
 * A StoreAction that stages a migration-finish time as a long in the editor.
 */
package com.talvomex.utils;

import android.content.SharedPreferences;

import storage.StoreAction;

/**
 * Stores when the migration finished.
 */
public final class PutTimestampAction implements StoreAction {
    public final long timestamp;

    public PutTimestampAction(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void applyTo(SharedPreferences.Editor editor) {
        // The key is fixed, so each applied action replaces the earlier timestamp.
        editor.putLong("__migration_timestamp__", timestamp);
    }
}
