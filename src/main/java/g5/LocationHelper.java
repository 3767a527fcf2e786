package g5;

import bf.Provider;

/**
 * Binding of AppComponent made from the Context module, the shared action task and the inner
 * visit store.
 */
public final class LocationHelper {
    public final Provider contextModule;
    public final Provider actionTask;
    public final VisitStore visitStore;
    public final Provider guard;

    public LocationHelper(Provider contextModule, Provider actionTask, VisitStore visitStore, Provider guard) {
        this.contextModule = contextModule;
        this.actionTask = actionTask;
        this.visitStore = visitStore;
        this.guard = guard;
    }
}
