/*
 * Card showing a main image, a badge icon, a title and a content line inside an info area; this
 * class reads those child view fields but does not create them. Setters skip work when the value
 * is unchanged, and the text setters call updateMaxLines so title and content share two lines.
 * onMeasure resizes the image, info padding, text sizes and badge relative to the enclosing
 * PlayerLayout or the display, redoing this only when that reference size changes, which lastWidth
 * and lastHeight track.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class MediaCardView extends CardViewBase {

    public ImageView badgeImageView;
    public BitmapSafeImageView mainImage;
    public FrameLayout infoArea;
    public TextView titleView;
    public TextView contentView;
    public int lastWidth;
    public int lastHeight;

    public MediaCardView(Context context) {
        super(context);
    }

    /**
     * An empty title gives the content two lines, an empty content gives the title two, otherwise
     * each gets one; both empty gives each two. Both text views must be non-null when this runs.
     */
    public final void updateMaxLines() {
        TextView title = this.titleView;
        TextView content = this.contentView;
        int titleMaxLines = 1;
        // getTitleText returns null for a missing titleView, and TextUtils.isEmpty treats null as
        // empty.
        int contentMaxLines = TextUtils.isEmpty(getTitleText()) ? 2 : 1;
        if (TextUtils.isEmpty(getContentText())) {
            titleMaxLines = 2;
        }
        // Setting only on change avoids the layout request that setMaxLines triggers.
        if (content.getMaxLines() != contentMaxLines) {
            content.setMaxLines(contentMaxLines);
        }
        if (title.getMaxLines() != titleMaxLines) {
            title.setMaxLines(titleMaxLines);
        }
    }


    /**
     * Like the other getters below, returns null when the backing view is absent rather than
     * throwing.
     */
    public Drawable getBadgeImage() {
        ImageView header = this.badgeImageView;
        if (header == null) {
            return null;
        }
        return header.getDrawable();
    }


    public CharSequence getContentText() {
        TextView view = this.contentView;
        if (view == null) {
            return null;
        }
        return view.getText();
    }


    public Drawable getInfoAreaBackground() {
        View inner = this.infoArea;
        if (inner != null) {
            return inner.getBackground();
        }
        return null;
    }


    public Drawable getMainImage() {
        ImageView view = this.mainImage;
        if (view == null) {
            return null;
        }
        return view.getDrawable();
    }


    public final ImageView getMainImageView() {
        return mainImage;
    }


    public CharSequence getTitleText() {
        TextView view = this.titleView;
        if (view == null) {
            return null;
        }
        return view.getText();
    }


    /**
     * True tells the framework the content overlaps, so a partial alpha on the whole card is drawn
     * through an offscreen layer.
     */
    @Override
    public final boolean hasOverlappingRendering() {
        return true;
    }


    @Override
    public final void onDetachedFromWindow() {
        // Stops any running fade and restores full opacity so a re-attached card does not show a
        // half-faded image; mainImage must be non-null here.
        View mainImageView = this.mainImage;
        mainImageView.animate().cancel();
        mainImageView.setAlpha(1.0f);
        super.onDetachedFromWindow();
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View parent;

        ImageView iconHeader = this.badgeImageView;
        TextView contentTextView = this.contentView;
        FrameLayout infoFieldContainer = this.infoArea;

        // Walk up to the nearest PlayerLayout, whose size drives the card's scaling
        for (parent = this; parent.getParent() instanceof View && !(parent instanceof PlayerLayout); parent = (View) parent.getParent()) {
        }
        // With no PlayerLayout ancestor, the loop stops at the topmost View ancestor (or this view
        // itself) and its current size is used.
        int width = parent.getWidth();
        int height = parent.getHeight();
        // A PlayerLayout supplies its stored layoutWidth and layoutHeight instead of its getWidth
        // and getHeight.
        if (parent instanceof PlayerLayout) {
            PlayerLayout trackedRoot = (PlayerLayout) parent;
            width = trackedRoot.layoutWidth;
            height = trackedRoot.layoutHeight;
        }
        // Before the first layout pass these sizes are 0, so the display's pixel size is used
        // instead.
        if (width <= 0 || height <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
            height = getResources().getDisplayMetrics().heightPixels;
        }
        // Rescaling only on a size change keeps repeated measure passes cheap and avoids
        // setLayoutParams requesting yet another layout.
        if (width != this.lastWidth || height != this.lastHeight) {
            this.lastWidth = width;
            this.lastHeight = height;
            ScreenDimensions dimensions = new ScreenDimensions(width, height, (byte) 4);
            int newWidth = dimensions.percentOfWidth(18.0F);
            int newHeight = dimensions.percentOfHeight(18.0F);
            View mainImageView = this.mainImage;
            ViewGroup.LayoutParams mainImageLayoutParams = mainImageView.getLayoutParams();
            // Only reassigned when different, since setLayoutParams requests a new layout.
            if (mainImageLayoutParams.width != newWidth || mainImageLayoutParams.height != newHeight) {
                mainImageLayoutParams.width = newWidth;
                mainImageLayoutParams.height = newHeight;
                mainImageView.setLayoutParams(mainImageLayoutParams);
            }
            // Wrap content lets the info area grow with the text sizes set below.
            infoFieldContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoFieldContainer.setPadding(dimensions.percentOfWidth(0.8333333F),
                    dimensions.percentOfHeight(1.4814814F),
                    dimensions.percentOfWidth(0.8333333F),
                    dimensions.percentOfHeight(1.1111112F));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the helper's result is used as raw pixels.
            titleView.setTextSize(0, dimensions.percentOfHeight(2.7777777F));
            contentTextView.setTextSize(0, dimensions.percentOfHeight(2.4074075F));
            ((LinearLayout.LayoutParams) contentTextView.getLayoutParams()).topMargin = dimensions.percentOfHeight(0.1851852F);
            iconHeader.getLayoutParams().width = dimensions.percentOfWidth(1.4583334F);
            iconHeader.getLayoutParams().height = dimensions.percentOfHeight(2.5925925F);
        }
        // Called after the children's params change so this pass measures them at their new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    public void setBadgeImage(Drawable badgeDrawable) {
        ImageView header = this.badgeImageView;
        if (header == null) {
            return;
        }
        if (header.getDrawable() != badgeDrawable) {
            header.setImageDrawable(badgeDrawable);
        }
        // GONE removes the badge from layout when there is no drawable; visibility is set even
        // when the drawable is unchanged.
        header.setVisibility(badgeDrawable != null ? View.VISIBLE : View.GONE);
    }


    public void setContentText(CharSequence contentText) {
        TextView contentTextView = this.contentView;
        if (contentTextView == null) {
            return;
        }
        // TextUtils.equals compares content, so equal text in a different object neither resets
        // the view nor recomputes line counts.
        if (!TextUtils.equals(contentTextView.getText(), contentText)) {
            contentTextView.setText(contentText);
            updateMaxLines();
        }
    }


    /**
     * The badge receives the same drawable as the info area; when infoArea is null neither view
     * changes, even if the badge exists.
     */
    public void setInfoAreaBackground(Drawable background2) {
        View infoFieldContainer = this.infoArea;
        if (infoFieldContainer != null) {
            infoFieldContainer.setBackground(background2);
            ImageView badge = this.badgeImageView;
            if (badge != null) {
                badge.setBackground(background2);
            }
        }
    }


    public void setInfoAreaBackgroundColor(int color) {
        View infoFieldContainer = this.infoArea;
        if (infoFieldContainer != null) {
            infoFieldContainer.setBackgroundColor(color);
            ImageView badge = this.badgeImageView;
            if (badge != null) {
                badge.setBackgroundColor(color);
            }
        }
    }


    public void setMainImage(Drawable drawable) {
        BitmapSafeImageView mainImage = this.mainImage;
        if (mainImage == null) {
            return;
        }
        mainImage.setImageDrawable(drawable);
        // INVISIBLE rather than GONE keeps the image's space, so the card keeps its size without a
        // picture.
        if (drawable == null) {
            mainImage.animate().cancel();
            mainImage.setAlpha(1.0f);
            mainImage.setVisibility(View.INVISIBLE);
        } else {
            // Fade the new image in
            mainImage.setVisibility(View.VISIBLE);
            // Alpha restarts at 0 each time, so every new drawable fades in fully over
            // config_shortAnimTime milliseconds, even if an earlier fade was mid-way.
            mainImage.setAlpha(0.0f);
            mainImage.animate().alpha(1.0f)
                    .setDuration(mainImage.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .start();

        }
    }


    public void setMainImageAdjustViewBounds(boolean adjustViewBounds) {
        ImageView mainImage = this.mainImage;
        if (mainImage != null) {
            mainImage.setAdjustViewBounds(adjustViewBounds);
        }
    }


    public void setMainImageScaleType(ImageView.ScaleType scaleType) {
        ImageView mainImage = this.mainImage;
        if (mainImage != null) {
            mainImage.setScaleType(scaleType);
        }
    }


    public void setTitleText(CharSequence titleText) {
        TextView titleTextView = this.titleView;
        if (titleTextView == null) {
            return;
        }
        if (!TextUtils.equals(titleTextView.getText(), titleText)) {
            titleTextView.setText(titleText);
            updateMaxLines();
        }
    }
}
