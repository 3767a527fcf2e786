package app.workers;

/**
 * Told when a piece of background work has finished.
 */
public interface ExecutionListener {
    void onExecuted(String id);
}
