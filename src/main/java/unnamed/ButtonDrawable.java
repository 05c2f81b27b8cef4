/*
 * Draws a rounded-rectangle button background that switches between an idle look and an
 * accent-colored active look. onBoundsChange must run before draw, since it insets the rectangle
 * and builds the gradients, clip path and highlight path that draw reads. Until then bounds is
 * empty, so draw returns without painting. onStateChange turns the view's state set into the
 * pressed and selected flags, and draw uses them to pick the active or idle gradients. One Paint
 * is reused for every layer, so each layer sets its own shader, style, width and alpha before
 * drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class ButtonDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final Path clipPath = new Path();
    public final Path highlightPath = new Path();
    public final int accentColor;
    public final int strokeWidth;
    public final int inset;
    public final int cornerRadius;
    /**
     * Overall opacity from setAlpha, 0 to 255, which scales each layer's own alpha; for example
     * glow alpha 28 at alpha 128 gives 28*128/255 = 14 after integer division.
     */
    public int alpha = 255;

    public boolean pressed;
    public boolean selected;
    /**
     * When true, onStateChange clears the selected flag, so only pressing can make the drawable
     * active.
     */
    public boolean selectionLocked;

    public LinearGradient idleFillGradient;
    public LinearGradient idleStrokeGradient;
    public LinearGradient idleHighlightGradient;
    public LinearGradient activeFillGradient;
    public LinearGradient activeStrokeGradient;
    public LinearGradient activeHighlightGradient;

    public ButtonDrawable(int strokeWidth, int inset, int cornerRadius, int accentColor) {
        this.strokeWidth = strokeWidth;
        this.inset = inset;
        this.cornerRadius = cornerRadius;
        this.accentColor = accentColor;
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds stay empty until onBoundsChange runs, or when the inset leaves no area, and the
        // gradients are still null before that first call.
        if (bounds.isEmpty()) return;

        // Selected and pressed share the active gradients; pressed only adds a stronger glow and
        // halo and a white overlay.
        boolean active = selected || pressed;

        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        // The outer glow is the widest stroke, strokeWidth + inset, centered on the shape's edge.
        paint.setStrokeWidth(strokeWidth + inset);
        int glowColor = active ? accentColor : 0xFF5CA5FF;
        paint.setColor(glowColor);
        int glowAlpha = active ? (pressed ? 40 : 28) : 6;
        paint.setAlpha(glowAlpha * alpha / 255);
        canvas.drawRoundRect(bounds, (float) cornerRadius, (float) cornerRadius, paint);

        // A narrower halo ring, e.g. inset 3 gives strokeWidth + 1; the max keeps it at least one
        // pixel wider than the main stroke when inset is 0 or 1.
        paint.setStrokeWidth(strokeWidth + Math.max(1, inset / 2));
        int haloAlpha = active ? (pressed ? 64 : 51) : 12;
        paint.setAlpha(haloAlpha * alpha / 255);
        canvas.drawRoundRect(bounds, (float) cornerRadius, (float) cornerRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setShader(active ? activeFillGradient : idleFillGradient);
        // Alpha is reset because the halo left a low alpha on the shared paint.
        paint.setAlpha(alpha);
        canvas.drawRoundRect(bounds, (float) cornerRadius, (float) cornerRadius, paint);

        // Clip to the rounded shape so the triangle's corners do not spill past the rounded
        // corners; restoreToCount undoes only this clip.
        int cp = canvas.save();
        canvas.clipPath(clipPath);
        paint.setShader(active ? activeHighlightGradient : idleHighlightGradient);
        canvas.drawPath(highlightPath, paint);
        canvas.restoreToCount(cp);

        if (pressed) {
            paint.setShader(null);
            paint.setColor(0xFFFFFFFF);
            // A white overlay at 26/255 of the overall alpha, about a tenth, brightens the pressed
            // button.
            paint.setAlpha(alpha * 26 / 255);
            canvas.drawRoundRect(bounds, (float) cornerRadius, (float) cornerRadius, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        // The active border is 1.5 times as thick, e.g. 2 becomes 3.
        paint.setStrokeWidth(active ? strokeWidth * 1.5f : strokeWidth);
        paint.setShader(active ? activeStrokeGradient : idleStrokeGradient);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(bounds, (float) cornerRadius, (float) cornerRadius, paint);

        paint.setShader(null);
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean isPressed = false;
        boolean isSelected = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed) {
                isPressed = true;
            }
            // Any of selected, activated, checked or focused counts as selected.
            if (state == android.R.attr.state_selected
                    || state == android.R.attr.state_activated
                    || state == android.R.attr.state_checked
                    || state == android.R.attr.state_focused) {
                isSelected = true;
            }
        }

        // A locked drawable never shows the selected look
        if (selectionLocked) {
            isSelected = false;
        }

        // Returning false when nothing changed skips a redraw; true tells the framework the look
        // changed.
        if (pressed == isPressed && selected == isSelected) return false;

        pressed = isPressed;
        selected = isSelected;
        invalidateSelf();
        return true;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework pass state changes to onStateChange.
        return true;
    }

    /**
     * A diagonal four-stop gradient from the top-left to the bottom-right of b, used for the idle
     * border.
     */
    public static LinearGradient createSheenGradient(RectF b) {
        return new LinearGradient(b.left, b.top, b.right, b.bottom,
                new int[]{0xFFAAC3DA, 0xFF6392BE, 0xFF38536F, 0xFF83ABCE},
                new float[]{0.00f, 0.35f, 0.65f, 1.00f},
                Shader.TileMode.CLAMP);
    }

    @Override
    public void onBoundsChange(Rect b) {
        // Insetting every side leaves room inside the given bounds for the part of the glow and
        // halo strokes that lies outside the edge.
        bounds.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);

        idleFillGradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                new int[]{0xFF242F3B, 0xFF18212B, 0xFF1C2833},
                new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP);

        idleStrokeGradient = createSheenGradient(bounds);

        // The accent color is the middle stop, and ColorBlender.blend mixes it with white and with
        // a dark color for the two end stops.
        activeFillGradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                new int[]{
                        ColorBlender.blend(0.06f, accentColor, 0xFFFFFFFF),
                        accentColor,
                        ColorBlender.blend(0.08f, accentColor, 0xFF10202D)
                },
                new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP);

        // Both highlight gradients are vertical, with x fixed at 0, so they fade from top to
        // bottom at any width.
        activeHighlightGradient = new LinearGradient(0, bounds.top, 0, bounds.bottom,
                0x22FFFFFF, 0x05FFFFFF, Shader.TileMode.CLAMP);

        activeStrokeGradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                new int[]{
                        ColorBlender.blend(0.72f, accentColor, 0xFFFFFFFF),
                        ColorBlender.blend(0.24f, accentColor, 0xFFFFFFFF),
                        ColorBlender.blend(0.20f, accentColor, 0xFF183344),
                        ColorBlender.blend(0.55f, accentColor, 0xFFFFFFFF)
                },
                new float[]{0.0f, 0.35f, 0.65f, 1.0f}, Shader.TileMode.CLAMP);

        idleHighlightGradient = new LinearGradient(0, bounds.top, 0, bounds.bottom,
                0x17E6F3FF, 0x00E6F3FF, Shader.TileMode.CLAMP);

        // Both paths are reset before they are rebuilt, because otherwise each bounds change would
        // add one more shape to them.
        clipPath.reset();
        clipPath.addRoundRect(bounds, (float) cornerRadius, (float) cornerRadius, Path.Direction.CW);

        // Triangular sheen across the top-left part of the shape
        highlightPath.reset();
        highlightPath.moveTo(bounds.left, bounds.top);
        highlightPath.lineTo(bounds.right, bounds.top);
        // The third point is on the left edge at 75% of the height; e.g. height 40 puts it 30
        // below the top.
        highlightPath.lineTo(bounds.left, bounds.top + bounds.height() * 0.75f);
        highlightPath.close();
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.alpha == alpha) return;
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Filters are compared by reference, so a different object with the same effect still
        // triggers a redraw.
        if (paint.getColorFilter() == colorFilter) return;
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the glow, halo and highlight layers are partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return new ShapeDrawableState(this);
    }
}
