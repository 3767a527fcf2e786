package app.encoding;

import app.events.EventPayload;

/**
 * Turns an event into the form its backend sends.
 */
public interface EventEncoder {
    EventPayload encode(EventPayload payload);
}
