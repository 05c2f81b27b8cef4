package unnamed;

/** The speaker screen imports this type but never uses it. */
public final class DisplayOverlay {
    private DisplayOverlay() {
    }
}
