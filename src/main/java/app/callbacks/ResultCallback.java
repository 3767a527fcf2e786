package app.callbacks;

/**
 * Single-method callback that receives the result payload once it is available.
 */
public interface ResultCallback {
    void onResult(ResultPayload data);
}
