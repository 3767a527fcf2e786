/*
 * A StoreAction that stages one boolean in the SharedPreferences editor it is handed.
 */
package com.talvomex.utils;

import android.content.SharedPreferences;

import storage.StoreAction;

/**
 * Stores one boolean value under key.
 */
public final class PutBooleanAction implements StoreAction {
    public final int kind;
    public final String key;
    public final boolean value;

    public PutBooleanAction(int kind, String key, boolean value) {
        this.kind = kind;
        this.key = key;
        this.value = value;
    }

    @Override
    public void applyTo(SharedPreferences.Editor editor) {
        // The value is saved only when the caller commits or applies the editor, and it replaces
        // whatever key held before.
        editor.putBoolean(key, value);
    }
}
