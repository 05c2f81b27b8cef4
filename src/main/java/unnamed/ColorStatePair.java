/*
 * Pairs a normal and pressed color with a state index, deriving a lighter pressed color when both
 * given colors match.
 */
package unnamed;

import android.graphics.Color;

public final class ColorStatePair {
    public final int normalColor;
    public final int pressedColor;
    public final int stateIndex;

    public ColorStatePair(int normalColor, int pressedColor, int stateIndex) {
        this.normalColor = normalColor;
        if (pressedColor == normalColor) {
            // Each channel, alpha included, moves 15% toward 255 and is truncated: 100 becomes
            // 123, and 255 stays 255.
            int r = (int) ((Color.red(normalColor) * 0.85f) + (255.0f * 0.15f));
            int g = (int) ((Color.green(normalColor) * 0.85f) + (255.0f * 0.15f));
            int b = (int) ((Color.blue(normalColor) * 0.85f) + (255.0f * 0.15f));
            pressedColor = Color.argb((int) ((Color.alpha(normalColor) * 0.85f) + (255.0f * 0.15f)), r, g, b);
        }
        this.pressedColor = pressedColor;
        this.stateIndex = stateIndex;
    }
}
