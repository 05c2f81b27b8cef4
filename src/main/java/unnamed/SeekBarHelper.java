/*
 * Extends ImageLoader to add tick marks to an AppCompatSeekBar. loadFromAttributes reads the
 * thumb, the tick-mark drawable and its tint from the seek bar style. applyTint applies any stored
 * tint to the tick mark. drawTickMarks paints the tick mark at max + 1 evenly spaced points along
 * the track. The tint settings live in fields, so they are applied again whenever the tick mark
 * changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.elverio.playerpro.R;

public final class SeekBarHelper extends ImageLoader {
    public Drawable tickMark;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    public boolean hasTintList = false;
    public boolean hasTintMode = false;
    public final AppCompatSeekBar seekBar;

    public SeekBarHelper(AppCompatSeekBar appCompatSeekBar) {
        super(appCompatSeekBar, (byte) 0);
        this.seekBar = appCompatSeekBar;
    }

    @Override // unnamed.ImageLoader
    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        super.loadFromAttributes(attributeSet, R.attr.seekBarStyle);
        AppCompatSeekBar appCompatSeekBar = this.seekBar;
        Context context = appCompatSeekBar.getContext();
        int[] iArr = SeekBarAttrs.styleable;
        ConnectionCache obtain = ConnectionCache.obtain(context, attributeSet, iArr, R.attr.seekBarStyle);
        // The TypedArray lives in obtain.target and stays valid until recycleAttributes is called
        // near the end.
        TypedArray typedArray = (TypedArray) obtain.target;
        Context context2 = appCompatSeekBar.getContext();
        appCompatSeekBar.saveAttributeDataForStyleable(context2, iArr, attributeSet, (TypedArray) obtain.target, R.attr.seekBarStyle, 0);
        // The thumb at index 0 is replaced only when the style defines one.
        Drawable cachedDrawable = obtain.getCachedDrawable(0);
        if (cachedDrawable != null) {
            appCompatSeekBar.setThumb(cachedDrawable);
        }
        Drawable drawable = obtain.getDrawable(1);
        // The old tick mark's callback is detached so it can no longer invalidate the seek bar.
        Drawable drawable2 = this.tickMark;
        if (drawable2 != null) {
            drawable2.setCallback(null);
        }
        this.tickMark = drawable;
        if (drawable != null) {
            // The new tick mark gets the seek bar as its callback, plus its layout direction and
            // current drawable state, so it draws correctly straight away.
            drawable.setCallback(appCompatSeekBar);
            drawable.setLayoutDirection(appCompatSeekBar.getLayoutDirection());
            if (drawable.isStateful()) {
                drawable.setState(appCompatSeekBar.getDrawableState());
            }
            // At this point the tint from before this call is applied. The tint attributes read
            // below take effect in the final applyTint.
            applyTint();
        }
        appCompatSeekBar.invalidate();
        if (typedArray.hasValue(3)) {
            // Index 3 holds the tint mode. parseTintMode gets the raw int, with -1 when unset, and
            // the current mode as fallback.
            this.tintMode = TintModeUtils.parseTintMode(typedArray.getInt(3, -1), this.tintMode);
            this.hasTintMode = true;
        }
        if (typedArray.hasValue(2)) {
            this.tintList = obtain.getColorStateList(2);
            this.hasTintList = true;
        }
        obtain.recycleAttributes();
        applyTint();
    }

    /**
     * Does nothing without a tick mark or when neither a tint list nor a tint mode was set.
     * mutate() gives the drawable its own state, so tinting does not change other drawables loaded
     * from the same resource. The field is then replaced with the mutated drawable.
     */
    public final void applyTint() {
        Drawable drawable = this.tickMark;
        if (drawable == null || (!this.hasTintList && !this.hasTintMode)) {
            return;
        }
        Drawable mutate = drawable.mutate();
        this.tickMark = mutate;
        if (this.hasTintList) {
            mutate.setTintList(this.tintList);
        }
        if (this.hasTintMode) {
            this.tickMark.setTintMode(this.tintMode);
        }
        if (this.tickMark.isStateful()) {
            this.tickMark.setState(this.seekBar.getDrawableState());
        }
    }

    /**
     * Draws nothing when max is 1 or less. A negative intrinsic size, meaning no intrinsic size,
     * gives a half-extent of 1, and the bounds are centred on the origin. Example: width 220,
     * padding 10 on each side and max 4 give a spacing of 50, so ticks at x = 10, 60, 110, 160 and
     * 210, all at half the height.
     */
    public final void drawTickMarks(Canvas canvas) {
        int i;
        if (this.tickMark != null) {
            int max = this.seekBar.getMax();
            if (max > 1) {
                int intrinsicWidth = this.tickMark.getIntrinsicWidth();
                int intrinsicHeight = this.tickMark.getIntrinsicHeight();
                int i2 = 1;
                if (intrinsicWidth >= 0) {
                    i = intrinsicWidth / 2;
                } else {
                    i = 1;
                }
                if (intrinsicHeight >= 0) {
                    i2 = intrinsicHeight / 2;
                }
                this.tickMark.setBounds(-i, -i2, i, i2);
                float width = ((float) ((this.seekBar.getWidth() - this.seekBar.getPaddingLeft()) - this.seekBar.getPaddingRight())) / max;
                // Saving and restoring undoes the translations, so later drawing on the canvas is
                // not offset.
                int save = canvas.save();
                canvas.translate(this.seekBar.getPaddingLeft(), this.seekBar.getHeight() / 2);
                for (int i3 = 0; i3 <= max; i3++) {
                    this.tickMark.draw(canvas);
                    canvas.translate(width, 0.0f);
                }
                canvas.restoreToCount(save);
            }
        }
    }
}
