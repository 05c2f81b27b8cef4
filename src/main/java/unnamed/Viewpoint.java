package unnamed;

/** The saved view states of a grid's children, by position (kept in buffer, a BoundedCache). */
public final class Viewpoint {
    public Object buffer;
}
