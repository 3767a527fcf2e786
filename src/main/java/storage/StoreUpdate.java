package storage;

import android.content.SharedPreferences;

import java.util.concurrent.Executor;

import observers.ResultHandler;

/**
 * A pending write to a StorageWriter.
 */
public final class StoreUpdate {
    public final StorageWriter store;
    public final StoreAction action;
    public Executor executor;

    public StoreUpdate(StorageWriter store, StoreAction action) {
        this.store = store;
        this.action = action;
    }

    public StoreUpdate subscribeOn(Executor executor) {
        this.executor = executor;
        return this;
    }

    /** Runs the write on the executor given to subscribeOn and tells handler how it went. */
    public void subscribe(final ResultHandler handler) {
        Runnable write = () -> {
            try {
                handler.onSuccess(blockingGet());
            } catch (Exception e) {
                handler.onError(e);
            }
        };
        if (executor != null) {
            executor.execute(write);
        } else {
            write.run();
        }
    }

    /** Writes now on this thread; returns the values after the write. */
    public Object blockingGet() {
        SharedPreferences.Editor editor = store.values.edit();
        action.applyTo(editor);
        if (!editor.commit()) {
            throw new IllegalStateException("store write failed");
        }
        return store.data();
    }
}
