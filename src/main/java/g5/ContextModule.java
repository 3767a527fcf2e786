package g5;

/**
 * Module of AppComponent that stands for the application Context; it has no state.
 */
public final class ContextModule {
    public static final ContextModule INSTANCE = new ContextModule();
}
