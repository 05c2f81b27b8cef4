/*
 * Holds a Paint in the given colour with its alpha dropped, plus two alpha levels clamped to 0
 * through 1. setFade blends between these levels, and construction starts at fullAlpha.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

public final class TintFader {

    public final Paint paint;

    public final float fullAlpha;

    public final float baseAlpha;

    public TintFader(int i, float f, float f2) {
        float f3;
        if (f > 1.0f) {
            f3 = 1.0f;
        } else {
            f3 = f;
        }
        if (f3 < 0.0f) {
            f3 = 0.0f;
        }
        float f4 = f2 > 1.0f ? 1.0f : f2;
        if (f4 < 0.0f) {
            f4 = 0.0f;
        }
        this.paint = new Paint();
        this.paint.setColor(Color.rgb(Color.red(i), Color.green(i), Color.blue(i)));
        this.fullAlpha = f3;
        this.baseAlpha = f4;
        setFade(1.0f);
    }

    // Interpolates the paint alpha between baseAlpha (at 0) and fullAlpha (at 1).
    public final void setFade(float f) {
        // Example: fullAlpha 1, baseAlpha 0.2 and f 0.5 give 0.6, which becomes alpha 153.
        this.paint.setAlpha((int) (((this.fullAlpha - this.baseAlpha) * f + this.baseAlpha) * 255.0f));
    }
}
