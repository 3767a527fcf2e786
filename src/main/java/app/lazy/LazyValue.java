package app.lazy;

/**
 * A value computed on first use; get() returns it.
 */
public interface LazyValue {
    Object get();
}
