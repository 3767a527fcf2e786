/*
 * Executor that runs each Runnable at once, inside the execute call, with no queue or thread
 * switch.
 */
package app.tasks2;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor DIRECT = new DirectExecutor(0);
    public static final DirectExecutor INLINE = new DirectExecutor(1);
    /**
     * Any value, known or not, reaches the same branch.
     */
    public final int mode;

    public DirectExecutor(int mode) {
        this.mode = mode;
    }

    // Every mode runs the task on the calling thread.
    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 0:
            case 1:
            default:
                // Anything the runnable throws comes straight back out of execute.
                runnable.run();
        }
    }
}
