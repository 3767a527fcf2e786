package v3;

import app.injection.ValueProvider;

/**
 * Binding of AppComponent made from the Context's provider; kind is the binding's number.
 */
public final class LoginStatusCallback {
    public final ValueProvider context;
    public final int kind;

    public LoginStatusCallback(ValueProvider context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
