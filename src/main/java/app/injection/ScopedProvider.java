/*
 * Narrower provider type with no members; SingletonProvider.of takes one as its delegate.
 */
package app.injection;

public interface ScopedProvider extends AppProvider {
}
