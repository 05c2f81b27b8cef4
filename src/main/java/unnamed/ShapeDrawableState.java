/*
 * Drawable.ConstantState that snapshots a ButtonDrawable's fields so that newDrawable can build an
 * equivalent ButtonDrawable. The field names do not match their sources: strokeColor comes from
 * inset, shadowSize from accentColor, trackMode from alpha and mutated from selectionLocked.
 * newDrawable passes four of these values to the constructor, then restores alpha,
 * selectionLocked, the paint's color filter and the changing configurations.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public final class ShapeDrawableState extends Drawable.ConstantState {

    public final int cornerRadius;
    public final int shadowSize;
    public final int strokeWidth;
    public final int strokeColor;

    public final int trackMode;

    public final boolean mutated;

    public final int changingConfigs;

    public final ColorFilter colorFilter;

    public ShapeDrawableState(ButtonDrawable d) {
        this.mutated = d.selectionLocked;
        this.strokeWidth = d.strokeWidth;
        this.strokeColor = d.inset;
        this.cornerRadius = d.cornerRadius;
        this.trackMode =d.alpha;
        // Recorded so that getChangingConfigurations and any rebuilt drawable report the same
        // configuration mask.
        this.changingConfigs = d.getChangingConfigurations();
        this.shadowSize =d.accentColor;
        colorFilter=d.paint.getColorFilter();
    }

    @Override
    public final int getChangingConfigurations() {
        return changingConfigs;
    }

    @Override
    public final Drawable newDrawable() {
        ButtonDrawable drawable = new ButtonDrawable(
                strokeWidth, strokeColor, cornerRadius, shadowSize);

        drawable.alpha = trackMode;
        drawable.selectionLocked = mutated;
        drawable.paint.setColorFilter(colorFilter);
        drawable.setChangingConfigurations(changingConfigs);
        return drawable;
    }
}
