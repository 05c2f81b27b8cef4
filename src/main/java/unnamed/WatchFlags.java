/*
 * Plain holder of a counter, an init flag and a volatile active flag.
 */
package unnamed;

public final class WatchFlags {

    public int count;

    public boolean initialized;

    public volatile boolean active;
}
