package a4;

import bf.Provider;
import g5.VisitStore;

/**
 * Binding of AppComponent made from the Context module, the request binding, the inner visit
 * store and the shared action task.
 */
public final class PushMessageHandler {
    public final Provider contextModule;
    public final Provider apiRequest;
    public final VisitStore visitStore;
    public final Provider actionTask;
    public final Provider guard;
    public final int kind;

    public PushMessageHandler(Provider contextModule, Provider apiRequest, VisitStore visitStore, Provider actionTask, Provider guard, int kind) {
        this.contextModule = contextModule;
        this.apiRequest = apiRequest;
        this.visitStore = visitStore;
        this.actionTask = actionTask;
        this.guard = guard;
        this.kind = kind;
    }
}
