package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Dim overlay of a row of the TV player's result grid: black at half alpha for an unselected row,
 * clear for the selected one. colorSource's colour is what the cards get as overlay.
 */
public final class ColorDimmer {
    public final Paint colorSource = new Paint();
    public final float activeLevel = 0f;
    public final float dimmedLevel = 0.5f;

    public ColorDimmer() {
        colorSource.setColor(Color.BLACK);
        setAlpha(0f);
    }

    /** level 0 = unselected (dimmed), 1 = selected (active). */
    public void setAlpha(float level) {
        float alpha = dimmedLevel + level * (activeLevel - dimmedLevel);
        colorSource.setAlpha((int) (alpha * 255));
    }
}
