package cb;

import app.injection.ValueProvider;

/**
 * Binding of AppComponent made from the Context's provider; kind is the binding's number.
 */
public final class DataProvider {
    public final ValueProvider context;
    public final int kind;

    public DataProvider(ValueProvider context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
