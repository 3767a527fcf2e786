package eventloop;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single thread that opens, drives and closes sockets, so socket work never races itself.
 */
public final class EventThread {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "EventThread");
        thread.setDaemon(true);
        return thread;
    });

    private EventThread() {
    }

    public static void exec(Runnable task) {
        EXECUTOR.execute(task);
    }
}
