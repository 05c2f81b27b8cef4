/*
 * Mutable record of four int bounds and a ViewHolderBase reference.
 */
package unnamed;

public final class PositionHolder {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public ViewHolderBase source;
}
