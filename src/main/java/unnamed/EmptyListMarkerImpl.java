/*
 * Marker implementation of ListMarker with no members of its own.
 */
package unnamed;

public final class EmptyListMarkerImpl implements ListMarker {
}
