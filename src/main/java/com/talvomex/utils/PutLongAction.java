/*
 * A StoreAction that stages one long in the editor it is handed; its constructor takes key and
 * value before kind.
 */
package com.talvomex.utils;

import android.content.SharedPreferences;

import storage.StoreAction;

/**
 * Stores one long value under key.
 */
public final class PutLongAction implements StoreAction {
    public final String key;
    public final long value;
    public final int kind;

    public PutLongAction(String key, long value, int kind) {
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void applyTo(SharedPreferences.Editor editor) {
        // The value is saved only when the caller commits or applies the editor.
        editor.putLong(key, value);
    }
}
