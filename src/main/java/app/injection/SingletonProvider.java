/*
 * Wraps a provider so its value is computed once and then reused. of sets the wrapper's value to
 * the UNINITIALIZED sentinel and stores the delegate. The first get call takes the lock, asks the
 * delegate, stores the result in the volatile value field and drops the delegate. Later calls
 * return the stored value without locking. The sentinel, not null, marks the empty state, so a
 * null result is cached too.
 */
package app.injection;

public final class SingletonProvider implements AppProvider {

    /**
     * Compared by identity to tell a value not yet computed apart from any stored result, null
     * included.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProvider delegate;
    public volatile Object value;

    public static AppProvider of(ScopedProvider delegate) {
        if ((Object) delegate instanceof SingletonProvider) {
            return delegate;
        }
        SingletonProvider singleton = new SingletonProvider();
        singleton.value = UNINITIALIZED;
        singleton.delegate = delegate;
        return singleton;
    }

    @Override
    public final Object get() {
        Object result = value;
        // Double-checked locking: the delegate is asked for the value at most once.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = value;
                // Read again under the lock, because another thread may have finished initializing
                // while this one waited.
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    Object currentValue = value;
                    // A delegate that calls back into get on the same thread re-enters this lock
                    // and stores its own result first. The outer call accepts that result only if
                    // it is the identical object; otherwise it throws.
                    if (currentValue != UNINITIALIZED && currentValue != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: "
                                        + currentValue
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency.");
                    }
                    value = result;

                    // We don't need to hold onto the delegate once the value is initialized, so we
                    // clear out the reference.
                    delegate = null;
                }
            }
        }
        return result;
    }

}
