package unnamed;

/** The path piece where the forward and backward searches of a list diff meet. */
public final class MiddleSnake {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public boolean reverse;

    /** Length of the run of matching items inside this piece. */
    public final int diagonalSize() {
        return Math.min(endX - startX, endY - startY);
    }
}
