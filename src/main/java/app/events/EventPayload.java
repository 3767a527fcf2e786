package app.events;

/**
 * One event to send: its name and its encoded bytes.
 */
public final class EventPayload {
    public final String name;
    public final byte[] bytes;

    public EventPayload(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }
}
