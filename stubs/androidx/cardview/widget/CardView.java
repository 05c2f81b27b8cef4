// Stand-in for AndroidX cardview CardView: a FrameLayout with a rounded, coloured background and elevation.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    /** mContentPadding: padding inside the card, on top of the compat padding. */
    public final Rect c = new Rect();
    /** mCardViewDelegate: the card itself, handed to padding helpers. */
    public final CardView e = this;
    private final GradientDrawable mBackground = new GradientDrawable();
    private float mMaxElevation;
    private boolean mPreventCornerOverlap = true;
    private boolean mUseCompatPadding;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackground.setColor(Color.WHITE);
        setBackground(mBackground);
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        mBackground.setColor(color);
    }

    public void setRadius(float radius) {
        mBackground.setCornerRadius(radius);
    }

    public float getRadius() {
        return mBackground.getCornerRadius();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public float getCardElevation() {
        return getElevation();
    }

    public void setMaxCardElevation(float maxElevation) {
        // Only stored here; the cardview library also resizes the shadow and the card's padding to
        // match.
        mMaxElevation = maxElevation;
    }

    public float getMaxCardElevation() {
        return mMaxElevation;
    }

    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        mPreventCornerOverlap = preventCornerOverlap;
    }

    public boolean getPreventCornerOverlap() {
        return mPreventCornerOverlap;
    }

    public void setUseCompatPadding(boolean useCompatPadding) {
        // Only stored; in the library it also adds padding so the shadow fits inside the card.
        mUseCompatPadding = useCompatPadding;
    }

    public boolean getUseCompatPadding() {
        return mUseCompatPadding;
    }
}
