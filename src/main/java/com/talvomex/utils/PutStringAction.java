/*
 * A StoreAction that stages one String in the editor it is handed; its constructor takes key and
 * value before kind.
 */
package com.talvomex.utils;

import android.content.SharedPreferences;

import storage.StoreAction;

/**
 * Stores one String value under key.
 */
public final class PutStringAction implements StoreAction {
    public final String key;
    public final String value;
    public final int kind;

    public PutStringAction(String key, String value, int kind) {
        this.key = key;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void applyTo(SharedPreferences.Editor editor) {
        // Per SharedPreferences, a null value removes key instead of storing it.
        editor.putString(key, value);
    }
}
