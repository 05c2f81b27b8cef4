/*
 * A mutable record of a page's index and count, plus loaded and failed flags.
 */
package unnamed;

public final class PageState {
    public int index;
    public int count;
    public boolean loaded;
    public boolean failed;
}
