package unnamed;

/**
 * Node in a chain of threads; SENTINEL marks a chain with no thread attached.
 */
public final class ThreadNode {
    public static final ThreadNode SENTINEL = new ThreadNode(0);

    /**
     * The thread this node belongs to.
     */
    public volatile Thread thread;

    /**
     * The next node in the chain.
     */
    public volatile ThreadNode next;

    public ThreadNode() {
        // Records the creating thread, so a node must be built on the thread it stands for.
        this.thread = Thread.currentThread();
    }

    /** Creates the sentinel node, which holds no thread. */
    public ThreadNode(int ignored) {
    }
}
