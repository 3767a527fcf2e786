package app.workstate;

/**
 * State of one piece of background work; id names the work.
 */
public final class StateHolder {
    public final String id;

    public StateHolder(String id) {
        this.id = id;
    }
}
