package app.events;

/**
 * Where an event goes: the name of the transport backend that sends it.
 */
public final class EventQuery {
    public final String backendName;

    public EventQuery(String backendName) {
        this.backendName = backendName;
    }
}
