package n9;

import app.injection.ValueProvider;
import bf.Provider;
import g5.VisitStore;

/**
 * Binding of AppComponent made from the Context's provider, the request binding, the inner visit
 * store, the Context module and the shared action task.
 */
public final class ModuleProvider {
    public final ValueProvider context;
    public final Provider apiRequest;
    public final Provider actionTask;
    public final VisitStore visitStore;
    public final Provider contextModule;
    public final Provider guard;
    public final Provider clock;
    public final int kind;

    public ModuleProvider(ValueProvider context, Provider apiRequest, Provider actionTask, VisitStore visitStore,
            Provider contextModule, Provider guard, Provider clock, int kind) {
        this.context = context;
        this.apiRequest = apiRequest;
        this.actionTask = actionTask;
        this.visitStore = visitStore;
        this.contextModule = contextModule;
        this.guard = guard;
        this.clock = clock;
        this.kind = kind;
    }
}
