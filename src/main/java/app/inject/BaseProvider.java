package app.inject;

/**
 * Supplies an instance of a dependency each time get() is called.
 */
public interface BaseProvider {
    Object get();
}
