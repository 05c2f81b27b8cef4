package unnamed;

/**
 * Mutable edge coordinates; width and height are negative if the edges are inverted.
 */
public final class Bounds {
    public int bottom;
    public int left;
    public int right;
    public int top;
    /** The same object serves a list diff as a pair of ranges: old [oldStart, oldEnd) and new [newStart, newEnd). */
    public int oldStart;
    public int oldEnd;
    public int newStart;
    public int newEnd;

    public final int oldSize() {
        return this.oldEnd - this.oldStart;
    }

    public final int newSize() {
        return this.newEnd - this.newStart;
    }


    public final int height() {
        return this.bottom - this.top;
    }


    public final int width() {
        return this.right - this.left;
    }
}
