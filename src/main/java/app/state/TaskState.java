package app.state;

/**
 * Metadata of a session to be written: queue is the TaskQueue it goes to, reference holds the user
 * id (an AtomicMarkableReference).
 */
public final class TaskState {
    public final Object queue;
    public final Object reference;

    public TaskState(Object queue, Object reference) {
        this.queue = queue;
        this.reference = reference;
    }
}
