/*
 * A StoreAction that stages one int in the editor it is handed; its constructor takes key and
 * value before kind.
 */
package com.talvomex.utils;

import android.content.SharedPreferences;

import storage.StoreAction;

/**
 * Stores one int value under key.
 */
public final class PutIntAction implements StoreAction {
    public final String key;
    public final int value;
    public final int kind;

    public PutIntAction(String key, int value, int kind) {
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void applyTo(SharedPreferences.Editor editor) {
        // The value is saved only when the caller commits or applies the editor.
        editor.putInt(key, value);
    }
}
