package unnamed;

/**
 * The type of the speaker screen's loaderTask field, which nothing assigns or reads in this
 * version of the screen; it has no members.
 */
public final class LoaderTask {
    private LoaderTask() {
    }
}
