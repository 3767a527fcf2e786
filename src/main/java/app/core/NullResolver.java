/*
 * A Resolver that answers null for every id and attribute, shared through one static instance.
 */
package app.core;

public final class NullResolver implements Resolver {
    public static final NullResolver instance = new NullResolver();

    @Override
    public final String resolve(final String id, final String attribute) {
        return null;
    }
}
