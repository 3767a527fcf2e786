/*
 * Stores session metadata in memory: one map per session id, created the first time the session is
 * written. The putValue, putAll and putList methods are synchronized on the queue, so writers on
 * different threads do not interleave on the shared sessions map.
 */
package app.tasks3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each session's metadata: the user id, the custom keys (internal ones apart) and the list
 * of entries.
 */
public final class TaskQueue {
    public final Map<String, Map<String, Object>> sessions = new HashMap<>();

    /**
     * Creates the session's map lazily; it is called only from the synchronized methods below, so
     * the check and the put happen under the same lock.
     */
    private Map<String, Object> session(String sessionId) {
        Map<String, Object> session = sessions.get(sessionId);
        if (session == null) {
            session = new HashMap<>();
            sessions.put(sessionId, session);
        }
        return session;
    }

    public synchronized void putValue(String sessionId, String userId) {
        session(sessionId).put("userId", userId);
    }

    public synchronized void putAll(String sessionId, Map keys, boolean internal) {
        // The keys are copied, so later changes by the caller do not show up here; a second call
        // replaces the earlier map under the same key and does not merge with it.
        session(sessionId).put(internal ? "internalKeys" : "keys", new HashMap(keys));
    }

    public synchronized void putList(String sessionId, List entries) {
        // Copies the entries and replaces any earlier list for the session.
        session(sessionId).put("entries", new ArrayList(entries));
    }
}
