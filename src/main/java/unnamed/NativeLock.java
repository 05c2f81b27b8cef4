package unnamed;

/** The lock native thumbnail reads (JNI ff94) are made under, the same one ThumbnailCache uses. */
public final class NativeLock {
    public static final Object lock = ConnectionCache.secondaryLock;

    private NativeLock() {
    }
}
