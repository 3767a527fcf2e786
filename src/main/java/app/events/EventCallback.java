package app.events;

/**
 * Listener for one socket event; args are the event's decoded arguments.
 */
public interface EventCallback {
    void call(Object[] args);
}
