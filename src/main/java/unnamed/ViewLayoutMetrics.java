/*
 * Snapshots a view's layout in density-independent units. Margins, padding, minimum size,
 * translation and elevation are divided by the display density. For a TextView, the text size is
 * converted to sp, and its compound drawables and their sizes are recorded. All fields are final
 * and filled in the constructor, so later view changes are not reflected.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewLayoutMetrics {

    public final float density;

    public final int layoutWidth;

    public final int layoutHeight;

    public final float marginLeft;

    public final float marginTop;

    public final float marginRight;

    public final float marginBottom;

    public final float paddingLeft;

    public final float paddingTop;

    public final float paddingRight;

    public final float paddingBottom;

    public final float minWidth;

    public final float minHeight;

    public final float textSize;

    public final float compoundDrawablePadding;

    public final float translationX;

    public final float translationY;

    public final float elevation;

    public final Drawable[] compoundDrawables;

    public final int[] drawableWidths;

    public final int[] drawableHeights;

    public ViewLayoutMetrics(ViewHostContext hostContext, View view) {
        Activity activity = hostContext.activity;
        // density converts pixels to dp and scaledDensity converts pixels to sp; for example,
        // density 2 turns a 24 px margin into 12.
        this.density = activity.getResources().getDisplayMetrics().density;
        float f = activity.getResources().getDisplayMetrics().scaledDensity;
        this.drawableWidths = new int[4];
        this.drawableHeights = new int[4];
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout width and height are kept raw rather than scaled. Without params both default to
        // -2 (WRAP_CONTENT), and -1 (MATCH_PARENT) passes through unchanged.
        this.layoutWidth = layoutParams == null ? -2 : layoutParams.width;
        this.layoutHeight = layoutParams != null ? layoutParams.height : -2;
        // Margins read as 0 when the params carry no margins.
        ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        this.marginLeft = marginLayoutParams == null ? 0.0f : ((float) marginLayoutParams.leftMargin) / this.density;
        this.marginTop = marginLayoutParams == null ? 0.0f : ((float) marginLayoutParams.topMargin) / this.density;
        this.marginRight = marginLayoutParams == null ? 0.0f : ((float) marginLayoutParams.rightMargin) / this.density;
        this.marginBottom = marginLayoutParams == null ? 0.0f : ((float) marginLayoutParams.bottomMargin) / this.density;
        this.paddingLeft = ((float) view.getPaddingLeft()) / this.density;
        this.paddingTop = ((float) view.getPaddingTop()) / this.density;
        this.paddingRight = ((float) view.getPaddingRight()) / this.density;
        this.paddingBottom = ((float) view.getPaddingBottom()) / this.density;
        this.minWidth = ((float) view.getMinimumWidth()) / this.density;
        this.minHeight = ((float) view.getMinimumHeight()) / this.density;
        this.translationX = ((float) view.getTranslationX()) / this.density;
        this.translationY = ((float) view.getTranslationY()) / this.density;
        this.elevation = ((float) view.getElevation()) / this.density;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // From API 34, deriveDimension with unit 2 (COMPLEX_UNIT_SP) follows non-linear font
            // scaling. Earlier versions divide by scaledDensity; for example, 48 px at 3 gives 16
            // sp.
            this.textSize = Build.VERSION.SDK_INT >= 34 ? TypedValue.deriveDimension(2, textView.getTextSize(), activity.getResources().getDisplayMetrics()) : textView.getTextSize() / f;
            this.compoundDrawablePadding = ((float) textView.getCompoundDrawablePadding()) / this.density;
            // Cloning gives this object its own array; the slots run left, top, right, bottom.
            this.compoundDrawables = (Drawable[]) textView.getCompoundDrawables().clone();
            for (int i = 0; i < 4; i++) {
                Drawable drawable = this.compoundDrawables[i];
                if (drawable != null) {
                    // Non-empty bounds win; otherwise the intrinsic size is used, which is -1 when
                    // the drawable has none. Null slots stay 0.
                    this.drawableWidths[i] = drawable.getBounds().width() > 0 ? drawable.getBounds().width() : drawable.getIntrinsicWidth();
                    this.drawableHeights[i] = drawable.getBounds().height() > 0 ? drawable.getBounds().height() : drawable.getIntrinsicHeight();
                }
            }
            return;
        }
        // Other views get zero text metrics, a null drawable array and all-zero size arrays.
        this.textSize = 0.0f;
        this.compoundDrawablePadding = 0.0f;
        this.compoundDrawables = null;
    }
}
