package app.storage;

import app.events.EventPayload;
import app.events.EventQuery;
import app.sync.SyncGuard;

/**
 * Keeps events until their backend sends them.
 */
public interface EventStore extends SyncGuard {
    void runGuarded(Runnable action);

    void persist(EventQuery query, EventPayload payload);
}
