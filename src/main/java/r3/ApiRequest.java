package r3;

import app.injection.ValueProvider;
import f4.DialogClickListener;

/**
 * Binding of AppComponent for requests: the Context's provider and the handler of their errors.
 */
public final class ApiRequest {
    public final ValueProvider context;
    public final DialogClickListener errorHandler;
    public final int kind;

    public ApiRequest(ValueProvider context, DialogClickListener errorHandler, int kind, boolean unused) {
        this.context = context;
        this.errorHandler = errorHandler;
        this.kind = kind;
    }
}
