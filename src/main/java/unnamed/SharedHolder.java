/*
 * Holds one RoundedOutline, created at class load and shared by every caller.
 */
package unnamed;

public abstract class SharedHolder {
    public static final RoundedOutline instance = new RoundedOutline();
}
