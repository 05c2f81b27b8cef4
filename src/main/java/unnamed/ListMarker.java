package unnamed;

/** Marker that EmptyListMarkerImpl implements; it declares no members. */
public interface ListMarker {
}
