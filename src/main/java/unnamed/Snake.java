package unnamed;

/** A run of matching items in a list diff: it starts at old position x and new position y. */
public final class Snake {
    public final int x;
    public final int y;
    public final int size;

    public Snake(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
