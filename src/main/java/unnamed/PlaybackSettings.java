package unnamed;

/**
 * One of the two settings slots a kind-4 ConnectionCache keeps: 1 in target, 0 in container.
 */
public final class PlaybackSettings {
    public final int slot;

    public PlaybackSettings(int slot) {
        this.slot = slot;
    }
}
