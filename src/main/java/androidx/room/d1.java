package androidx.room;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.tasks2.DispatchTask;

/**
 * App-side serial executor: runs its tasks one at a time, in order, on the executor it wraps
 * (each task is a DispatchTask of kind 26, which calls {@code a()} when done).
 */
public final class d1 implements Executor {
    public final Object e = new Object();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public d1(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (e) {
            tasks.add(new DispatchTask(command, this, 26, false));
            if (active == null) {
                a();
            }
        }
    }

    /** Starts the next queued task, if any. */
    public void a() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
