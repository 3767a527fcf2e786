package storage;

import android.content.SharedPreferences;

/**
 * One change to a store's values.
 */
public interface StoreAction {
    void applyTo(SharedPreferences.Editor editor);
}
