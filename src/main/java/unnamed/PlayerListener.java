package unnamed;

/** A screen that hears its player: ready, complete, error (PlayerControlListener). */
public interface PlayerListener extends PlayerControlListener {
}
