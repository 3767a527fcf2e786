/*
 * Runs a Runnable given as target, then calls a() on the d1 payload while holding the lock on its
 * e field.
 */
package app.tasks2;

import androidx.room.d1;

// Runnable whose behaviour is chosen by kind; payload and target hold the objects that kind works on.
public final class DispatchTask implements Runnable {
    public final int kind;
    public Object payload;
    public Object target;

    @Override
    public final void run() {
        int opcode = this.kind;
        // Only kind 26 does any work; every other kind returns without touching target or payload.
        switch (opcode) {
            case 26:
                runAndRelease();
                return;
        }
    }

    public DispatchTask(Object target, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    private final void runAndRelease() {
        try {
            ((Runnable) this.target).run();
        } finally {
            // This runs inside finally, so a() is called even when target throws; that exception
            // still reaches run's caller once the release is done.
            d1 roomDatabaseHolder = (d1) this.payload;
            synchronized (roomDatabaseHolder.e) {
                roomDatabaseHolder.a();
            }
        }
    }
}
