package app.transport;

import app.backends.Backend;
import app.sync.SyncGuard;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Schedules events: each goes to its backend by name and is kept in the guarded store.
 */
public final class EventSender {
    public static final Logger LOGGER = Logger.getLogger(EventSender.class.getName());
    public final Map<String, Backend> backends;
    public final SyncGuard guard;

    public EventSender(Map<String, Backend> backends, SyncGuard guard) {
        this.backends = backends;
        this.guard = guard;
    }
}
