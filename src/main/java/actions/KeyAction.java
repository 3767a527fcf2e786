/*
 * Writes true under its key into the SharedPreferences editor it is given; the change lands only
 * once that editor is applied or committed.
 */
package actions;

import android.content.SharedPreferences;

import storage.StoreAction;

/**
 * Sets a flag key to true.
 */
public final class KeyAction implements StoreAction {
    public final String key;
    public final int kind;

    public KeyAction(String key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void applyTo(SharedPreferences.Editor editor) {
        editor.putBoolean(key, true);
    }
}
