package app.work;

import androidx.work.impl.WorkDatabase;

import java.util.List;

/**
 * Schedules the work that is waiting in the work database with the given listeners.
 */
public interface Scheduler {
    void schedule(WorkDatabase workDatabase, List listeners);
}
