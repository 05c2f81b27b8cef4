package unnamed;

/** A download that a player may be reading while it runs: whether it still runs, and stopping it. */
public interface StreamSession {
    boolean isActive();

    void cancel();
}
