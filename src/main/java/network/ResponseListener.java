package network;

/**
 * Receives the parsed body of a finished request, on the main thread.
 */
public interface ResponseListener {
    void onResponse(Object response);
}
