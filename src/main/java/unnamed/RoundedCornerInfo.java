package unnamed;

import android.graphics.Point;

/** One rounded corner of a display: which corner (0 top left … 3 bottom left), its radius and centre. */
public final class RoundedCornerInfo {
    public final int position;
    public final int radius;
    public final Point center;

    public RoundedCornerInfo(int position, int radius, Point center) {
        this.position = position;
        this.radius = radius;
        this.center = center;
    }
}
