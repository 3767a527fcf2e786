/*
 * Provider that returns one fixed instance on every get call. of rejects null and sets kind to 0,
 * while the constructor accepts any instance and kind without checks.
 */
package app.injection;

import app.lazy.LazyValue;

public final class ValueProvider implements ScopedProvider, LazyValue {
    public final int kind;
    public final Object instance;

    public static ValueProvider of(Object value) {
        if (value == null) throw new NullPointerException("instance cannot be null");
        return new ValueProvider(value, 0);
    }

    public ValueProvider(Object instance, int kind) {
        this.kind = kind;
        this.instance = instance;
    }

    @Override
    public final Object get() {
        return instance;
    }
}
