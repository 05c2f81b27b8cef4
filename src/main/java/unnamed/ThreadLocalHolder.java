package unnamed;

public abstract class ThreadLocalHolder {
    public static final int DEFAULT_INDEX = 0;

    static {
        // The thread-local slots are created here but not kept.
        ThreadLocal<?>[] threadLocals = new ThreadLocal<?>[4];
        for (int i = 0; i < threadLocals.length; i++) {
            threadLocals[i] = new ThreadLocal<>();
        }
    }
}
