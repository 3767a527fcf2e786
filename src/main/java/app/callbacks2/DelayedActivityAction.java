/*
 * Runnable that defers one of two response handlers on an activity. Mode 0 passes the stored
 * message, payload and flag to handleCountResponse, and any other mode passes them to
 * handleLoginResponse. The arguments are fixed in final fields at construction, so every run of
 * one instance makes the same call.
 */
package app.callbacks2;

import com.talvomex.OldBaseActivity;

public final class DelayedActivityAction implements Runnable {
    public final int mode;

    public final OldBaseActivity activity;
    public final String message;
    public final boolean flag;
    public final String payload;

    public DelayedActivityAction(OldBaseActivity activity, String message, boolean flag, String payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int defaultFlag = OldBaseActivity.DEFAULT_FLAG;
                this.activity.handleCountResponse(this.message, this.payload, this.flag);
                return;
            }
            default: {
                int defaultFlag = OldBaseActivity.DEFAULT_FLAG;
                this.activity.handleLoginResponse(this.message, this.payload, this.flag);
                return;
            }
        }
    }
}
