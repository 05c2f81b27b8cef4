package unnamed;

/**
 * Holds one PlaylistModel; the reference cannot change after construction.
 */
public final class ToolbarListenerEntry {

    public final PlaylistModel wrapped;

    public ToolbarListenerEntry(PlaylistModel wrapped) {

        this.wrapped = wrapped;
    }
}
