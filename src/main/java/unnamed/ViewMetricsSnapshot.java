/*
 * Captures a view's original size, margins, padding, minimums, elevation, text and drawable
 * metrics once, then reapplies them through the layout factory's width and height scaling. Because
 * applyScaling starts from the captured values rather than the view's current ones, a second call
 * scales the originals again instead of an already scaled size, so the snapshot must be taken
 * before any scaling touches the view. Horizontal values go through scaleWidth and vertical ones
 * through scaleHeight, with extra handling for SeekBar, ImageButton, TextView, GridView, ListView,
 * CardView and ProgressBar views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elverio.playerpro.R;
import com.suke.widget.SwitchButton;

public final class ViewMetricsSnapshot {
    public final PlayerLayoutFactory scaler;
    /**
     * One copy per compound drawable slot in getCompoundDrawables order (left, top, right,
     * bottom); a slot stays null when the view has no drawable there.
     */
    public final Rect[] compoundBounds = new Rect[4];

    /**
     * Raw layout-param width and height: a pixel size, or the MATCH_PARENT or WRAP_CONTENT marker,
     * which applyScaling leaves alone.
     */
    public final int cardItemWidth;
    public final int cardItemHeight;

    /**
     * Constant states let applyScaling build a fresh drawable instead of resizing the one the view
     * currently holds; the intrinsic sizes are 0 when there is no such drawable.
     */
    public final Drawable.ConstantState thumbState;
    public final int thumbIntrinsicWidth;
    public final int thumbIntrinsicHeight;
    public final Drawable.ConstantState iconState;
    public final int iconIntrinsicWidth;
    public final int iconIntrinsicHeight;

    public final int marginLeft;
    public final int marginTop;
    public final int marginRight;
    public final int marginBottom;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final int minWidth;
    public final int minHeight;

    public final float elevation;
    public final float translationY;
    public final float radius;
    public final float textSize;
    public final int compoundPadding;

    public final int horizontalSpacing;
    public final int verticalSpacing;
    public final int dividerHeight;

    public ViewMetricsSnapshot(PlayerLayoutFactory scaler, View view) {
        this.scaler = scaler;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without layout params both sizes count as MATCH_PARENT, a negative marker that
        // applyScaling never scales.
        int layoutWidth = layoutParams == null ? ViewGroup.LayoutParams.MATCH_PARENT : layoutParams.width;
        int layoutHeight = layoutParams == null ? ViewGroup.LayoutParams.MATCH_PARENT : layoutParams.height;
        // SwitchButton and ProgressBar views are measured with no constraints so a WRAP_CONTENT
        // dimension becomes a real pixel size that can be scaled; other views keep the
        // WRAP_CONTENT marker. Example: a wrap-content ProgressBar measuring 48 by 48 stores 48
        // for both.
        boolean hasExplicitSize = view instanceof SwitchButton || view instanceof ProgressBar;
        if (hasExplicitSize) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutWidth = view.getMeasuredWidth();
            }
            if (layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutHeight = view.getMeasuredHeight();
            }
        }
        this.cardItemWidth = layoutWidth;
        this.cardItemHeight = layoutHeight;
        SeekBar seekBar = view instanceof SeekBar ? (SeekBar) view : null;
        Drawable thumb = seekBar == null ? null : seekBar.getThumb();
        this.thumbState = thumb == null ? null : thumb.getConstantState();
        this.thumbIntrinsicWidth = thumb == null ? 0 : thumb.getIntrinsicWidth();
        this.thumbIntrinsicHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        ImageButton imageButton = view instanceof ImageButton ? (ImageButton) view : null;
        Drawable icon = imageButton == null ? null : imageButton.getDrawable();
        this.iconState = icon == null ? null : icon.getConstantState();
        this.iconIntrinsicWidth = icon == null ? 0 : icon.getIntrinsicWidth();
        this.iconIntrinsicHeight = icon == null ? 0 : icon.getIntrinsicHeight();
        int marginLeft = 0;
        int marginTop = 0;
        int marginRight = 0;
        int marginBottom = 0;
        // Margins are read only from MarginLayoutParams; applyScaling likewise writes them only
        // there.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLeft = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
            marginTop = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            marginRight = ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.paddingLeft = view.getPaddingLeft();
        this.paddingTop = view.getPaddingTop();
        this.paddingRight = view.getPaddingRight();
        this.paddingBottom = view.getPaddingBottom();
        TextView textView = view instanceof TextView ? (TextView) view : null;
        // For text views the larger of the View and TextView minimums is kept, since the two are
        // separate settings; 0 and 56 give 56.
        this.minWidth = textView == null ? view.getMinimumWidth()
            : Math.max(view.getMinimumWidth(), textView.getMinWidth());
        this.minHeight = textView == null ? view.getMinimumHeight()
            : Math.max(view.getMinimumHeight(), textView.getMinHeight());
        this.elevation = view.getElevation();
        this.translationY = view.getTranslationY();
        this.radius = view instanceof CardView ? ((CardView) view).getRadius() : 0.0F;
        this.textSize = textView == null ? 0.0F : textView.getTextSize();
        this.compoundPadding = textView == null ? 0 : textView.getCompoundDrawablePadding();
        if (textView != null) {
            Drawable[] drawables = textView.getCompoundDrawables();
            for (int i = 0; i < 4; i++) {
                if (drawables[i] != null) {
                    // Bounds are copied into new Rects so the snapshot keeps the original sizes
                    // after applyScaling changes the drawables' bounds.
                    this.compoundBounds[i] = new Rect(drawables[i].getBounds());
                }
            }
        }
        // Grid spacing uses the requested horizontal value, not the one the grid computed for its
        // current layout.
        this.horizontalSpacing = view instanceof GridView ? ((GridView) view).getRequestedHorizontalSpacing() : 0;
        this.verticalSpacing = view instanceof GridView ? ((GridView) view).getVerticalSpacing() : 0;
        this.dividerHeight = view instanceof ListView ? ((ListView) view).getDividerHeight() : 0;
    }

    public final void applyScaling(View view) {
        PlayerLayoutFactory playerLayoutFactory = this.scaler;
        Context context = playerLayoutFactory.themedContext;
        int id = view.getId();
        // These views keep their layout params; only padding and the rest are scaled
        boolean keepLayout = id == R.id.surfaceView || id == R.id.layoutSeek || id == R.id.messageView || id == R.id.progressBar || id == R.id.lvSuggestion || id == R.id.lvSuggestion2;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int originalHeight = this.cardItemHeight;
        int originalWidth = this.cardItemWidth;
        // Only sizes above 0 are scaled; MATCH_PARENT, WRAP_CONTENT and 0 are left untouched.
        // Example: a captured width of 200 becomes scaleWidth(200), while -2 stays -2.
        if (layoutParams != null && !keepLayout) {

            if (originalWidth > 0) {
                layoutParams.width = playerLayoutFactory.scaleWidth(originalWidth);
            }

            if (originalHeight > 0) {
                layoutParams.height = playerLayoutFactory.scaleHeight(originalHeight);
            }

            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(
                    playerLayoutFactory.scaleWidth(this.marginLeft),
                    playerLayoutFactory.scaleHeight(this.marginTop),
                    playerLayoutFactory.scaleWidth(this.marginRight),
                    playerLayoutFactory.scaleHeight(this.marginBottom)
                );
            }
            // Set again so the view requests a new layout with the edited params.
            view.setLayoutParams(layoutParams);
        }
        // Padding is applied even to views in the keep list.
        view.setPadding(
            playerLayoutFactory.scaleWidth(this.paddingLeft),
            playerLayoutFactory.scaleHeight(this.paddingTop),
            playerLayoutFactory.scaleWidth(this.paddingRight),
            playerLayoutFactory.scaleHeight(this.paddingBottom)
        );
        float minWidth = this.minWidth;
        view.setMinimumWidth(playerLayoutFactory.scaleWidth(minWidth));
        float minHeight = this.minHeight;
        view.setMinimumHeight(playerLayoutFactory.scaleHeight(minHeight));
        // This unscaled local is reused below for the card elevations, so they also start from the
        // captured value.
        float elevation = this.elevation;
        view.setElevation(playerLayoutFactory.scaleHeight(elevation));
        float translationY = this.translationY;
        // A zero translation is skipped, leaving any translation set since the snapshot in place.
        if (translationY != 0.0f) {
            view.setTranslationY(playerLayoutFactory.scaleHeight(translationY));
        }
        ImageButton imageButton = view instanceof ImageButton ? (ImageButton) view : null;
        if (imageButton != null && this.iconState != null) {
            int w = playerLayoutFactory.scaleWidth(this.iconIntrinsicWidth);
            int h = playerLayoutFactory.scaleHeight(this.iconIntrinsicHeight);
            // newDrawable gives a separate drawable from the captured state and mutate keeps size
            // changes from reaching others that share that state; it is wrapped in
            // InsetSizeDrawable at the scaled intrinsic size.
            InsetSizeDrawable d = new InsetSizeDrawable(this.iconState.newDrawable(context.getResources()).mutate(), w, h, (byte) 0);
            imageButton.setImageDrawable(d);
        }
        TextView textView = view instanceof TextView ? (TextView) view : null;
        if (textView != null) {
            textView.setMinWidth(playerLayoutFactory.scaleWidth(minWidth));
            textView.setMinHeight(playerLayoutFactory.scaleHeight(minHeight));
            // getTextSize reports pixels, so the scaled size is set back as pixels and floored at
            // 1 so it never becomes 0. Example: 24 px text whose height scaling gives 12 is set to
            // 12 px.
            float scaledTextSize = Math.max(1, playerLayoutFactory.scaleHeight(this.textSize));
            textView.setTextSize(0, scaledTextSize);
            textView.setCompoundDrawablePadding(playerLayoutFactory.scaleWidth(this.compoundPadding));
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            // Each present drawable is resized from its captured bounds, anchored at 0,0; one
            // without captured bounds, such as a drawable added after the snapshot, keeps its
            // current bounds.
            for (int i = 0; i < 4; i = i + 1) {
                Drawable compoundDrawable = compoundDrawables[i];
                if (compoundDrawable != null) {
                    Rect bounds = this.compoundBounds[i];
                    if (bounds != null) {
                        compoundDrawable.setBounds(
                            0,
                            0,
                            playerLayoutFactory.scaleWidth(bounds.width()),
                            playerLayoutFactory.scaleHeight(bounds.height())
                        );
                    }
                }
            }
            // setCompoundDrawables uses the bounds as they are set, so passing the same drawables
            // again makes the text view pick up the new sizes.
            textView.setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]
            );
        }
        GridView gridView = view instanceof GridView ? (GridView) view : null;
        if (gridView != null) {
            // The grid is set to 3 columns whatever it had before.
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(playerLayoutFactory.scaleWidth(this.horizontalSpacing));
            gridView.setVerticalSpacing(playerLayoutFactory.scaleHeight(this.verticalSpacing));
        }
        ListView listView = view instanceof ListView ? (ListView) view : null;
        if (listView != null) {
            listView.setDividerHeight(playerLayoutFactory.scaleHeight(this.dividerHeight));
        }
        CardView cardView = view instanceof CardView ? (CardView) view : null;
        if (cardView != null) {
            cardView.setRadius(playerLayoutFactory.scaleHeight(this.radius));
            cardView.setCardElevation(playerLayoutFactory.scaleHeight(elevation));
            cardView.setMaxCardElevation(playerLayoutFactory.scaleHeight(elevation));
        }
        SeekBar seekBar = view instanceof SeekBar ? (SeekBar) view : null;
        // The thumb uses scaleHeight for both sides, keeping its width-to-height ratio, and the
        // offset is half the scaled width, 15 for a 30 px thumb.
        if (seekBar != null && this.thumbState != null) {
            int w2 = playerLayoutFactory.scaleHeight(this.thumbIntrinsicWidth);
            int h2 = playerLayoutFactory.scaleHeight(this.thumbIntrinsicHeight);
            InsetSizeDrawable d2 = new InsetSizeDrawable(this.thumbState.newDrawable(context.getResources()).mutate(), w2, h2, (byte) 1);
            seekBar.setThumb(d2);
            seekBar.setThumbOffset(w2 / 2);
        }
        ProgressBar progressBar = view instanceof ProgressBar ? (ProgressBar) view : null;
        // Non-seek progress bars have their captured sizes scaled into the layout params here,
        // even when their id is in the keep list, so R.id.progressBar is still resized.
        if (progressBar != null && progressBar instanceof SeekBar != true && layoutParams != null) {
            layoutParams.width = playerLayoutFactory.scaleWidth(originalWidth);
            layoutParams.height = playerLayoutFactory.scaleHeight(originalHeight);
            view.setLayoutParams(layoutParams);
        }
        // Called last, so the factory sees the view with every scaled value already applied.
        playerLayoutFactory.onViewBound(view);
    }
}
