package app.backends;

/**
 * A transport backend, registered by name with an EventSender.
 */
public interface Backend {
}
