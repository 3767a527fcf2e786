package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A named key-value store kept on disk (user_data, installKV). Reads give a snapshot of all
 * values; writes go through updateAsync.
 */
public final class StorageWriter {
    public final SharedPreferences values;

    public StorageWriter(Context context, String name) {
        this.values = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** All stored values by key. */
    public Map<String, ?> data() {
        return values.getAll();
    }

    /** A write that runs when subscribed, or at once on blockingGet. */
    public StoreUpdate updateAsync(StoreAction action) {
        return new StoreUpdate(this, action);
    }
}
