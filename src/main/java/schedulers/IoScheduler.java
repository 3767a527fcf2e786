/*
 * Runs the tasks handed to it on one shared cached thread pool, reached through the INSTANCE
 * singleton or its IO alias.
 */
package schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for disk work.
 */
public final class IoScheduler implements Executor {
    public static final IoScheduler INSTANCE = new IoScheduler();
    public static final IoScheduler IO = INSTANCE;

    /**
     * A cached pool reuses idle threads and starts a new one when none is idle, so a task does not
     * wait behind another.
     */
    private final ExecutorService threads = Executors.newCachedThreadPool();

    private IoScheduler() {
    }

    @Override
    public void execute(Runnable task) {
        threads.execute(task);
    }
}
