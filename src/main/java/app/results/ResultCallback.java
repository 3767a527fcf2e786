package app.results;

/**
 * Told once an event was scheduled: null on success, else the failure.
 */
public interface ResultCallback {
    void onComplete(Exception error);
}
