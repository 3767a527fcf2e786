package app.workers;

import androidx.work.impl.WorkDatabase;

import app.work.Scheduler;

import java.util.List;

/**
 * Follow-up scheduling once work has finished: the scheduler takes the waiting work.
 */
public final class Dispatcher {
    public static void dispatch(Scheduler scheduler, WorkDatabase workDatabase, List listeners) {
        scheduler.schedule(workDatabase, listeners);
    }
}
