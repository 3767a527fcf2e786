package holder;

/**
 * Mutable box that lets a value be set after a callback holding the box was created.
 */
public final class HolderWrapper {
    public Object value;
}
