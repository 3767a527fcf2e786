/*
 * Marker type with no members that places app providers under BaseProvider.
 */
package app.injection;

import app.inject.BaseProvider;

public interface AppProvider extends BaseProvider {
}
