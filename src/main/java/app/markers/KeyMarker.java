package app.markers;

/**
 * Marker type for registration-key qualifiers.
 */
public interface KeyMarker {
}
