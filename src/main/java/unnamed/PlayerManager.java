package unnamed;

/** The speaker screen declares a field of this type but never creates or uses one. */
public final class PlayerManager {
    private PlayerManager() {
    }
}
