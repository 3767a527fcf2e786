/*
 * Socket.IO emitter listener whose call method returns at once whatever the mode. Any event it is
 * registered for arrives and is dropped without reading its arguments.
 */
package app.callbacks2;

import io.socket.emitter.Emitter;

public final class BaseActivityCallback2 implements Emitter.Listener {
    public final int mode;

    public BaseActivityCallback2(int mode) {
        this.mode = mode;
    }

    @Override
    public final void call(Object[] args) {
        // Events are ignored in every mode.
        switch (mode) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }
}
