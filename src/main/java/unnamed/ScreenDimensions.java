/*
 * Holds a pixel width and height and derives layout sizes from them as rounded percentages, so
 * each result depends on whichever width and height were stored last. The static helpers compute a
 * 16:9 height and sixths of a length without touching the fields.
 */
package unnamed;

import android.view.View;

/**
 * Simple screen-dimension holder with proportional layout helpers.
 */
public final class ScreenDimensions {

    public int width;
    public int height;

    public ScreenDimensions() {
    }

    /**
     * Variant 0 and the default store w and h as given; only variant 4 rejects zero or negative
     * sizes first.
     */
    public ScreenDimensions(int w, int h, byte variant) {
        switch (variant) {
            case 0:
                break;
            default:
                this.width = w;
                this.height = h;
                return;
            case 4:
                if (w <= 0 || h <= 0) {
                    ObjectFactory.throwIllegalArgument("Content dimensions must be positive pixels");
                    throw null;
                }
                this.width = w;
                this.height = h;
                return;
        }
        this.width = w;
        this.height = h;
    }

    public void captureBounds(ViewHolderBase holder) {
        View itemView = holder.itemView;
        this.width = itemView.getLeft();
        this.height = itemView.getTop();
        itemView.getRight();
        itemView.getBottom();
    }

    public static int get16x9Height(int w) {
        // Widening to long keeps w * 9 from overflowing int; the division truncates, so 1920 gives
        // 1080 and 100 gives 56.
        return (int) ((((long) w) * 9) / 16);
    }

    /**
     * Returns {@code round(total * part / 6)}.
     */
    public static int scaleByPartition(int total, int part) {
        if (total < 0 || part < 0 || part > 6) {
            ObjectFactory.throwIllegalArgument("Invalid pixel partition");
            return 0;
        }
        // Example: total 100 and part 1 give 100 / 6 = 16.67, rounded to 17.
        return (int) Math.round((((double) total) * ((double) part)) / 6.0d);
    }

    /**
     * {@code round(screenWidth * pct / 100)}
     */
    public int percentOfWidth(float pct) {
        return Math.round(((float) this.width * pct) / 100.0f);
    }

    /**
     * {@code round(screenHeight * pct / 100)}
     */
    public int percentOfHeight(float pct) {
        return Math.round(((float) this.height * pct) / 100.0f);
    }

    /**
     * (65% − 2 × 1.3%) of the width, divided by 3
     */
    public int thirdColumnWidth() {
        // Each percentage is rounded before subtracting, then integer division truncates: width
        // 1920 gives (1248 - 2 × 25) / 3 = 399.
        return (percentOfWidth(65.0f) - (percentOfWidth(1.3f) * 2)) / 3;
    }

    /**
     * Remaining content width: 30.2% − 2×0.65% − 2×0.5% − 2.2% − 0.4% − 8% − 1%
     */
    public int remainingWidth() {
        int pct302 = percentOfWidth(30.2f);
        int pct065 = percentOfWidth(0.65f);
        int pct05 = percentOfWidth(0.5f);
        // Rounding each term separately can make the result differ by a few pixels from rounding
        // 16.3% once; width 2000 gives 604 - 26 - 20 - 44 - 8 - 160 - 20 = 326.
        return pct302
                - (pct065 * 2)
                - (pct05 * 2)
                - percentOfWidth(2.2f)
                - percentOfWidth(0.4f)
                - percentOfWidth(8.0f)
                - percentOfWidth(1.0f);
    }

    /**
     * {@code max(1, floor(screenHeight * (pct * factor - offset) / 100))};
     * with factor 1 and offset 0 the height percentage is rounded instead.
     */
    public int computeScaledSize(float pct, float factor, float offset) {
        if (factor != 1.0f || offset != 0.0f) {
            float adjustedPct = (pct * factor) - offset;
            double raw = (((double) height) * ((double) adjustedPct)) / 100.0d;
            // Height 1080, pct 10, factor 0.5 and offset 1 give 1080 × 4 / 100 = 43.2, floored to
            // 43; a zero or negative result is raised to 1.
            return Math.max(1, (int) Math.floor(raw));
        }
        return Math.max(1, percentOfHeight(pct));
    }
}
