package app.callbacks;

/**
 * The result handed to a ResultCallback once it is available.
 */
public class ResultPayload {
}
