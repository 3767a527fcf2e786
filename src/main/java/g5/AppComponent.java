/*
 * The fields are public and mutable and start null; each holds a binding only after it is
 * assigned.
 */
package g5;

import app.injection.ValueProvider;
import bf.Provider;
import cb.DataProvider;

/**
 * The app's object graph, filled by AppComponentBuilder.buildComponent.
 */
public final class AppComponent {
    public Provider contextModule;
    public ValueProvider valueProvider;
    public Provider apiRequest;
    public DataProvider dataProvider;
    public Provider actionTask;
    public Provider visitStore;
}
