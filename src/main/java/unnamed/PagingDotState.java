/*
 * Holds drawing values for one dot of a PagingIndicator; reset reloads the sizes from the
 * indicator and zeroes alpha and translation, and updateColor must run after any alpha change to
 * rebuild color.
 */
package unnamed;

import android.graphics.Color;

import androidx.leanback.widget.PagingIndicator;

public final class PagingDotState {
    public final PagingIndicator indicator;
    public float scale;
    public float dotRadius;
    public float dotSize;
    public float scif_size;
    public float alpha;
    public int color;
    public float direction;
    public float translationX;
    public float translationY;

    public PagingDotState(PagingIndicator indicator) {
        this.indicator = indicator;
        this.scale = 1.0f;
        // direction is 1 when the indicator's a flag is true and -1 otherwise.
        this.direction = !indicator.a ? -1.0f : 1.0f;
    }

    public final void updateColor() {
        // Alpha in 0..1 becomes 0..255, e.g. 0.5 rounds 127.5 up to 128, joined with the RGB
        // channels of the indicator's q value.
        int round = Math.round(this.alpha * 255.0f);
        PagingIndicator paging_indicator = this.indicator;
        this.color = Color.argb(round, Color.red(paging_indicator.q), Color.green(paging_indicator.q), Color.blue(paging_indicator.q));
    }

    public final void reset() {
        this.translationY = 0.0f;
        this.translationX = 0.0f;
        PagingIndicator paging_indicator = this.indicator;
        this.dotRadius = paging_indicator.b;
        float if_size = paging_indicator.c;
        this.dotSize = if_size;
        this.scif_size = paging_indicator.z * if_size;
        this.alpha = 0.0f;
        updateColor();
    }
}
