package unnamed;

/**
 * Instances are reused through a shared pool of size 20.
 */
public final class ObjectPool {
    /**
     * Pool capacity is 20.
     */
    public static final PlaylistManager POOL = new PlaylistManager(20);
    public ScreenDimensions firstNode;
    public ScreenDimensions secondNode;
    public int flags;

    /**
     * Reuses a pooled instance when one is available, otherwise allocates; recycled fields are not
     * reset here.
     */
    public static ObjectPool obtain() {
        ObjectPool edge = (ObjectPool) POOL.pop();
        return edge == null ? new ObjectPool() : edge;
    }
}
