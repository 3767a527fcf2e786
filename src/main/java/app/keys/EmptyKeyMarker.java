package app.keys;

import app.markers.KeyMarker;

/**
 * Stateless marker type that carries no members.
 */
public final class EmptyKeyMarker implements KeyMarker { }
