package unnamed;

/**
 * Mutable edge coordinates; width and height are negative if the edges are inverted.
 */
public final class Bounds {
    public int bottom;
    public int left;
    public int right;
    public int top;


    public final int height() {
        return this.bottom - this.top;
    }


    public final int width() {
        return this.right - this.left;
    }
}
