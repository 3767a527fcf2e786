package network;

/**
 * Receives the failure of a request, on the main thread.
 */
public interface ErrorListener {
    void onErrorResponse(ApiResponse error);
}
