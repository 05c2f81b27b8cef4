package unnamed;

/** Marker supertype of ChildInterface; it declares no members. */
public interface ParentInterface {
}
