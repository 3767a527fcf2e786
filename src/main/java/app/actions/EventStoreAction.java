/*
 * Runnable that writes one query and its payload to the event sender's store; run casts the
 * sender's guard object to EventStore and calls persist, so guard must hold an EventStore whenever
 * this runs.
 */
package app.actions;

import app.events.EventPayload;
import app.events.EventQuery;
import app.storage.EventStore;
import app.transport.EventSender;

/**
 * Kind 8: keeps a scheduled event in the sender's store, under the store's guard.
 */
public final class EventStoreAction implements Runnable {
    public final EventSender sender;
    public final EventQuery query;
    public final EventPayload payload;
    public final int kind;

    public EventStoreAction(EventSender sender, EventQuery query, EventPayload payload, int kind) {
        this.sender = sender;
        this.query = query;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((EventStore) sender.guard).persist(query, payload);
    }
}
