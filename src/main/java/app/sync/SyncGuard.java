package app.sync;

/**
 * Guards the event store: work on the store runs one at a time through it.
 */
public interface SyncGuard {
}
