/*
 * Builds a split-screen karaoke player screen entirely in code, on top of PlayerLayoutFactory, and
 * restyles its views as they are bound. buildLayout assembles the whole tree: a header with three
 * source tabs and three overlapping search boxes, a content area with song grids and lists, a
 * weighted bottom control row, and hidden popups and overlays stacked above. createRowView2 builds
 * list and grid item views by row type. onViewBound later matches views by id, tag, class or
 * parent and swaps their backgrounds, foregrounds, icons and sizes for drawables sized through
 * scaleWidth and scaleHeight. updateQueueBadge and positionListBelow adjust single views
 * afterwards, and the two icon setters share drawableCache so a repeat call that isDrawableCached
 * matches does no work.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.elverio.photo.RoundedThumbnailView;
import com.elverio.photo.ThumbnailView;
import com.elverio.playerpro.R;

/**
 * Builds the split-screen layout in code and restyles its views.
 */
public final class SplitLayoutCreator
    extends PlayerLayoutFactory {

  /**
   * Builds a new ButtonDrawable in the primary color from the insetDp and radiusDp values passed
   * through scaleHeight. Its first argument is clamped to at least one pixel, so a scale that
   * rounds scaleHeight(1) down to 0 still leaves a 1 px value. onViewBound asks for (3, 12) for
   * the bottom and room-control buttons and (2, 8) for the selected-song controls; each call
   * returns a fresh drawable, so no two views share one drawable's state.
   */
  public final ButtonDrawable createRoundedBorder(int insetDp,
      int radiusDp) {
    return new ButtonDrawable(Math.max(1, scaleHeight(1)),
        scaleHeight(insetDp), scaleHeight(radiusDp),
        themedContext.getColor(R.color.colorPrimary));
  }

  /**
   * Returns a new top-to-bottom two-color gradient with a scaled 12 corner radius and a border at
   * least 1 px wide. onViewBound installs a separate instance on each of the four device cards and
   * on the parents of the three volume-down buttons.
   */
  public final GradientDrawable createCardBackground() {
    GradientDrawable bg =
        new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] { -15130840, -15723235 });
    bg.setCornerRadius(scaleHeight(12));
    bg.setStroke(Math.max(1, scaleHeight(1)), -13286576);
    return bg;
  }

  /**
   * Rounded rectangle with a scaled 8 corner radius, the given fill and a border at least 1 px
   * wide in the stroke color. A color value of 0 has every ARGB channel at zero and so draws
   * nothing; onViewBound passes (0, 0) for the idle state of the queue action buttons.
   */
  public final GradientDrawable createSolidBackground(int fill, int stroke) {
    GradientDrawable d = new GradientDrawable();
    d.setColor(fill);
    d.setCornerRadius(scaleHeight(8));
    d.setStroke(Math.max(1, scaleHeight(1)), stroke);
    return d;
  }

  /**
   * Shows a row's queue position: a negative index means not queued, 0 marks the current song and
   * a positive value is its place in the queue. Every property is compared before it is set, so
   * rebinding a recycled row with the same index does not invalidate or relayout the badge. Index
   * 3 gives a visible badge reading "3", compound padding scaleWidth(5) and the formatted
   * queue_position_desc text; index 0 shows the badge with no text or padding and the now_playing
   * description; index -1 hides it and clears the description.
   */
  public final void updateQueueBadge(View row, int queueIndex) {
    final boolean queued = queueIndex >= 0;

    // Only rows that already carry a SelectionForegroundDrawable get the selected state;
    // createRowView2 installs one for raw row types 1 and 4, and onViewBound replaces it with a
    // rescaled copy that keeps the flag.
    if (row.getForeground() instanceof SelectionForegroundDrawable) {
      ((SelectionForegroundDrawable) row.getForeground())
          .setSelected(queued);
    }

    // The badge is found by id, so a row with no view of that id skips every badge update below
    // and only its foreground changes.
    TextView badge =
        (TextView) row.findViewById(R.id.lblQueueBadge);
    if (badge != null) {
      final int visibility = queued ? View.VISIBLE : View.GONE;
      if (badge.getVisibility() != visibility) {
        badge.setVisibility(visibility);
      }

      // Digits appear only for positive positions; index 0 leaves the text empty, which
      // onViewBound's badge rule also maps to zero compound padding.
      final String text = queueIndex > 0
          ? String.valueOf(queueIndex)
          : "";
      if (!TextUtils.equals(badge.getText(), text)) {
        badge.setText(text);
      }

      // The padding separates the compound drawable from the digits and is dropped when there are
      // no digits, matching the length check in onViewBound so both methods leave the same value.
      final int padding =
          queueIndex > 0 ? scaleWidth(5) : 0;
      if (badge.getCompoundDrawablePadding() != padding) {
        badge.setCompoundDrawablePadding(padding);
      }

      // The content description tells accessibility services what the badge means; null clears it
      // for rows that are not queued.
      final String description;
      if (queueIndex == 0) {
        description =
            themedContext.getString(R.string.now_playing);
      } else if (queueIndex > 0) {
        description = themedContext.getString(
            R.string.queue_position_desc, queueIndex);
      } else {
        description = null;
      }
      // TextUtils.equals treats two nulls as equal, so an unqueued row that already has no
      // description is left untouched.
      if (!TextUtils.equals(
          badge.getContentDescription(), description)) {
        badge.setContentDescription(description);
      }
    }
  }

  /**
   * Installs a glass-styled icon for resId on an ImageView; a null view is ignored. The size is
   * the smaller of the scaled width and height of 20, never below 1 px: if scaleWidth(20) is 30
   * and scaleHeight(20) is 24, the icon is 24 by 24. isDrawableCached compares the view's current
   * drawable with the entry recorded under type 4, and on a match nothing is rebuilt, which keeps
   * repeated onViewBound passes cheap.
   */
  public final void setIconDrawable(ImageView imageView, int resId) {
    if (imageView == null) {
      return;
    }

    int size =
        Math.max(1, Math.min(scaleWidth(20), scaleHeight(20)));
    if (isDrawableCached(imageView, resId, size, size,
        imageView.getDrawable(), 4)) {
      return;
    }

    // mutate() gives this icon its own drawable state, so wrapping it in OverlayDrawable cannot
    // alter other users of the same resource. When glassIconFor returns null the view keeps its
    // old image and no cache entry is written, so the next call tries again.
    Drawable drawable =
        DrawableUtils.glassIconFor(themedContext, resId, size);
    if (drawable != null) {
      drawable = new OverlayDrawable(drawable.mutate(), size);
      imageView.setImageDrawable(drawable);
      // The cache records the wrapper rather than the raw icon, because that is what getDrawable()
      // returns on the next call and what isDrawableCached receives for comparison.
      drawableCache.put(imageView,
          new DrawableCacheEntry(resId, size, size, drawable, 4));
    }
  }

  /**
   * Puts a glass icon in the top compound slot of a TextView; a null view is ignored. Index 1 of
   * getCompoundDrawables() is the top slot, and that is the drawable the type 3 cache check
   * compares. Unlike setIconDrawable, the drawable is set and the cache entry written even when
   * glassIconFor returns null, and passing null for the other three slots removes any left, right
   * or bottom icon the view had.
   */
  public final void setTextDrawable(TextView textView, int resId) {
    if (textView == null) {
      return;
    }

    // The size comes from DrawableUtils.scaledMinSize over the full width and height percentages,
    // the same computation onViewBound uses when it resizes existing top drawables of the bottom
    // buttons.
    int size =
        DrawableUtils.scaledMinSize(percentOfWidth(100), percentOfHeight(100));
    if (isDrawableCached(textView, resId, size, size,
        textView.getCompoundDrawables()[1], 3)) {
      return;
    }

    Drawable drawable =
        DrawableUtils.glassIconFor(themedContext, resId, size);
    textView.setCompoundDrawables(null, drawable, null, null);

    drawableCache.put(textView, new DrawableCacheEntry(resId,
        size, size, drawable, 3));
  }

  /**
   * Routes type 3 to the TextView top-icon path and type 4 to the ImageView path. The casts are
   * unchecked, so the caller must pass a view of the matching class or a ClassCastException
   * follows; every other type goes to the superclass.
   */
  @Override
  public final void applyIcon(View view, int resId, int type) {
    if (type == 3) {
      setTextDrawable((TextView) view, resId);
      return;
    }
    if (type == 4) {
      setIconDrawable((ImageView) view, resId);
      return;
    }
    super.applyIcon(view, resId, type);
  }

  /**
   * Builds one list or grid item view for rowType. The switch runs on EnumUtils.ordinal(rowType),
   * while the default branch's message and the two checks after the switch test the raw rowType
   * value. Ordinals 0 and 2 give flat CardView tiles with a thumbnail over a title, 1 and 3 give
   * horizontal queue rows, 4 a padded text row and 5 a centered pill label. Sizes here are raw
   * pixel values; onViewBound rescales drawables and thumbnail corners later. The finished row
   * goes through replaceLayoutParams with the parent before it is returned.
   */
  public final ViewGroup createRowView2(int rowType, ViewGroup parent) {
    final Context context = themedContext;
    final ViewGroup row;

    switch (EnumUtils.ordinal(rowType)) {
      // Tile with a full-width thumbnail, a badge at its top-right, a two-line title and a
      // one-line singer label. The card's radius, elevation, maximum elevation and compat padding
      // are all zeroed so it draws flat, with no shadow and square corners.
      case 0:
        CardView songCard = new CardView(context, null);
        row = songCard;
        row.setId(R.id.card_view);
        songCard.setCardBackgroundColor(Color.parseColor("#212121"));
        songCard.setRadius(0.0F);
        songCard.setCardElevation(0.0F);
        songCard.setMaxCardElevation(0.0F);
        songCard.setPreventCornerOverlap(false);
        songCard.setUseCompatPadding(false);
        songCard.c.set(0, 0, 0, 0);
        BaseComponent.updateCardPadding(songCard.e);

        android.widget.FrameLayout.LayoutParams songCardParams =
            new android.widget.FrameLayout.LayoutParams(-1, -2);
        // Gravity 17 is Gravity.CENTER.
        songCardParams.gravity = 17;
        row.setLayoutParams(songCardParams);
        RelativeLayout songContent = new RelativeLayout(context);
        songContent.setPadding(0, 0, 0, 0);
        songContent.setBackgroundColor(Color.parseColor("#212121"));
        songContent.setPadding(songContent.getPaddingLeft(),
            songContent.getPaddingTop(),
            songContent.getPaddingRight(), 0);
        row.addView(songContent,
            new android.widget.FrameLayout.LayoutParams(
                -1, -2));
        LinearLayout songContentLayout =
            new LinearLayout(context);
        songContentLayout.setOrientation(1);
        songContent.addView(songContentLayout,
            new RelativeLayout.LayoutParams(-1, -2));
        FrameLayout songThumbFrame = new FrameLayout(context);
        songContentLayout.addView(songThumbFrame,
            new LinearLayout.LayoutParams(-1, -2));
        // The thumbnail fills the frame width and wraps its height, so the tile height follows
        // whatever RoundedThumbnailView measures plus the text below it.
        RoundedThumbnailView songThumbnail =
            new RoundedThumbnailView(context);
        songThumbnail.setId(R.id.imgThumbnail);
        songThumbnail.setScaleType(ScaleType.CENTER_CROP);
        songThumbFrame.addView(songThumbnail,
            new android.widget.FrameLayout.LayoutParams(
                -1, -2));
        AppCompatTextView queueBadge =
            ViewUtils.createBadgeView((ContextThemeWrapper) context);
        // The badge is WRAP_CONTENT wide and 30 px high; gravity 53 is TOP | RIGHT, and the 4 px
        // top and right margins inset it from that corner of the thumbnail frame.
        android.widget.FrameLayout.LayoutParams queueBadgeParams = new android.widget.FrameLayout.LayoutParams(-2,
            30);
        queueBadgeParams.gravity = 53;
        queueBadgeParams.setMargins(0, 4, 4, 0);
        songThumbFrame.addView(queueBadge,
            queueBadgeParams);
        AppCompatTextView songTitleLabel =
            new AppCompatTextView(context, null);
        songTitleLabel.setId(R.id.lblTitle);
        songTitleLabel.setMaxLines(2);
        songTitleLabel.setTextColor(Color.parseColor("#FFFFFF"));
        // Text sizes use unit 0, TypedValue.COMPLEX_UNIT_PX, so 14.0F is 14 raw pixels rather than
        // scaled sp; typeface style 1 is Typeface.BOLD.
        songTitleLabel.setTextSize(0, 14.0F);
        songTitleLabel.setTypeface(
            songTitleLabel.getTypeface(), 1);
        songTitleLabel.setPadding(4, 0, 4, 0);
        LinearLayout.LayoutParams songTitleParams = new LinearLayout.LayoutParams(-1, -2);
        songTitleParams.setMargins(0, 6, 0, 0);
        songContentLayout.addView(songTitleLabel,
            songTitleParams);
        AppCompatTextView songSingerLabel =
            new AppCompatTextView(context, null);
        songSingerLabel.setId(R.id.lblSinger);
        songSingerLabel.setMaxLines(1);
        songSingerLabel.setTextColor(Color.parseColor("#A7A7A7"));
        songSingerLabel.setTextSize(0, 14.0F);
        songSingerLabel.setTypeface(
            songSingerLabel.getTypeface(), 1);
        songSingerLabel.setPadding(4, 0, 4, 3);
        LinearLayout.LayoutParams songSingerParams = new LinearLayout.LayoutParams(-1, -2);
        songSingerParams.setMargins(0, 0, 0, 0);
        songContentLayout.addView(songSingerLabel,
            songSingerParams);
        // The hdd icon is a 1x1 px GONE child pinned by rules 11 and 12 (ALIGN_PARENT_RIGHT and
        // ALIGN_PARENT_BOTTOM); it stays in the tree under its id but takes no space and draws
        // nothing.
        ImageButtonView songHddIcon = new ImageButtonView(context);
        songHddIcon.setId(R.id.imgHdd);
        songHddIcon.setImageResource(R.mipmap.ic_hdd);
        songHddIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams songHddParams = new RelativeLayout.LayoutParams(1, 1);
        songHddParams.setMargins(0, 0, 0, 0);
        songHddParams.addRule(11);
        songHddParams.addRule(12);
        songContent.addView(songHddIcon, songHddParams);
        row.setLayoutParams(
            new AbsListView.LayoutParams(
                -1, -2));
        break;
      // Queue row 104 px high: an order number in a 36 px column at the left edge, a 128x72
      // thumbnail after it, then a text column. A hidden action strip shares the text column's
      // placement.
      case 1:
        row = new RelativeLayout(context);
        row.setPadding(12, 10, 12, 10);
        row.setLayoutParams(
            new AbsListView.LayoutParams(-1, 104));
        AppCompatTextView orderLabel =
            new AppCompatTextView(context, null);
        orderLabel.setId(R.id.lblQueueOrder);
        orderLabel.setGravity(17);
        orderLabel.setSingleLine(true);
        // The order label and the singer label both use ViewHostContext.secondaryTextColor, read
        // once into a local.
        final int textColor = ViewHostContext.secondaryTextColor;
        orderLabel.setTextColor(textColor);
        orderLabel.setTextSize(0, 22.0f);
        orderLabel.setTypeface(Typeface.DEFAULT, 1);
        // 36 px wide and MATCH_PARENT high; rule 9 is ALIGN_PARENT_LEFT.
        RelativeLayout.LayoutParams orderParams =
            new RelativeLayout.LayoutParams(36, -1);
        orderParams.addRule(9);
        row.addView(orderLabel, orderParams);

        RoundedThumbnailView thumbnail =
            new RoundedThumbnailView(context);
        thumbnail.setId(R.id.imgThumbnail);
        thumbnail.setScaleType(ScaleType.CENTER_CROP);
        // Rule 15 centers the thumbnail vertically and rule 1 (RIGHT_OF) places it after the order
        // label, which is why the label needs the lblQueueOrder id set above.
        RelativeLayout.LayoutParams thumbnailParams =
            new RelativeLayout.LayoutParams(128, 72);
        thumbnailParams.leftMargin = 8;
        thumbnailParams.addRule(15);
        thumbnailParams.addRule(1, R.id.lblQueueOrder);
        row.addView(thumbnail, thumbnailParams);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setId(R.id.queueText);
        textLayout.setGravity(16);
        textLayout.setOrientation(1);
        // MATCH_PARENT both ways, so the text column fills everything to the right of the
        // thumbnail that rule 1 anchors it to.
        RelativeLayout.LayoutParams textParams =
            new RelativeLayout.LayoutParams(-1, -1);
        textParams.leftMargin = 14;
        textParams.addRule(1, R.id.imgThumbnail);
        row.addView(textLayout, textParams);

        AppCompatTextView appCompatTextView4 =
            new AppCompatTextView(context, null);
        appCompatTextView4.setId(R.id.lblTitle);
        appCompatTextView4.setMaxLines(2);
        appCompatTextView4.setTextColor(-1);
        // The title's LinearLayout params come from StringUtils.createTextLayoutParams; the singer
        // label below shows that its result can still be adjusted, as its topMargin is, before the
        // view is added.
        textLayout.addView(appCompatTextView4,
            StringUtils.createTextLayoutParams(appCompatTextView4, 0, 18.0F, -1, -2));
        AppCompatTextView appCompatTextView5 =
            new AppCompatTextView(context, null);
        appCompatTextView5.setId(R.id.lblSinger);
        appCompatTextView5.setMaxLines(1);
        // setHorizontallyScrolling lets a long singer name run past the view width on its single
        // line instead of wrapping.
        appCompatTextView5.setHorizontallyScrolling(true);
        appCompatTextView5.setTextColor(textColor);
        LinearLayout.LayoutParams layoutParams6 =
            StringUtils.createTextLayoutParams(appCompatTextView5, 0, 15.0F, -1, -2);
        layoutParams6.topMargin = 4;
        textLayout.addView(appCompatTextView5, layoutParams6);
        // Action strip, GONE until shown. Its params are a copy of textParams, so it covers
        // exactly the text column right of the thumbnail. onViewBound recognizes its two buttons
        // by this queueActions parent id and gives them their backgrounds.
        LinearLayout actions = new LinearLayout(context);
        actions.setId(R.id.queueActions);
        actions.setOrientation(0);
        actions.setGravity(17);
        // weightSum 2.75 against child weights 1.2 + 1.0 = 2.2 leaves part of the width
        // unassigned: the first button gets 1.2/2.75, about 44 %, of the spare width and the
        // second about 36 %, while the remaining 20 % or so is left over and gravity 17 (CENTER)
        // splits it around the pair.
        actions.setWeightSum(2.75F);
        actions.setPadding(12, 0, 12, 0);
        actions.setVisibility(View.GONE);
        row.addView(actions, new RelativeLayout.LayoutParams(textParams));

        // Each button is 42 px high with zero width, so its weight alone decides how wide it is.
        actions.addView(
            ViewUtils.createSmallButton((ContextThemeWrapper) context, R.id.btnQueueMoveFirst,
                R.string.priority),
            new LinearLayout.LayoutParams(0, 42, 1.2F));
        LinearLayout.LayoutParams layoutParams7 =
            new LinearLayout.LayoutParams(0, 42, 1.0F);
        layoutParams7.leftMargin = 12;
        actions.addView(
            ViewUtils.createSmallButton((ContextThemeWrapper) context, R.id.btnQueueRemove,
                R.string.queue_inline_remove),
            layoutParams7);
        break;
      // Flat tile like ordinal 0 on a different background color, without the singer label and
      // with a small check mark (imgSelected) in place of the queue badge; the check starts GONE.
      case 2:
        CardView cardView = new CardView(context, null);
        row = cardView;
        row.setId(R.id.card_view);
        cardView.setCardBackgroundColor(Color.parseColor("#14161D"));
        cardView.setRadius(0.0F);
        cardView.setCardElevation(0.0F);
        cardView.setMaxCardElevation(0.0F);
        cardView.setPreventCornerOverlap(false);
        cardView.setUseCompatPadding(false);
        cardView.c.set(0, 0, 0, 0);
        BaseComponent.updateCardPadding(cardView.e);

        android.widget.FrameLayout.LayoutParams layoutParams =
            new android.widget.FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 17;
        row.setLayoutParams(layoutParams);
        LinearLayout linearLayout =
            new LinearLayout(context);
        linearLayout.setPadding(0, 0, 0, 0);
        linearLayout.setBackgroundColor(Color.parseColor("#14161D"));
        linearLayout.setOrientation(1);
        linearLayout.setPadding(linearLayout.getPaddingLeft(),
            linearLayout.getPaddingTop(),
            linearLayout.getPaddingRight(),
            0);
        row.addView(linearLayout,
            new android.widget.FrameLayout.LayoutParams(-1, -2));
        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout,
            new LinearLayout.LayoutParams(-1, -2));
        RoundedThumbnailView thumbnailView =
            new RoundedThumbnailView(context);
        thumbnailView.setId(R.id.imgThumbnail);
        thumbnailView.setScaleType(ScaleType.CENTER_CROP);
        frameLayout.addView(thumbnailView,
            new android.widget.FrameLayout.LayoutParams(-1, -2));
        ImageButtonView imgView = new ImageButtonView(context);
        imgView.setPadding(0, 0, 0, 0);
        imgView.setBackgroundResource(
            R.drawable.bg_split_selected_corner_check);
        imgView.setId(R.id.imgSelected);
        imgView.setImageResource(
            R.drawable.ic_split_selected_check_small);
        imgView.setVisibility(View.GONE);
        // 26x26 px pinned by gravity 53 (TOP | RIGHT) with 4 px margins, the same corner the
        // ordinal 0 badge uses.
        android.widget.FrameLayout.LayoutParams frameLayoutParams3 =
            new android.widget.FrameLayout.LayoutParams(26, 26);
        frameLayoutParams3.gravity = 53;
        frameLayoutParams3.setMargins(0, 4, 4, 0);
        frameLayout.addView(imgView, frameLayoutParams3);
        AppCompatTextView appCompatTextView =
            new AppCompatTextView(context, null);
        appCompatTextView.setId(R.id.lblTitle);
        appCompatTextView.setMaxLines(2);
        appCompatTextView.setTextColor(context.getColor(R.color.white));
        appCompatTextView.setTextSize(0, 14.0F);
        appCompatTextView.setTypeface(appCompatTextView.getTypeface(), 1);
        LinearLayout.LayoutParams layoutParams2 =
            new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.setMargins(0, 6, 0, 0);
        linearLayout.addView(appCompatTextView, layoutParams2);
        row.setLayoutParams(
            new AbsListView.LayoutParams(-1, -2));
        break;
      // 92 px queue row with the thumbnail at the left, title and duration in a column beside it
      // and a badge at the bottom-right. Turning off clipChildren and clipToPadding lets children
      // draw outside the row's bounds and padding.
      case 3:
        row = new RelativeLayout(context);
        row.setPadding(0, 0, 0, 0);
        row.setBackgroundResource(
            R.drawable.bg_split_selected_queue_item);
        row.setClipChildren(false);
        row.setClipToPadding(false);
        row.setPadding(12, 10, 12, 10);
        row.setLayoutParams(
            new FrameLayout.LayoutParams(-1, 92));

        RoundedThumbnailView thumbnailView2 =
            new RoundedThumbnailView(context);
        thumbnailView2.setId(R.id.imgThumbnail);
        thumbnailView2.setScaleType(ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams thumbnailParams2 =
            new RelativeLayout.LayoutParams(128, -2);
        thumbnailParams2.addRule(9);
        thumbnailParams2.addRule(15);
        row.addView(thumbnailView2, thumbnailParams2);
        AppCompatTextView queueBadge2 =
            ViewUtils.createBadgeView((ContextThemeWrapper) context);
        RelativeLayout.LayoutParams queueBadgeParams2 =
            new RelativeLayout.LayoutParams(-2, 30);
        queueBadgeParams2.addRule(11);
        queueBadgeParams2.addRule(12);
        row.addView(queueBadge2, queueBadgeParams2);
        LinearLayout textLayout2 = new LinearLayout(context);
        textLayout2.setGravity(16);
        textLayout2.setOrientation(1);
        RelativeLayout.LayoutParams textParams2 =
            new RelativeLayout.LayoutParams(-1, -1);
        textParams2.addRule(1, R.id.imgThumbnail);
        // The 76 px right margin keeps the text column clear of the badge, which rules 11 and 12
        // pin to the bottom-right corner.
        textParams2.setMargins(14, 0, 76, 0);
        row.addView(textLayout2, textParams2);
        AppCompatTextView appCompatTextView8 =
            new AppCompatTextView(context, null);
        appCompatTextView8.setId(R.id.lblTitle);
        appCompatTextView8.setMaxLines(2);
        appCompatTextView8.setTextColor(context.getColor(R.color.white));
        appCompatTextView8.setTextSize(0, 14.0F);
        appCompatTextView8.setTypeface(appCompatTextView8.getTypeface(), 1);
        textLayout2.addView(appCompatTextView8,
            new LinearLayout.LayoutParams(-1, -2));
        AppCompatTextView appCompatTextView9 =
            new AppCompatTextView(context, null);
        appCompatTextView9.setId(R.id.lblDuration);
        appCompatTextView9.setMaxLines(1);
        appCompatTextView9.setTextColor(Color.parseColor("#A7A7A7"));
        appCompatTextView9.setTextSize(0, 15.0F);
        LinearLayout.LayoutParams layoutParams8 =
            new LinearLayout.LayoutParams(-1, -2);
        layoutParams8.setMargins(0, 5, 0, 0);
        textLayout2.addView(appCompatTextView9, layoutParams8);
        row.setLayoutParams(
            new AbsListView.LayoutParams(-1, 92));
        break;
      // Plain text row, MATCH_PARENT both ways with 8 px padding, holding one white lblText view
      // at 17 px.
      case 4:
        row = new RelativeLayout(context);
        row.setPadding(0, 0, 0, 0);
        row.setBackgroundColor(Color.parseColor("#212121"));
        row.setPadding(8, 8, 8, 8);
        row.setLayoutParams(
            new FrameLayout.LayoutParams(-1, -1));
        AppCompatTextView appCompatTextView10 =
            new AppCompatTextView(context, null);
        appCompatTextView10.setId(R.id.lblText);
        appCompatTextView10.setTextColor(context.getColor(R.color.white));
        appCompatTextView10.setTextSize(0, 17.0F);
        row.addView(appCompatTextView10,
            new RelativeLayout.LayoutParams(-1, -2));
        row.setLayoutParams(
            new AbsListView.LayoutParams(-1, -1));
        break;
      // Pill label: the text view uses btn_category_selector as background and rule 13
      // (CENTER_IN_PARENT) centers it; the row is WRAP_CONTENT wide, 40 px high, and has click
      // sounds off.
      case 5:
        row = new RelativeLayout(context);
        row.setSoundEffectsEnabled(false);
        row.setLayoutParams(
            new FrameLayout.LayoutParams(-2, 40));
        AppCompatTextView characterButton =
            new AppCompatTextView(context, null);
        characterButton.setPadding(0, 0, 0, 0);
        characterButton.setBackgroundResource(
            R.drawable.btn_category_selector);
        characterButton.setId(R.id.lblCharacter);
        characterButton.setGravity(17);
        characterButton.setTextColor(context.getColor(R.color.black));
        characterButton.setTextSize(0, 18.0f);
        // Horizontal padding of 16 px is applied after the selector background so it replaces
        // whatever padding that background brought, while top and bottom padding are kept.
        characterButton.setPadding(16,
            characterButton.getPaddingTop(), 16,
            characterButton.getPaddingBottom());
        RelativeLayout.LayoutParams characterParams =
            new RelativeLayout.LayoutParams(-2, -1);
        characterParams.addRule(13);
        row.addView(characterButton, characterParams);
        break;
      // The label lookup uses the raw rowType values 1 to 6, not the ordinal the outer switch
      // tested, and falls back to "null" for anything else, so a value of 9 produces the message
      // "Unknown row null".
      default:
        String unknownRowType;
        switch (rowType) {
          case 1:
            unknownRowType = "SONG";
            break;
          case 2:
            unknownRowType = "QUEUE";
            break;
          case 3:
            unknownRowType = "THEME";
            break;
          case 4:
            unknownRowType = "SOUNDCLOUD";
            break;
          case 5:
            unknownRowType = "SUGGESTION";
            break;
          case 6:
            unknownRowType = "CHARACTER";
            break;
          default:
            unknownRowType = "null";
            break;
        }
        // The null return closes this path for the compiler; a caller only receives it if
        // throwIllegalArgument returns normally.
        ObjectFactory.throwIllegalArgument(
            "Unknown row " + unknownRowType);
        return null;
    }

    // Applies to the raw rowType 5: the height of whatever params the case installed becomes
    // WRAP_CONTENT (-2) before replaceLayoutParams reads them.
    if (rowType == 5) {
      row.getLayoutParams().height = -2;
    }

    // Raw row types 1 and 4 get a SelectionForegroundDrawable built from the unscaled values 8, 2
    // and 1; updateQueueBadge toggles its selection, and onViewBound replaces it with a copy built
    // from scaleHeight values that keeps the selected flag.
    if (rowType == 1 || rowType == 4) {
      row.setForeground(new SelectionForegroundDrawable(8, 2, 1));
    }

    // Runs once every case has set its params, so replaceLayoutParams sees the finished row
    // together with the parent passed in.
    replaceLayoutParams(row, parent);
    return row;
  }

  /**
   * Places a list inside its FrameLayout parent directly under an anchor, matching the anchor's
   * width. It returns early on null views, an anchor not yet laid out (width 0), a parent that is
   * not a FrameLayout, or an anchor whose ancestor chain never reaches that parent. The suggestion
   * lists built by buildLayout are direct children of the FrameLayout splitMinimalRoot, so they
   * pass the parent check.
   */
  @Override
  public final void positionListBelow(View anchor, ListView list) {
    if (anchor == null || list == null || anchor.getWidth() <= 0
        || !(list.getParent() instanceof FrameLayout)) {
      return;
    }

    View root = (ViewGroup) list.getParent();
    int left = 0;
    // top starts at the anchor height plus a scaled 8 px gap, and each loop step adds one view's
    // offset within its parent. An anchor 60 high at (20, 100) inside a container at (10, 50) in
    // root, with scaleHeight(8) = 8, ends with left 30 and top 60 + 8 + 100 + 50 = 218.
    int top = anchor.getHeight() + scaleHeight(8);
    View current = anchor;
    // Sum the offsets up to the list's parent; give up if the anchor is not inside it
    while (current != root) {
      left += current.getLeft();
      top += current.getTop();
      // A parent that is not a View is the top of the hierarchy, meaning root was never passed, so
      // the list is left where it is.
      if (!(current.getParent() instanceof View)) {
        return;
      }
      current = (View) current.getParent();
    }

    int width = anchor.getWidth();
    // Height is capped at a scaled 240 and otherwise fills the space under top, never less than 1
    // px. With root 1000 high and top 218 the free space is 782, so the scaled 240 is used unless
    // scaling pushes it past 782; if top exceeds the root height the list becomes 1 px high.
    int height =
        Math.min(scaleHeight(240), Math.max(1, root.getHeight() - top));
    ViewGroup.LayoutParams lp = list.getLayoutParams();
    // When the list already has exactly these values, with zero right and bottom margins and
    // gravity -1 (FrameLayout's unspecified gravity), the method stops here instead of calling
    // setLayoutParams, which would request another layout pass on every call.
    if (lp instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams params =
          (FrameLayout.LayoutParams) lp;
      if (params.width == width && params.height == height
          && params.leftMargin == left
          && params.topMargin == top && params.rightMargin == 0
          && params.bottomMargin == 0
          && params.gravity == -1) {
        return;
      }
    }

    // The two-argument constructor leaves gravity at -1, which is why the equality check above
    // looks for that value.
    FrameLayout.LayoutParams newParams =
        new FrameLayout.LayoutParams(width, height);
    newParams.setMargins(left, top, 0, 0);
    list.setLayoutParams(newParams);
  }

  /**
   * Restyles one view after it is bound. Each block tests an id, tag, class or parent and applies
   * its own change, and several blocks can apply to the same view. Drawables are created anew on
   * each call, except where a block first compares the current background or foreground, as the
   * search boxes and source tabs do.
   */
  @Override
  public final void onViewBound(View view) {
    // Views tagged portrait-source-tab-icon become a square of the smaller of scaled width and
    // height of 42, at least 1 px. getLayoutParams() must return params here, so the view has to
    // be attached to a parent or have params set already.
    if ("portrait-source-tab-icon".equals(view.getTag())) {
      int size =
          Math.max(1, Math.min(scaleWidth(42), scaleHeight(42)));
      ViewGroup.LayoutParams layoutParams =
          view.getLayoutParams();
      layoutParams.width = size;
      layoutParams.height = size;
      view.setLayoutParams(layoutParams);
    }

    int id = view.getId();
    // The bottom control buttons lose any background tint, state-list animator and elevation, so
    // only the ButtonDrawable border shows and no press shadow animates. The cast to
    // AppCompatButton requires each of these ids to belong to an AppCompatButton.
    if (id == R.id.btnPlayPause || id == R.id.btnNext
        || id == R.id.btnReplay || id == R.id.btnMic
        || id == R.id.btnVolumeDown || id == R.id.btnVolumeUp
        || id == R.id.btnOpenThemePopup
        || id == R.id.btnOpenRoomControlPopup
        || id == R.id.btnOpenSelectedPopup
        || id == R.id.btnOpenSettings) {
      view.setBackgroundTintList(null);
      ((AppCompatButton) view)
          .setSupportBackgroundTintList(null);
      view.setStateListAnimator(null);
      view.setElevation(0.0F);
      // On the new border selectionLocked is set and the pressed flag cleared; invalidateSelf runs
      // only when pressed was actually set, redrawing without the pressed look.
      ButtonDrawable border = createRoundedBorder(3, 12);
      if (!border.selectionLocked) {
        border.selectionLocked = true;
        if (border.pressed) {
          border.pressed = false;
          border.invalidateSelf();
        }
      }
      view.setBackground(border);

      TextView textView = (TextView) view;
      textView.setCompoundDrawablePadding(scaleHeight(2));
      // Text size is a scaled 11 px, never under 1 px; unit 0 is COMPLEX_UNIT_PX.
      textView.setTextSize(0,
          Math.max(1, scaleHeight(11)));
      // Only a top compound drawable (index 1) is resized. setCompoundDrawables draws with the
      // bounds already on the drawable, so the bounds are set first to a square from
      // DrawableUtils.scaledMinSize, the same size setTextDrawable uses.
      Drawable drawable = textView.getCompoundDrawables()[1];
      if (drawable != null) {
        int drawableSize = DrawableUtils.scaledMinSize(
            percentOfWidth(100),
            percentOfHeight(100));
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        textView.setCompoundDrawables(null, drawable, null,
            null);
      }
    }

    // Each of the four device cards gets its own createCardBackground instance.
    int cardId = view.getId();
    if (cardId == R.id.layoutAudioCard
        || cardId == R.id.layoutStageLightCard
        || cardId == R.id.layoutFogCard
        || cardId == R.id.layoutAcCard) {
      view.setBackground(createCardBackground());
    }

    // For the three volume-down buttons it is the parent, not the button, that receives the card
    // background, and only when that parent is a View.
    if ((view.getId() == R.id.btnMusicVolDown
        || view.getId() == R.id.btnMicVolDown
        || view.getId() == R.id.btnEffectVolDown)
        && view.getParent() instanceof View) {
      ((View) view.getParent()).setBackground(createCardBackground());
    }

    // Buttons and clickable ViewGroups are checked against their ancestors: the walk climbs
    // through View parents until one has id layoutRoomControlBody, where break ends it, or until a
    // parent that is not a View ends it. Only views under that body lose tint, animator and
    // elevation and get the rounded border.
    if (view instanceof Button
        || view instanceof ViewGroup && view.isClickable()) {
      ViewParent parent = view.getParent();
      while (parent instanceof View) {
        if (((View) parent).getId() == R.id.layoutRoomControlBody) {
          if (view instanceof Button) {
            ViewUtils.clearBackgroundTint((Button) view);
          }
          view.setStateListAnimator(null);
          view.setElevation(0.0F);
          // btnFogAction gets a two-layer background: the rounded border as layer 0 and the fog
          // icon as layer 1, sized to a scaled 32x32, held at the left and centered vertically,
          // and inset a scaled 10 px from the left edge.
          if (view.getId() == R.id.btnFogAction) {
            Drawable fogIcon =
                themedContext.getDrawable(R.drawable.ic_for_machine);
            Drawable[] layers = {
                createRoundedBorder(3, 12),
                fogIcon
            };
            LayerDrawable layerDrawable =
                new LayerDrawable(layers);
            layerDrawable.setLayerSize(1,
                scaleWidth(32),
                scaleHeight(32));
            layerDrawable.setLayerGravity(1,
                Gravity.LEFT | Gravity.CENTER_VERTICAL);
            layerDrawable.setLayerInsetLeft(1,
                scaleWidth(10));
            view.setBackground(layerDrawable);
          } else {
            view.setBackground(createRoundedBorder(3, 12));
          }
          break;
        }
        parent = parent.getParent();
      }
    }

    // A RelativeLayout whose direct child has id queueText is the ordinal 1 queue row from
    // createRowView2. findViewById would also match a deeper descendant, so the parent comparison
    // limits this background to that row.
    View queueText = view instanceof RelativeLayout
        ? view.findViewById(R.id.queueText)
        : null;
    if (queueText != null && queueText.getParent() == view) {
      view.setBackground(
          createSolidBackground(ViewHostContext.queueItemColor, -13614771));
    }

    // The queue action buttons are recognized only inside the queueActions strip. They get a state
    // list where pressed shows pressedColor and the empty state set, which matches every state,
    // shows a transparent fill. StateListDrawable uses the first matching entry, so the pressed
    // entry has to be added before that catch-all.
    if ((view.getId() == R.id.btnQueueMoveFirst
        || view.getId() == R.id.btnQueueRemove)
        && view.getParent() instanceof View && ((View) view
        .getParent()).getId() == R.id.queueActions) {

      StateListDrawable stateListDrawable =
          new StateListDrawable();
      stateListDrawable.addState(
          new int[] { android.R.attr.state_pressed },
          createSolidBackground(ViewHostContext.pressedColor,
              0));
      stateListDrawable.addState(new int[0],
          createSolidBackground(0, 0));
      view.setBackground(stateListDrawable);

      // They also get a SelectionForegroundDrawable held in its selected state, built from
      // scaleHeight(8) and two scaled values each clamped to at least 1 px.
      SelectionForegroundDrawable foregroundDrawable =
          new SelectionForegroundDrawable(scaleHeight(8),
              Math.max(1, scaleHeight(2)),
              Math.max(1, scaleHeight(1)));
      foregroundDrawable.setSelected(true);
      view.setForeground(foregroundDrawable);
    }

    // The three search boxes get a RoundedBorderDrawable with a scaled 42 radius, a stroke at
    // least 1 px and fixed fill and stroke colors, but only when the current background is not
    // already one with all four values equal. buildLayout gives these boxes bg_split_search, so
    // the first bind replaces it and later binds keep the same drawable.
    if (view.getId() == R.id.layoutSearchInput
        || view.getId() == R.id.layoutSearchYouTubeInput
        || view.getId() == R.id.layoutSearchSoundCloudInput) {
      int cornerRadius = scaleHeight(42);
      int strokeWidth = Math.max(1, scaleHeight(2));
      RoundedBorderDrawable drawable =
          view.getBackground() instanceof RoundedBorderDrawable
              ? (RoundedBorderDrawable) view.getBackground()
              : null;
      if (drawable == null
          || drawable.outerRadius != cornerRadius
          || drawable.strokeWidth != Math.max(1,
              strokeWidth)
          || drawable.fillColor != -15592942
          || drawable.strokeColor != -11184811) {
        view.setBackground(
            new RoundedBorderDrawable(cornerRadius,
                strokeWidth, -15592942,
                -11184811));
      }
    }

    // The three source tabs keep their RoundedGradientDrawable foreground if its radius already
    // equals a scaled 8 and otherwise get a new one; Gravity.FILL stretches it over the whole tab.
    if (view.getId() == R.id.btnTabHDD
        || view.getId() == R.id.btnTabYouTube
        || view.getId() == R.id.btnTabSoundCloud) {
      RoundedGradientDrawable foregroundDrawable =
          view.getForeground() instanceof RoundedGradientDrawable
              ? (RoundedGradientDrawable) view.getForeground()
              : null;
      int radius = scaleHeight(8);
      if (foregroundDrawable == null
          || foregroundDrawable.radius != radius) {
        view.setForeground(new RoundedGradientDrawable(radius));
      }
      view.setForegroundGravity(Gravity.FILL);
    }

    // The selected-song controls are treated like the bottom buttons with a smaller (2, 8) border
    // and no elevation change, then get their icon from setIconDrawable: btnSelectedNext and
    // btnSelectedReplay get their own icons and btnSelectedPlayPause, the remaining id, gets the
    // pause icon. The casts require these views to be IconButton instances that are also
    // ImageViews.
    if (view.getId() == R.id.btnSelectedPlayPause
        || view.getId() == R.id.btnSelectedNext
        || view.getId() == R.id.btnSelectedReplay) {
      view.setBackgroundTintList(null);
      ((IconButton) view)
          .setSupportBackgroundTintList(null);
      view.setStateListAnimator(null);
      ButtonDrawable border = createRoundedBorder(2, 8);
      if (!border.selectionLocked) {
        border.selectionLocked = true;
        if (border.pressed) {
          border.pressed = false;
          border.invalidateSelf();
        }
      }
      view.setBackground(border);
      setIconDrawable((ImageView) view,
          view.getId() == R.id.btnSelectedNext
              ? R.drawable.ic_landscape_next
              : view.getId() == R.id.btnSelectedReplay
                  ? R.drawable.ic_landscape_replay
                  : R.drawable.ic_landscape_pause);
    }

    // The corner radius is the pixel value of the corner_radius dimension passed through
    // scaleHeight.
    if (view instanceof RoundedThumbnailView) {
      ((RoundedThumbnailView) view)
          .setCornerRadiusPx(scaleHeight(
              themedContext.getResources().getDimensionPixelSize(
                  R.dimen.corner_radius)));
    }

    // The queue badge gets its own rounded GradientDrawable with a scaled 8 radius and a border at
    // least 1 px wide, plus a SelectionForegroundDrawable in its selected state. Its compound
    // padding follows the same rule as updateQueueBadge, scaleWidth(5) with text and 0 when empty,
    // so the two methods agree whichever runs last.
    if (view.getId() == R.id.lblQueueBadge) {
      GradientDrawable badgeBackground = new GradientDrawable();
      badgeBackground.setColor(-1291120099);
      badgeBackground.setCornerRadius(scaleHeight(8));
      badgeBackground.setStroke(
          Math.max(1, scaleHeight(2)), -6439978);
      view.setBackground(badgeBackground);

      SelectionForegroundDrawable foregroundDrawable =
          new SelectionForegroundDrawable(scaleHeight(8),
              Math.max(1, scaleHeight(2)),
              Math.max(1, scaleHeight(1)));
      foregroundDrawable.setSelected(true);
      view.setForeground(foregroundDrawable);
      TextView badgeText = (TextView) view;
      badgeText.setCompoundDrawablePadding(
          badgeText.length() != 0 ? scaleWidth(5) : 0);
    } else if (view.getForeground() instanceof SelectionForegroundDrawable) {
      SelectionForegroundDrawable currentForeground =
          (SelectionForegroundDrawable) view.getForeground();
      SelectionForegroundDrawable sDrawable =
          new SelectionForegroundDrawable(scaleHeight(8),
              Math.max(1, scaleHeight(2)),
              Math.max(1, scaleHeight(1)));
      sDrawable.setSelected(currentForeground.selected);
      view.setForeground(sDrawable);
    }

    // The selected-count badge gets a primary-colored background with a scaled 15 radius and a
    // border at least 1 px wide, replacing the bg_split_selected_count_badge resource set in
    // buildLayout.
    if (view.getId() == R.id.lblSelectedCountBadge) {
      GradientDrawable countBackground = new GradientDrawable();
      countBackground
          .setColor(themedContext.getColor(R.color.colorPrimary));
      countBackground.setCornerRadius(scaleHeight(15));
      countBackground.setStroke(
          Math.max(1, scaleHeight(1)), -656897);
      view.setBackground(countBackground);
    }
  }

  /**
   * Assembles the whole screen and returns its root RelativeLayout. Inside it, the FrameLayout
   * splitMinimalRoot holds a vertical column of header, content and bottom buttons, followed by
   * suggestion lists, popups and overlays; FrameLayout draws later children over earlier ones, so
   * those cover the column when shown. Hidden 1x1 helper views and the score screen sit directly
   * in the root. Sizes are raw pixel values, and onViewBound scales drawables afterwards.
   */
  @Override
  public final RelativeLayout buildLayout() {
    ContextThemeWrapper context = themedContext;
    RelativeLayout root =
        new RelativeLayout(context);
    root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

    FrameLayout contentRoot = new FrameLayout(context);
    contentRoot.setPadding(0, 0, 0, 0);
    contentRoot.setBackgroundColor(Color.parseColor("#212121"));
    contentRoot.setId(R.id.splitMinimalRoot);
    root.addView(contentRoot, new RelativeLayout.LayoutParams(-1, -1));

    LinearLayout contentLayout = new LinearLayout(context);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentRoot.addView(contentLayout,
        new FrameLayout.LayoutParams(-1, -1));

    // Header 162 px high with 22 px side padding: the hidden karaoke filter at the right, the tab
    // row along the top and three search boxes under the tabs.
    RelativeLayout headerRow = new RelativeLayout(context);
    headerRow.setPadding(0, 0, 0, 0);
    headerRow.setBackgroundColor(Color.parseColor("#212121"));
    headerRow.setId(R.id.headerYouTube);
    headerRow.setPadding(22, 10, 22, 12);
    headerRow.setLayoutParams(
        new LinearLayout.LayoutParams(-1, 162));

    // The karaoke filter, a label plus a checked CustomSwitchButton, sits in a 1x1 px GONE
    // container aligned right by rule 11, so it adds nothing to the visible header.
    LinearLayout ufLayout = new LinearLayout(context);
    ufLayout.setId(R.id.filterYouTube);
    ufLayout.setClickable(true);
    ufLayout.setGravity(17);
    ufLayout.setOrientation(LinearLayout.HORIZONTAL);
    ufLayout.setSoundEffectsEnabled(false);
    ufLayout.setVisibility(View.GONE);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
    layoutParams.addRule(11);
    headerRow.addView(ufLayout, layoutParams);

    AppCompatTextView appCompatTextView =
        new AppCompatTextView(context, null);
    appCompatTextView.setText("KARAOKE");
    appCompatTextView.setTextColor(context.getColor(R.color.white));
    appCompatTextView.setTextSize(0, 18.0F);
    appCompatTextView.setTypeface(appCompatTextView.getTypeface(),
        Typeface.BOLD);
    ufLayout.addView(appCompatTextView,
        new LinearLayout.LayoutParams(-2, -2));

    CustomSwitchButton customSwitchButton =
        new CustomSwitchButton(context);
    customSwitchButton.setId(R.id.cbKaraoke);
    customSwitchButton.setChecked(true);
    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
    layoutParams3.setMargins(12, 0, 0, 0);
    ufLayout.addView(customSwitchButton, layoutParams3);

    // Tab row 68 px high pinned to the top by rule 10; its id layoutSearchTabs is what the search
    // boxes reference with rule 3 (BELOW).
    LinearLayout tabsDock = new LinearLayout(context);
    tabsDock.setId(R.id.layoutSearchTabs);
    tabsDock.setGravity(17);
    tabsDock.setOrientation(LinearLayout.HORIZONTAL);
    RelativeLayout.LayoutParams layoutParams5 =
        new RelativeLayout.LayoutParams(-1, 68);
    layoutParams5.addRule(10);
    headerRow.addView(tabsDock, layoutParams5);

    // Each tab is a zero-width FrameLayout with weight 1, so the visible tabs split the row
    // evenly; the HDD tab starts GONE, leaving YouTube and SoundCloud at half each. onViewBound
    // later gives all three a RoundedGradientDrawable foreground.
    FrameLayout frameLayout = new FrameLayout(context);
    frameLayout.setId(R.id.btnTabHDD);
    frameLayout.setBackgroundResource(R.drawable.bg_split_search_tab);
    frameLayout.setClickable(true);
    frameLayout.setFocusable(true);
    frameLayout.setSoundEffectsEnabled(false);
    frameLayout.setVisibility(View.GONE);
    tabsDock.addView(frameLayout,
        new LinearLayout.LayoutParams(0, -1, 1.0F));

    LinearLayout layoutHddTab = new LinearLayout(context);
    layoutHddTab.setGravity(17);
    layoutHddTab.setOrientation(LinearLayout.HORIZONTAL);
    layoutHddTab.setPadding(8, 0, 8, 0);
    // The tab's content wraps its width and is centered (gravity 17) in the tab, with the icon
    // from ViewUtils.createSourceTabIcon ahead of the label.
    frameLayout.addView(layoutHddTab,
        new android.widget.FrameLayout.LayoutParams(-2, -1, 17));

    layoutHddTab.addView(ViewUtils.createSourceTabIcon(context,
        R.drawable.ic_landscape_karaoke));
    AppCompatTextView hddTabLabel =
        new AppCompatTextView(context, null);
    hddTabLabel.setIncludeFontPadding(false);
    hddTabLabel.setText("KARAOKE");
    hddTabLabel.setTextColor(context.getColor(R.color.white));
    hddTabLabel.setTextSize(0, 20.0F);
    hddTabLabel.setTypeface(hddTabLabel.getTypeface(), Typeface.BOLD);
    android.widget.LinearLayout.LayoutParams layoutParams4 =
        new LinearLayout.LayoutParams(-2, -2);
    // Gravity 16 is CENTER_VERTICAL, lining the label up with the icon;
    // setIncludeFontPadding(false) drops the extra font padding so the centering uses the text's
    // own height.
    layoutParams4.gravity = 16;
    layoutParams4.leftMargin = 6;
    layoutHddTab.addView(hddTabLabel, layoutParams4);

    FrameLayout btnTabUaTab = new FrameLayout(context);
    btnTabUaTab.setPadding(0, 0, 0, 0);
    btnTabUaTab.setBackgroundResource(R.drawable.bg_split_search_tab);
    btnTabUaTab.setId(R.id.btnTabYouTube);
    btnTabUaTab.setClickable(true);
    btnTabUaTab.setFocusable(true);
    btnTabUaTab.setSoundEffectsEnabled(false);
    tabsDock.addView(btnTabUaTab,
        new LinearLayout.LayoutParams(0, -1, 1.0F));

    LinearLayout layoutUaTab = new LinearLayout(context);
    layoutUaTab.setGravity(17);
    layoutUaTab.setOrientation(LinearLayout.HORIZONTAL);
    layoutUaTab.setPadding(8, layoutUaTab.getPaddingTop(), 8,
        layoutUaTab.getPaddingBottom());
    android.widget.FrameLayout.LayoutParams layoutParamsUaTab =
        new android.widget.FrameLayout.LayoutParams(-2, -1);
    layoutParamsUaTab.gravity = 17;
    btnTabUaTab.addView(layoutUaTab, layoutParamsUaTab);

    layoutUaTab.addView(
        ViewUtils.createSourceTabIcon(context, R.drawable.ic_landscape_youtube));

    AppCompatTextView yToutubeTextKaraoke =
        new AppCompatTextView(context, null);
    yToutubeTextKaraoke.setId(R.id.lblTabYouTube);
    yToutubeTextKaraoke.setIncludeFontPadding(false);
    yToutubeTextKaraoke.setText("YOUTUBE");
    yToutubeTextKaraoke.setTextColor(context.getColor(R.color.white));
    yToutubeTextKaraoke.setTextSize(0, 20.0F);
    yToutubeTextKaraoke.setTypeface(yToutubeTextKaraoke.getTypeface(),
        Typeface.BOLD);
    android.widget.LinearLayout.LayoutParams layoutParams11 =
        new LinearLayout.LayoutParams(-2, -2);
    layoutParams11.gravity = 16;
    layoutParams11.setMargins(6, 0, 0, 0);
    layoutUaTab.addView(yToutubeTextKaraoke, layoutParams11);

    FrameLayout btnTabSoundCloud = new FrameLayout(context);
    btnTabSoundCloud.setPadding(0, 0, 0, 0);
    btnTabSoundCloud.setBackgroundResource(R.drawable.bg_split_search_tab);
    btnTabSoundCloud.setId(R.id.btnTabSoundCloud);
    btnTabSoundCloud.setClickable(true);
    btnTabSoundCloud.setFocusable(true);
    btnTabSoundCloud.setSoundEffectsEnabled(false);
    tabsDock.addView(btnTabSoundCloud,
        new LinearLayout.LayoutParams(0, -1, 1.0F));

    LinearLayout layoutSoundCloudTab = new LinearLayout(context);
    layoutSoundCloudTab.setGravity(17);
    layoutSoundCloudTab.setOrientation(LinearLayout.HORIZONTAL);
    layoutSoundCloudTab.setPadding(8, layoutSoundCloudTab.getPaddingTop(), 8,
        layoutSoundCloudTab.getPaddingBottom());
    android.widget.FrameLayout.LayoutParams layoutParams5a =
        new android.widget.FrameLayout.LayoutParams(-2, -1);
    layoutParams5a.gravity = 17;
    btnTabSoundCloud.addView(layoutSoundCloudTab, layoutParams5a);

    layoutSoundCloudTab.addView(
        ViewUtils.createSourceTabIcon(context, R.drawable.ic_soundcloud_vector));

    AppCompatTextView vSoundCloudTextKaraoke =
        new AppCompatTextView(context, null);
    vSoundCloudTextKaraoke.setId(R.id.lblTabSoundCloud);
    vSoundCloudTextKaraoke.setIncludeFontPadding(false);
    vSoundCloudTextKaraoke.setText("SOUNDCLOUD");
    vSoundCloudTextKaraoke.setTextColor(context.getColor(R.color.white));
    vSoundCloudTextKaraoke.setTextSize(0, 20.0F);
    vSoundCloudTextKaraoke.setTypeface(vSoundCloudTextKaraoke.getTypeface(),
        Typeface.BOLD);
    LinearLayout.LayoutParams lLayoutParams12 =
        new LinearLayout.LayoutParams(-2, -2);
    lLayoutParams12.gravity = 16;
    lLayoutParams12.setMargins(6, 0, 0, 0);
    layoutSoundCloudTab.addView(vSoundCloudTextKaraoke, lLayoutParams12);

    // The three search boxes share one placement: 64 px high, 16 px below the tabs, stretched
    // between both side edges by rules 9 and 11. They overlap exactly, so visibility decides which
    // one shows, and only the YouTube box starts visible.
    RelativeLayout searchInputLayout = new RelativeLayout(context);
    searchInputLayout.setPadding(0, 0, 0, 0);
    searchInputLayout.setBackgroundResource(R.drawable.bg_split_search);
    searchInputLayout.setId(R.id.layoutSearchInput);
    searchInputLayout.setVisibility(View.GONE);
    searchInputLayout.setPadding(6, searchInputLayout.getPaddingTop(), 6,
        searchInputLayout.getPaddingBottom());
    // layoutParams5 is pointed at a new object rather than edited, because the earlier instance
    // still belongs to the tab row.
    layoutParams5 = new RelativeLayout.LayoutParams(-1, 64);
    layoutParams5.setMargins(0, 16, 0, 0);
    layoutParams5.addRule(9);
    layoutParams5.addRule(11);
    layoutParams5.addRule(3, R.id.layoutSearchTabs);
    headerRow.addView(searchInputLayout, layoutParams5);

    // Search button at the left (rules 9 and 15), 56 px wide and full height, with its icon
    // centered inside 14 px of padding.
    IconButton voiceSearchImageButton =
        new IconButton(context, null, android.R.attr.borderlessButtonStyle);
    voiceSearchImageButton.setScaleType(ScaleType.CENTER);
    voiceSearchImageButton.setId(R.id.btnSearch);
    voiceSearchImageButton.setScaleType(ScaleType.CENTER_INSIDE);
    voiceSearchImageButton.setImageResource(R.drawable.ic_split_search_textbox);
    voiceSearchImageButton.setPadding(14, 14, 14, 14);
    RelativeLayout.LayoutParams imageVoiceSearchTextBoxParam = new RelativeLayout.LayoutParams(56, -1);
    imageVoiceSearchTextBoxParam.addRule(9);
    imageVoiceSearchTextBoxParam.addRule(15);

    searchInputLayout.addView(voiceSearchImageButton,
        imageVoiceSearchTextBoxParam);

    // Clear button mirrors the search button at the right edge (rules 11 and 15).
    IconButton imageDeleteButton =
        new IconButton(context, null, android.R.attr.borderlessButtonStyle);
    imageDeleteButton.setScaleType(ScaleType.CENTER);
    imageDeleteButton.setId(R.id.btnDelete);
    imageDeleteButton.setScaleType(ScaleType.CENTER_INSIDE);
    imageDeleteButton.setImageResource(R.drawable.ic_split_clear_textbox);
    imageDeleteButton.setPadding(14, 14, 14, 14);
    RelativeLayout.LayoutParams imageVoiceDeleteTextBoxParam =
        new RelativeLayout.LayoutParams(56, -1);
    imageVoiceDeleteTextBoxParam.addRule(11);
    imageVoiceDeleteTextBoxParam.addRule(15);

    searchInputLayout.addView(imageDeleteButton,
        imageVoiceDeleteTextBoxParam);

    // The field fills the space between the search button (rule 1, RIGHT_OF) and the clear button
    // (rule 0, LEFT_OF), keeps to one line and accepts at most 50 characters through LengthFilter,
    // which cuts longer input at 50.
    SearchEditText2 searchEditText =
        new SearchEditText2(context, null);
    searchEditText.setPadding(0, 0, 0, 0);
    searchEditText.setBackgroundResource(android.R.color.transparent);
    searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    searchEditText.setId(R.id.txtSearch);
    searchEditText.setHint(context.getString(R.string.search_song_hint));
    searchEditText.setImeOptions(268435459);
    searchEditText.setFilters(
        new InputFilter[] { new InputFilter.LengthFilter(50) });
    searchEditText.setSingleLine(true);
    searchEditText.setTextColor(context.getColor(R.color.white));
    searchEditText.setHintTextColor(Color.parseColor("#7A7A7A"));
    searchEditText.setTextSize(0, 24.0F);
    searchEditText.setPadding(6,
        searchEditText.getPaddingTop(), 8,
        searchEditText.getPaddingBottom());
    RelativeLayout.LayoutParams layoutParams12 =
        new RelativeLayout.LayoutParams(-1, -1);
    layoutParams12.addRule(15);
    layoutParams12.addRule(0, R.id.btnDelete);
    layoutParams12.addRule(1, R.id.btnSearch);
    searchInputLayout.addView(searchEditText, layoutParams12);

    // The YouTube box repeats that structure with its own ids for button, clear button and field,
    // so each source has its own query field.
    RelativeLayout youTubeSearchLayout = new RelativeLayout(context);
    youTubeSearchLayout.setPadding(0, 0, 0, 0);
    youTubeSearchLayout.setBackgroundResource(R.drawable.bg_split_search);
    youTubeSearchLayout.setId(R.id.layoutSearchYouTubeInput);
    youTubeSearchLayout.setPadding(6, youTubeSearchLayout.getPaddingTop(), 6,
        youTubeSearchLayout.getPaddingBottom());
    layoutParams5 = new RelativeLayout.LayoutParams(-1, 64);
    layoutParams5.setMargins(0, 16, 0, 0);
    layoutParams5.addRule(9);
    layoutParams5.addRule(11);
    layoutParams5.addRule(3, R.id.layoutSearchTabs);
    headerRow.addView(youTubeSearchLayout, layoutParams5);

    IconButton imageSearchYouTubeTextBoxButton =
        new IconButton(context, null, android.R.attr.borderlessButtonStyle);
    imageSearchYouTubeTextBoxButton.setScaleType(ScaleType.CENTER);
    imageSearchYouTubeTextBoxButton.setId(R.id.btnSearchYouTube);
    imageSearchYouTubeTextBoxButton.setScaleType(ScaleType.CENTER_INSIDE);
    imageSearchYouTubeTextBoxButton.setImageResource(R.drawable.ic_split_search_textbox);
    imageSearchYouTubeTextBoxButton.setPadding(14, 14, 14, 14);
    RelativeLayout.LayoutParams imageSearchYouTubeTextBoxParam =
        new RelativeLayout.LayoutParams(56, -1);
    imageSearchYouTubeTextBoxParam.addRule(9);
    imageSearchYouTubeTextBoxParam.addRule(15);

    youTubeSearchLayout
        .addView(imageSearchYouTubeTextBoxButton, imageSearchYouTubeTextBoxParam);

    IconButton imageDeleteYouTubeButton =
        new IconButton(context, null, android.R.attr.borderlessButtonStyle);
    imageDeleteYouTubeButton.setScaleType(ScaleType.CENTER);
    imageDeleteYouTubeButton.setId(R.id.btnDeleteYouTube);
    imageDeleteYouTubeButton.setScaleType(ScaleType.CENTER_INSIDE);
    imageDeleteYouTubeButton.setImageResource(R.drawable.ic_split_clear_textbox);
    imageDeleteYouTubeButton.setPadding(14, 14, 14, 14);
    RelativeLayout.LayoutParams imageDeleteYouTubeParam =
        new RelativeLayout.LayoutParams(56, -1);
    imageDeleteYouTubeParam.addRule(11);
    imageDeleteYouTubeParam.addRule(15);
    youTubeSearchLayout.addView(imageDeleteYouTubeButton, imageDeleteYouTubeParam);

    SearchEditText2 searchYouTubeEditText =
        new SearchEditText2(context, null);
    searchYouTubeEditText.setPadding(0, 0, 0, 0);
    searchYouTubeEditText.setBackgroundResource(android.R.color.transparent);
    searchYouTubeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    searchYouTubeEditText.setId(R.id.txtSearchYouTube);
    searchYouTubeEditText.setHint(R.string.search_youtube_song_hint);
    searchYouTubeEditText.setImeOptions(268435459);
    searchYouTubeEditText.setFilters(
        new InputFilter[] { new InputFilter.LengthFilter(50) });
    searchYouTubeEditText.setSingleLine(true);
    searchYouTubeEditText.setTextColor(context.getColor(R.color.white));
    searchYouTubeEditText.setHintTextColor(Color.parseColor("#7A7A7A"));
    searchYouTubeEditText.setTextSize(0, 24.0F);
    searchYouTubeEditText.setPadding(6,
        searchYouTubeEditText.getPaddingTop(), 8,
        searchYouTubeEditText.getPaddingBottom());
    RelativeLayout.LayoutParams txtSearchYouTubeParam = new RelativeLayout.LayoutParams(-1,
        -1);
    txtSearchYouTubeParam.addRule(15);
    txtSearchYouTubeParam.addRule(0, R.id.btnDeleteYouTube);
    txtSearchYouTubeParam.addRule(1, R.id.btnSearchYouTube);
    youTubeSearchLayout.addView(searchYouTubeEditText, txtSearchYouTubeParam);

    // SoundCloud box with the same layout again; input type 1 is InputType.TYPE_CLASS_TEXT, the
    // value the other two fields name.
    RelativeLayout soundCloudSearchLayout = new RelativeLayout(context);
    soundCloudSearchLayout.setPadding(0, 0, 0, 0);
    soundCloudSearchLayout.setBackgroundResource(R.drawable.bg_split_search);
    soundCloudSearchLayout.setId(R.id.layoutSearchSoundCloudInput);
    soundCloudSearchLayout.setVisibility(View.GONE);
    soundCloudSearchLayout.setPadding(6, soundCloudSearchLayout.getPaddingTop(), 6,
        soundCloudSearchLayout.getPaddingBottom());
    RelativeLayout.LayoutParams layoutParams13 =
        new RelativeLayout.LayoutParams(-1, 64);
    layoutParams13.setMargins(0, 16, 0, 0);
    layoutParams13.addRule(9);
    layoutParams13.addRule(11);
    layoutParams13.addRule(3, R.id.layoutSearchTabs);
    headerRow.addView(soundCloudSearchLayout, layoutParams13);

    IconButton soundCloudSearchButton =
        new IconButton(context, null, android.R.attr.borderlessButtonStyle);
    soundCloudSearchButton.setScaleType(ScaleType.CENTER);
    soundCloudSearchButton.setId(R.id.btnSearchSoundCloud);
    soundCloudSearchButton.setScaleType(ScaleType.CENTER_INSIDE);
    soundCloudSearchButton.setImageResource(R.drawable.ic_split_search_textbox);
    soundCloudSearchButton.setPadding(14, 14, 14, 14);
    RelativeLayout.LayoutParams layoutParams14 =
        new RelativeLayout.LayoutParams(56, -1);
    layoutParams14.addRule(9);
    layoutParams14.addRule(15);

    soundCloudSearchLayout.addView(soundCloudSearchButton, layoutParams14);

    IconButton soundCloudDeleteButton =
        new IconButton(context, null, android.R.attr.borderlessButtonStyle);
    soundCloudDeleteButton.setScaleType(ScaleType.CENTER);
    soundCloudDeleteButton.setId(R.id.btnDeleteSoundCloud);
    soundCloudDeleteButton.setScaleType(ScaleType.CENTER_INSIDE);
    soundCloudDeleteButton.setImageResource(R.drawable.ic_split_clear_textbox);
    soundCloudDeleteButton.setPadding(14, 14, 14, 14);
    RelativeLayout.LayoutParams layoutParams16 =
        new RelativeLayout.LayoutParams(56, -1);
    layoutParams16.addRule(11);
    layoutParams16.addRule(15);
    soundCloudSearchLayout.addView(soundCloudDeleteButton, layoutParams16);

    SearchEditText2 searchSoundCloudEditText =
        new SearchEditText2(context, null);
    searchSoundCloudEditText.setPadding(0, 0, 0, 0);
    searchSoundCloudEditText.setBackgroundResource(android.R.color.transparent);
    searchSoundCloudEditText.setInputType(1);
    searchSoundCloudEditText.setId(R.id.txtSearchSoundCloud);
    searchSoundCloudEditText.setHint(R.string.search_soundcloud_hint);
    searchSoundCloudEditText.setImeOptions(268435459);
    searchSoundCloudEditText.setFilters(
        new InputFilter[] { new InputFilter.LengthFilter(50) });
    searchSoundCloudEditText.setSingleLine(true);
    searchSoundCloudEditText.setTextColor(context.getColor(R.color.white));
    searchSoundCloudEditText.setHintTextColor(Color.parseColor("#7A7A7A"));
    searchSoundCloudEditText.setTextSize(0, 24.0F);
    searchSoundCloudEditText.setPadding(6,
        searchSoundCloudEditText.getPaddingTop(), 8,
        searchSoundCloudEditText.getPaddingBottom());
    RelativeLayout.LayoutParams layoutParamsSearchSoundCloudParam = new RelativeLayout.LayoutParams(-1,
        -1);
    layoutParamsSearchSoundCloudParam.addRule(15);
    layoutParamsSearchSoundCloudParam.addRule(0, R.id.btnDeleteSoundCloud);
    layoutParamsSearchSoundCloudParam.addRule(1, R.id.btnSearchSoundCloud);
    soundCloudSearchLayout.addView(searchSoundCloudEditText,
        layoutParamsSearchSoundCloudParam);
    contentLayout.addView(headerRow);

    // The content area takes the rest of the column height through weight 1 with zero height; its
    // children overlap in the frame and are switched by visibility.
    FrameLayout mainContent = new FrameLayout(context);
    mainContent.setPadding(0, 0, 0, 0);
    mainContent.setBackgroundColor(Color.parseColor("#212121"));
    contentLayout.addView(mainContent,
        new LinearLayout.LayoutParams(-1, 0, 1.0F));
    // The YouTube result grid is the visible default: 3 stretched columns, 24 px horizontal and 20
    // px vertical spacing, and clipToPadding off so items scroll into the 32 px bottom padding.
    GridView gridView = new GridView(context);
    gridView.setId(R.id.lvSongListYouTube);
    gridView.setClipToPadding(false);
    gridView.setVerticalFadingEdgeEnabled(false);
    gridView.setHorizontalFadingEdgeEnabled(false);
    gridView.setHorizontalSpacing(24);
    gridView.setNumColumns(3);
    gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    gridView.setScrollBarStyle(33554432);
    gridView.setVerticalScrollBarEnabled(true);
    gridView.setHorizontalScrollBarEnabled(false);
    gridView.setSoundEffectsEnabled(false);
    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    gridView.setVerticalSpacing(20);
    gridView.setPadding(22, 0, 22, 32);
    mainContent.addView(gridView,
        new FrameLayout.LayoutParams(-1, -1));

    // The local song grid repeats those settings but starts GONE.
    GridView lvSongList = new GridView(context);
    lvSongList.setId(R.id.lvSongList);
    lvSongList.setClipToPadding(false);
    lvSongList.setVerticalFadingEdgeEnabled(false);
    lvSongList.setHorizontalFadingEdgeEnabled(false);
    lvSongList.setHorizontalSpacing(24);
    lvSongList.setNumColumns(3);
    lvSongList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    lvSongList.setScrollBarStyle(33554432);
    lvSongList.setVerticalScrollBarEnabled(true);
    lvSongList.setHorizontalScrollBarEnabled(false);
    lvSongList.setSoundEffectsEnabled(false);
    lvSongList.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    lvSongList.setVerticalSpacing(20);
    lvSongList.setPadding(22, 0, 22, 32);
    lvSongList.setVisibility(View.GONE);
    mainContent.addView(lvSongList,
        new FrameLayout.LayoutParams(-1, -1));

    // The SoundCloud list uses a transparent 10 px divider, so rows are separated by a gap; it
    // cannot take focus and starts GONE.
    ListView lvSoundCloudSongList = new ListView(context);
    lvSoundCloudSongList.setPadding(0, 0, 0, 0);
    lvSoundCloudSongList.setBackgroundResource(android.R.color.transparent);
    lvSoundCloudSongList.setId(R.id.lvSongListSoundCloud);
    lvSoundCloudSongList.setCacheColorHint(
        context.getColor(android.R.color.transparent));
    lvSoundCloudSongList.setClipChildren(false);
    lvSoundCloudSongList.setClipToPadding(false);
    lvSoundCloudSongList.setDivider(
        context.getDrawable(android.R.color.transparent));
    lvSoundCloudSongList.setDividerHeight(10);
    lvSoundCloudSongList.setVerticalFadingEdgeEnabled(false);
    lvSoundCloudSongList.setHorizontalFadingEdgeEnabled(false);
    lvSoundCloudSongList.setFadingEdgeLength(0);
    lvSoundCloudSongList.setFocusable(false);
    lvSoundCloudSongList.setFocusableInTouchMode(false);
    lvSoundCloudSongList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    lvSoundCloudSongList.setScrollBarStyle(33554432);
    lvSoundCloudSongList.setVerticalScrollBarEnabled(true);
    lvSoundCloudSongList.setHorizontalScrollBarEnabled(false);
    lvSoundCloudSongList.setSoundEffectsEnabled(false);
    lvSoundCloudSongList.setVisibility(View.GONE);
    lvSoundCloudSongList.setPadding(22, 0, 22, 32);
    mainContent.addView(lvSoundCloudSongList,
        new FrameLayout.LayoutParams(-1, -1));

    // No-results panel centered in the content area, with a 24 px message and a 64 px high
    // search_on_youtube button under it; GONE until shown.
    LinearLayout searchOnYouTubeLayout = new LinearLayout(context);
    searchOnYouTubeLayout.setId(R.id.layoutSearchOnYouTube);
    searchOnYouTubeLayout.setOrientation(LinearLayout.VERTICAL);
    searchOnYouTubeLayout.setGravity(17);
    searchOnYouTubeLayout.setPadding(22, 22, 22, 22);
    searchOnYouTubeLayout.setVisibility(View.GONE);

    AppCompatTextView tvNoSong =
        new AppCompatTextView(context, null);
    tvNoSong.setId(R.id.lblNoResults);
    tvNoSong.setTextColor(-1);
    tvNoSong.setTextSize(0, 24.0F);
    tvNoSong.setGravity(17);
    searchOnYouTubeLayout.addView(tvNoSong,
        new LinearLayout.LayoutParams(-1, -2));

    AppCompatButton btnSearchYouTubeButton =
        new AppCompatButton(context, null);
    btnSearchYouTubeButton.setId(R.id.btnSearchOnYouTube);
    btnSearchYouTubeButton.setText(R.string.search_on_youtube);
    btnSearchYouTubeButton.setTextColor(-1);
    btnSearchYouTubeButton.setTextSize(0, 22.0F);
    btnSearchYouTubeButton
        .setBackgroundResource(R.drawable.bg_split_search_tab);
    // Clearing the tint list lets bg_split_search_tab show in its own colors instead of a theme
    // tint.
    btnSearchYouTubeButton.setBackgroundTintList(null);

    android.widget.LinearLayout.LayoutParams layoutParamsSearchYouTubeButton = new LinearLayout.LayoutParams(-2, 64);
    layoutParamsSearchYouTubeButton.topMargin = 16;
    searchOnYouTubeLayout.addView(btnSearchYouTubeButton,
        layoutParamsSearchYouTubeButton);
    mainContent.addView(searchOnYouTubeLayout,
        new android.widget.FrameLayout.LayoutParams(
            -1, -2, 17));
    // The search spinner starts INVISIBLE, which unlike GONE keeps its measured size while hidden.
    View progressBar = new ProgressBar(context, null,
        android.R.attr.progressBarStyle);
    progressBar.setId(R.id.searchProgressBar);
    progressBar.setVisibility(View.INVISIBLE);
    android.widget.FrameLayout.LayoutParams searchPBLayoutParams = new android.widget.FrameLayout.LayoutParams(-2,
        -2);
    searchPBLayoutParams.gravity = 17;
    mainContent.addView(progressBar, searchPBLayoutParams);

    // Playing thumbnail, seek bar, time and up-next label are 1x1 px and hidden; they exist in the
    // tree under their ids but take no visible space in this layout.
    View imgPlayingThumbnail = new ThumbnailView(context);
    imgPlayingThumbnail.setId(R.id.imgPlayingThumbnail);
    imgPlayingThumbnail.setVisibility(View.INVISIBLE);
    android.widget.FrameLayout.LayoutParams imgPlayingThumbnailLayoutParams = new android.widget.FrameLayout.LayoutParams(
        1, 1);
    imgPlayingThumbnailLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    mainContent.addView(imgPlayingThumbnail, imgPlayingThumbnailLayoutParams);

    LinearLayout layoutSeek = new LinearLayout(context);
    layoutSeek.setId(R.id.layoutSeek);
    layoutSeek.setVisibility(View.INVISIBLE);
    mainContent.addView(layoutSeek,
        new android.widget.FrameLayout.LayoutParams(1, 1));

    View seekBar =
        new AppCompatSeekBar(context, null);
    seekBar.setId(R.id.seekBar);
    layoutSeek.addView(seekBar,
        new LinearLayout.LayoutParams(1, 1));

    View lblTime =
        new AppCompatTextView(context, null);
    lblTime.setId(R.id.lblTime);
    layoutSeek.addView(lblTime,
        new LinearLayout.LayoutParams(1, 1));

    View lblUpNext =
        new AppCompatTextView(context, null);
    lblUpNext.setId(R.id.lblUpNext);
    lblUpNext.setVisibility(View.INVISIBLE);
    mainContent.addView(lblUpNext,
        new android.widget.FrameLayout.LayoutParams(1, 1));

    // Bottom row 92 px high with 12 px vertical margins. weightSum 9.2 equals the children's
    // weights: play/pause 1.2, then next, replay, mic, volume down, volume up, room control, the
    // selected-count frame and settings at 1.0 each (8.0), and the hidden VJ button at 0.
    LinearLayout btnsRow = new LinearLayout(context);
    btnsRow.setPadding(0, 0, 0, 0);
    btnsRow.setBackgroundColor(Color.parseColor("#212121"));
    btnsRow.setId(R.id.splitBottomControls);
    btnsRow.setOrientation(LinearLayout.HORIZONTAL);
    btnsRow.setWeightSum(9.2F);
    btnsRow.setPadding(12, 8, 12, 8);
    ViewGroup.MarginLayoutParams layoutParamsLayoutBtns = new LinearLayout.LayoutParams(-1, 92);
    layoutParamsLayoutBtns.setMargins(0, 12, 0, 12);
    btnsRow.setLayoutParams(layoutParamsLayoutBtns);

    // Each bottom button is a centered FlatButton with up to two lines of 12 px text, an icon from
    // ViewUtils.setStartIcon and 2 px drawable padding, and a 6 px right margin before the next
    // one. onViewBound later replaces the background with a ButtonDrawable border and rescales
    // text size and drawable padding.
    FlatButton btnPlayPause = new FlatButton(context);
    btnPlayPause.setPadding(0, 0, 0, 0);
    btnPlayPause.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnPlayPause.setId(R.id.btnPlayPause);
    btnPlayPause.setGravity(17);
    btnPlayPause.setMaxLines(2);
    btnPlayPause.setSoundEffectsEnabled(true);
    btnPlayPause.setText(R.string.btn_play_text);
    btnPlayPause.setTextColor(context.getColor(R.color.white));
    btnPlayPause.setTextSize(0, 12.0F);
    ViewUtils.setStartIcon(btnPlayPause, R.drawable.ic_landscape_pause);
    btnPlayPause.setCompoundDrawablePadding(2);
    ViewGroup.MarginLayoutParams layoutParamsPlay = new LinearLayout.LayoutParams(0, -1, 1.2F);
    layoutParamsPlay.setMargins(0, 0, 6, 0);
    btnsRow.addView(btnPlayPause, layoutParamsPlay);

    FlatButton btnNext =
        new FlatButton(context);
    btnNext.setPadding(0, 0, 0, 0);
    btnNext.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnNext.setId(R.id.btnNext);
    btnNext.setGravity(17);
    btnNext.setMaxLines(2);
    btnNext.setSoundEffectsEnabled(true);
    btnNext.setText(R.string.btn_next_text);
    btnNext.setTextColor(context.getColor(R.color.white));
    btnNext.setTextSize(0, 12.0F);
    ViewUtils.setStartIcon(btnNext, R.drawable.ic_landscape_next);
    btnNext.setCompoundDrawablePadding(2);
    ViewGroup.MarginLayoutParams layoutParamsNext = new LinearLayout.LayoutParams(0, -1,
        1.0F);
    layoutParamsNext.setMargins(0, 0, 6, 0);
    btnsRow.addView(btnNext, layoutParamsNext);

    FlatButton btnReplay =
        new FlatButton(context);
    btnReplay.setPadding(0, 0, 0, 0);
    btnReplay.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnReplay.setId(R.id.btnReplay);
    btnReplay.setGravity(17);
    btnReplay.setMaxLines(2);
    btnReplay.setSoundEffectsEnabled(true);
    btnReplay.setText(R.string.btn_replay_text);
    btnReplay.setTextColor(context.getColor(R.color.white));
    btnReplay.setTextSize(0, 12.0F);
    ViewUtils.setStartIcon(btnReplay, R.drawable.ic_landscape_replay);
    btnReplay.setCompoundDrawablePadding(2);
    ViewGroup.MarginLayoutParams layoutParamsReplay = new LinearLayout.LayoutParams(0, -1,
        1.0F);
    layoutParamsReplay.setMargins(0, 0, 6, 0);
    btnsRow.addView(btnReplay, layoutParamsReplay);

    FlatButton btnMic =
        new FlatButton(context);
    btnMic.setPadding(0, 0, 0, 0);
    btnMic.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnMic.setId(R.id.btnMic);
    btnMic.setGravity(17);
    btnMic.setMaxLines(2);
    btnMic.setSoundEffectsEnabled(true);
    btnMic.setText(R.string.btn_mic_text);
    btnMic.setTextColor(context.getColor(R.color.white));
    btnMic.setTextSize(0, 12.0F);
    ViewUtils.setStartIcon(btnMic, R.drawable.ic_landscape_mic);
    btnMic.setCompoundDrawablePadding(2);
    ViewGroup.MarginLayoutParams layoutParamsMic = new LinearLayout.LayoutParams(0, -1,
        1.0F);
    layoutParamsMic.setMargins(0, 0, 6, 0);
    btnsRow.addView(btnMic, layoutParamsMic);

    FlatButton btnVolumeDown = new FlatButton(context);
    btnVolumeDown.setPadding(0, 0, 0, 0);
    btnVolumeDown.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnVolumeDown.setId(R.id.btnVolumeDown);
    btnVolumeDown.setGravity(17);
    btnVolumeDown.setMaxLines(2);
    btnVolumeDown.setSoundEffectsEnabled(true);
    btnVolumeDown.setText(R.string.btn_volume_down_text);
    btnVolumeDown.setTextColor(context.getColor(R.color.white));
    btnVolumeDown.setTextSize(0, 12.0F);
    ViewUtils.setStartIcon(btnVolumeDown, R.drawable.ic_landscape_volume_down);
    btnVolumeDown.setCompoundDrawablePadding(2);
    ViewGroup.MarginLayoutParams layoutParamsVolumeDown = new LinearLayout.LayoutParams(
        0, -1, 1.0F);
    layoutParamsVolumeDown.setMargins(0, 0, 6, 0);
    btnsRow.addView(btnVolumeDown, layoutParamsVolumeDown);

    FlatButton btnVolumeUp =
        new FlatButton(context);
    btnVolumeUp.setPadding(0, 0, 0, 0);
    btnVolumeUp.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnVolumeUp.setId(R.id.btnVolumeUp);
    btnVolumeUp.setGravity(17);
    btnVolumeUp.setMaxLines(2);
    btnVolumeUp.setSoundEffectsEnabled(true);
    btnVolumeUp.setText(R.string.btn_volume_up_text);
    btnVolumeUp.setTextColor(context.getColor(R.color.white));
    btnVolumeUp.setTextSize(0, 12.0F);
    ViewUtils.setStartIcon(btnVolumeUp, R.drawable.ic_landscape_volume_up);
    btnVolumeUp.setCompoundDrawablePadding(2);
    ViewGroup.MarginLayoutParams layoutParamsVolumeUp = new LinearLayout.LayoutParams(
        0, -1, 1.0F);
    layoutParamsVolumeUp.setMargins(0, 0, 6, 0);
    btnsRow.addView(btnVolumeUp, layoutParamsVolumeUp);

    // The VJ theme button starts GONE with weight 0 and no margin, so it takes no room in the row.
    FlatButton btnThemePopup =
        new FlatButton(context);
    btnThemePopup.setPadding(0, 0, 0, 0);
    btnThemePopup.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnThemePopup.setId(R.id.btnOpenThemePopup);
    btnThemePopup.setGravity(17);
    btnThemePopup.setMaxLines(2);
    btnThemePopup.setSoundEffectsEnabled(true);
    btnThemePopup.setText("VJ");
    btnThemePopup.setTextColor(context.getColor(R.color.white));
    btnThemePopup.setTextSize(0, 12.0F);
    btnThemePopup.setVisibility(View.GONE);
    ViewUtils.setStartIcon(btnThemePopup, R.drawable.ic_split_bottom_theme);
    btnThemePopup.setCompoundDrawablePadding(2);
    ViewGroup.MarginLayoutParams layoutParamsThemePopup = new LinearLayout.LayoutParams(
        0, -1, 0.0F);
    layoutParamsThemePopup.setMargins(0, 0, 0, 0);
    btnsRow.addView(btnThemePopup, layoutParamsThemePopup);

    FlatButton btnRoomControlPopup = new FlatButton(context);
    btnRoomControlPopup.setPadding(0, 0, 0, 0);
    btnRoomControlPopup.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnRoomControlPopup.setId(R.id.btnOpenRoomControlPopup);
    btnRoomControlPopup.setGravity(17);
    btnRoomControlPopup.setMaxLines(2);
    btnRoomControlPopup.setSoundEffectsEnabled(true);
    btnRoomControlPopup.setText(R.string.room_control);
    btnRoomControlPopup.setTextColor(context.getColor(R.color.white));
    btnRoomControlPopup.setTextSize(0, 12.0F);
    ViewUtils.setStartIcon(btnRoomControlPopup, R.drawable.ic_landscape_room);
    btnRoomControlPopup.setCompoundDrawablePadding(2);
    ViewGroup.MarginLayoutParams layoutParamsRoomControlPopup = new LinearLayout.LayoutParams(
        0, -1, 1.0F);
    layoutParamsRoomControlPopup.setMargins(0, 0, 6, 0);
    btnsRow.addView(btnRoomControlPopup,
        layoutParamsRoomControlPopup);

    // The selected-songs button sits inside a FrameLayout that holds its slot in the row, so the
    // count badge can be layered over the button's top-right corner.
    FrameLayout selectedCountAnchor =
        new FrameLayout(context);
    ViewGroup.MarginLayoutParams layoutParamsSelectedCount = new LinearLayout.LayoutParams(
        0, -1, 1.0F);
    layoutParamsSelectedCount.setMargins(0, 0, 6, 0);
    btnsRow.addView(selectedCountAnchor,
        layoutParamsSelectedCount);

    FlatButton btnSelectedSongGridPopup =
        new FlatButton(context);
    btnSelectedSongGridPopup.setPadding(0, 0, 0, 0);
    btnSelectedSongGridPopup.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnSelectedSongGridPopup.setId(R.id.btnOpenSelectedPopup);
    btnSelectedSongGridPopup.setGravity(17);
    btnSelectedSongGridPopup.setMaxLines(2);
    btnSelectedSongGridPopup.setSoundEffectsEnabled(true);
    btnSelectedSongGridPopup.setText(R.string.selected_songs);
    btnSelectedSongGridPopup.setTextColor(
        context.getColor(R.color.white));
    btnSelectedSongGridPopup.setTextSize(0, 12.0F);
    ViewUtils.setStartIcon(btnSelectedSongGridPopup,
        R.drawable.ic_landscape_selected);
    btnSelectedSongGridPopup.setCompoundDrawablePadding(2);
    selectedCountAnchor.addView(btnSelectedSongGridPopup,
        new FrameLayout.LayoutParams(
            -1, -1));
    // Count badge: 30x30 px at TOP | RIGHT with 2 px margins, text "0" at start, elevation 6 so it
    // draws above the button, and accessibility importance 2 (IMPORTANT_FOR_ACCESSIBILITY_NO) so
    // screen readers skip it.
    AppCompatTextView lblSelectedCountBadge =
        new AppCompatTextView(context, null);
    lblSelectedCountBadge.setPadding(0, 0, 0, 0);
    lblSelectedCountBadge
        .setBackgroundResource(R.drawable.bg_split_selected_count_badge);
    lblSelectedCountBadge.setId(R.id.lblSelectedCountBadge);
    lblSelectedCountBadge.setElevation(6.0F);
    lblSelectedCountBadge.setGravity(17);
    lblSelectedCountBadge.setTextColor(
        context.getColor(R.color.white));
    lblSelectedCountBadge.setTextSize(0, 13.0F);
    lblSelectedCountBadge.setTypeface(
        lblSelectedCountBadge.getTypeface(), Typeface.BOLD);
    lblSelectedCountBadge.setText("0");
    lblSelectedCountBadge.setImportantForAccessibility(
        2);
    android.widget.FrameLayout.LayoutParams lblSelectedCountBadgeLayoutParams = new android.widget.FrameLayout.LayoutParams(
        30, 30);
    lblSelectedCountBadgeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
    lblSelectedCountBadgeLayoutParams.setMargins(0, 2, 2, 0);
    selectedCountAnchor.addView(lblSelectedCountBadge,
        lblSelectedCountBadgeLayoutParams);

    FlatButton btnOpenSettingsButton =
        new FlatButton(context);
    btnOpenSettingsButton.setPadding(0, 0, 0, 0);
    btnOpenSettingsButton.setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnOpenSettingsButton.setId(R.id.btnOpenSettings);
    btnOpenSettingsButton.setGravity(17);
    btnOpenSettingsButton.setMaxLines(2);
    btnOpenSettingsButton.setSoundEffectsEnabled(true);
    btnOpenSettingsButton.setText(R.string.settings);
    btnOpenSettingsButton.setTextColor(
        context.getColor(R.color.white));
    btnOpenSettingsButton.setTextSize(0, 12.0F);
    ViewUtils.setStartIcon(btnOpenSettingsButton, R.drawable.ic_landscape_settings);
    btnOpenSettingsButton.setCompoundDrawablePadding(2);
    btnsRow.addView(btnOpenSettingsButton,
        new LinearLayout.LayoutParams(
            0, -1, 1.0F));

    contentLayout.addView(btnsRow);
    // Two suggestion lists, each full width, 240 px high and GONE, are added to splitMinimalRoot
    // after the column so they draw over it, with elevation 8 for a shadow. Their FrameLayout
    // parent is what positionListBelow requires before it moves a list under an anchor.
    ListView lvSuggestion2 = new ListView(context);
    lvSuggestion2.setPadding(0, 0, 0, 0);
    lvSuggestion2.setBackgroundColor(Color.parseColor("#212121"));
    lvSuggestion2.setId(R.id.lvSuggestion2);
    lvSuggestion2.setCacheColorHint(
        context.getColor(android.R.color.transparent));
    lvSuggestion2.setDivider(null);
    lvSuggestion2.setDividerHeight(0);
    lvSuggestion2.setElevation(8.0F);
    lvSuggestion2.setVerticalFadingEdgeEnabled(false);
    lvSuggestion2.setHorizontalFadingEdgeEnabled(false);
    lvSuggestion2.setFadingEdgeLength(0);
    lvSuggestion2.setFocusable(false);
    lvSuggestion2.setFocusableInTouchMode(false);
    lvSuggestion2.setVerticalScrollBarEnabled(false);
    lvSuggestion2.setHorizontalScrollBarEnabled(false);
    lvSuggestion2.setVisibility(View.GONE);
    contentRoot.addView(lvSuggestion2,
        new FrameLayout.LayoutParams(-1, 240));
    final ListView lvSuggestion = new ListView(context);
    lvSuggestion.setPadding(0, 0, 0, 0);
    lvSuggestion.setBackgroundColor(Color.parseColor("#212121"));
    lvSuggestion.setId(R.id.lvSuggestion);
    lvSuggestion.setCacheColorHint(
        context.getColor(android.R.color.transparent));
    lvSuggestion.setDivider(null);
    lvSuggestion.setDividerHeight(0);
    lvSuggestion.setElevation(8.0F);
    lvSuggestion.setVerticalFadingEdgeEnabled(false);
    lvSuggestion.setHorizontalFadingEdgeEnabled(false);
    lvSuggestion.setFadingEdgeLength(0);
    lvSuggestion.setFocusable(false);
    lvSuggestion.setFocusableInTouchMode(false);
    lvSuggestion.setVerticalScrollBarEnabled(false);
    lvSuggestion.setHorizontalScrollBarEnabled(false);
    lvSuggestion.setVisibility(View.GONE);
    contentRoot.addView(lvSuggestion,
        new FrameLayout.LayoutParams(-1, 240));

    // Theme popup: a full-screen dimmed FrameLayout, GONE, holding a clickable card 780 px high
    // centered with 22 px side margins. Because the card is clickable it consumes taps on itself,
    // so they do not reach the backdrop.
    FrameLayout themePopupRoot = new FrameLayout(context);
    themePopupRoot.setPadding(0, 0, 0, 0);
    themePopupRoot.setBackgroundColor(Color.parseColor("#AA000000"));
    themePopupRoot.setId(R.id.layoutThemePopup);
    themePopupRoot.setVisibility(View.GONE);
    themePopupRoot.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    LinearLayout themePopupCard = new LinearLayout(context);
    themePopupCard.setPadding(0, 0, 0, 0);
    themePopupCard.setBackgroundResource(R.drawable.bg_split_popup);
    themePopupCard.setId(R.id.layoutThemePopupContent);
    themePopupCard.setClickable(true);
    themePopupCard.setOrientation(LinearLayout.VERTICAL);
    themePopupCard.setPadding(18, 18, 18, 18);
    android.widget.FrameLayout.LayoutParams layoutParamsThemePopupCard = new android.widget.FrameLayout.LayoutParams(
        -1, 780);
    layoutParamsThemePopupCard.gravity = 17;
    layoutParamsThemePopupCard.setMargins(22, 0, 22, 0);

    themePopupRoot.addView(themePopupCard,
        layoutParamsThemePopupCard);
    // The 56 px header lays out from the right: the close button at the parent's right (rule 11),
    // the random filter LEFT_OF it, and both the title and the play/stop button LEFT_OF the
    // filter. These rules name ids of siblings added later, which RelativeLayout allows because it
    // resolves rules while measuring.
    RelativeLayout themePopupHeader = new RelativeLayout(context);
    themePopupCard.addView(themePopupHeader,
        new LinearLayout.LayoutParams(-1, 56));

    AppCompatTextView lblThemePopupTitleText =
        new AppCompatTextView(context, null);
    lblThemePopupTitleText.setGravity(16);
    lblThemePopupTitleText.setMaxLines(1);
    lblThemePopupTitleText.setText("VJ");
    lblThemePopupTitleText.setTextColor(context.getColor(R.color.white));
    lblThemePopupTitleText.setTextSize(0, 20.0F);
    RelativeLayout.LayoutParams themePopupRandomTextLayoutParams = new RelativeLayout.LayoutParams(
        -1, -1);
    themePopupRandomTextLayoutParams.addRule(0, R.id.filterTheme);
    themePopupHeader.addView(lblThemePopupTitleText,
        themePopupRandomTextLayoutParams);

    LinearLayout themePopupRandomFilterLayout =
        new LinearLayout(context);
    themePopupRandomFilterLayout.setId(R.id.filterTheme);
    themePopupRandomFilterLayout.setClickable(true);
    themePopupRandomFilterLayout.setFocusable(true);
    themePopupRandomFilterLayout.setGravity(17);
    themePopupRandomFilterLayout.setOrientation(LinearLayout.HORIZONTAL);
    RelativeLayout.LayoutParams layoutParamsThemePopupRandomFilterLayout = new RelativeLayout.LayoutParams(
        -2, -1);
    layoutParamsThemePopupRandomFilterLayout.setMargins(0, 0, 12, 0);
    layoutParamsThemePopupRandomFilterLayout
        .addRule(0, R.id.btnCloseThemePopup);
    themePopupHeader.addView(themePopupRandomFilterLayout,
        layoutParamsThemePopupRandomFilterLayout);

    AppCompatTextView lblRandom =
        new AppCompatTextView(context, null);
    lblRandom.setText(R.string.random);
    lblRandom.setTextColor(context.getColor(R.color.white));
    themePopupRandomFilterLayout.addView(lblRandom,
        StringUtils.createTextLayoutParams(lblRandom, 0, 16.0F, -2, -2));
    CustomSwitchButton btnThemeRandomCheckBox =
        new CustomSwitchButton(context);
    btnThemeRandomCheckBox.setId(R.id.cbRandomTheme);
    btnThemeRandomCheckBox.setChecked(false);
    LinearLayout.LayoutParams layoutParamsThemeRandomCheckBox = new LinearLayout.LayoutParams(-2,
        -2);
    layoutParamsThemeRandomCheckBox.setMargins(10, 0, 0, 0);
    themePopupRandomFilterLayout.addView(btnThemeRandomCheckBox,
        layoutParamsThemeRandomCheckBox);

    // Play/stop control is 130x44 px, centered vertically 12 px left of the filter, and starts
    // with a pause icon and the btn_pause_text label.
    LinearLayout themePopupPlayStopButton =
        new LinearLayout(context);
    themePopupPlayStopButton.setPadding(0, 0, 0, 0);
    themePopupPlayStopButton
        .setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    themePopupPlayStopButton.setId(R.id.btnThemePlayStop);
    themePopupPlayStopButton.setClickable(true);
    themePopupPlayStopButton.setFocusable(true);
    themePopupPlayStopButton.setGravity(17);
    themePopupPlayStopButton.setOrientation(LinearLayout.HORIZONTAL);
    themePopupPlayStopButton.setSoundEffectsEnabled(true);
    RelativeLayout.LayoutParams layoutParamsThemePopupPlayStopButton = new RelativeLayout.LayoutParams(
        130, 44);
    layoutParamsThemePopupPlayStopButton.setMargins(0, 0, 12, 0);
    layoutParamsThemePopupPlayStopButton
        .addRule(15);
    layoutParamsThemePopupPlayStopButton
        .addRule(0, R.id.filterTheme);
    themePopupHeader.addView(themePopupPlayStopButton,
        layoutParamsThemePopupPlayStopButton);

    ImageButtonView imgThemePopupPlayStopButton =
        new ImageButtonView(context);
    imgThemePopupPlayStopButton.setId(R.id.imgThemePlayStop);
    imgThemePopupPlayStopButton.setScaleType(ScaleType.CENTER_INSIDE);
    imgThemePopupPlayStopButton.setImageResource(R.drawable.ic_pause_100);
    imgThemePopupPlayStopButton.setPadding(4, 4, 4, 4);
    themePopupPlayStopButton
        .addView(imgThemePopupPlayStopButton,
            new LinearLayout.LayoutParams(
                29, 29));
    AppCompatTextView lblThemePopupPlayStopButton =
        new AppCompatTextView(context, null);
    lblThemePopupPlayStopButton.setId(R.id.lblThemePlayStop);
    lblThemePopupPlayStopButton.setGravity(16);
    lblThemePopupPlayStopButton.setMaxLines(1);
    lblThemePopupPlayStopButton.setText(R.string.btn_pause_text);
    lblThemePopupPlayStopButton.setTextColor(context.getColor(R.color.white));
    LinearLayout.LayoutParams layoutParamsThemePopupPlayStopButtonLbl = StringUtils.createTextLayoutParams(
        lblThemePopupPlayStopButton, 0, 16.0F, -2, -1);
    layoutParamsThemePopupPlayStopButtonLbl.setMargins(4, 0, 0, 0);
    themePopupPlayStopButton
        .addView(lblThemePopupPlayStopButton,
            layoutParamsThemePopupPlayStopButtonLbl);
    IconButton btnCloseThemePopupButton =
        new IconButton(context, null);
    btnCloseThemePopupButton.setScaleType(ScaleType.CENTER);
    btnCloseThemePopupButton.setPadding(0, 0, 0, 0);
    btnCloseThemePopupButton
        .setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnCloseThemePopupButton.setId(R.id.btnCloseThemePopup);
    btnCloseThemePopupButton.setScaleType(ScaleType.CENTER);
    btnCloseThemePopupButton.setImageResource(R.drawable.ic_close_50);
    btnCloseThemePopupButton.setPadding(3, 3, 3, 3);
    RelativeLayout.LayoutParams imgThemePopupCloseButtonParam = new RelativeLayout.LayoutParams(
        56, 56);
    imgThemePopupCloseButtonParam.addRule(11);
    themePopupHeader.addView(btnCloseThemePopupButton,
        imgThemePopupCloseButtonParam);
    // A hidden 1x1 SearchEditText2 and a mask View carry the theme selection ids without taking
    // space in the card.
    View txtThemeSelection =
        new SearchEditText2(context, null);
    txtThemeSelection.setId(R.id.txtThemeSelection);
    txtThemeSelection.setVisibility(View.GONE);
    themePopupCard.addView(txtThemeSelection,
        new LinearLayout.LayoutParams(1, 1));
    View txtThemeSelectionMask = new View(context);
    txtThemeSelectionMask.setId(R.id.txtThemeSelectionMask);
    txtThemeSelectionMask.setVisibility(View.GONE);
    themePopupCard.addView(txtThemeSelectionMask,
        new LinearLayout.LayoutParams(1, 1));
    // Theme grid takes the rest of the card height through weight 1 with the same three-column
    // settings as the song grids, plus an 18 px top margin.
    GridView gvTheme = new GridView(context);
    gvTheme.setId(R.id.gvThemeList);
    gvTheme.setClipToPadding(false);
    gvTheme.setVerticalFadingEdgeEnabled(false);
    gvTheme.setHorizontalFadingEdgeEnabled(false);
    gvTheme.setHorizontalSpacing(24);
    gvTheme.setNumColumns(3);
    gvTheme.setOverScrollMode(View.OVER_SCROLL_NEVER);
    gvTheme.setScrollBarStyle(33554432);
    gvTheme.setVerticalScrollBarEnabled(true);
    gvTheme.setHorizontalScrollBarEnabled(false);
    gvTheme.setSoundEffectsEnabled(false);
    gvTheme.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    gvTheme.setVerticalSpacing(20);
    ViewGroup.MarginLayoutParams layoutParamsGvTheme = new LinearLayout.LayoutParams(-1, 0,
        1.0F);
    layoutParamsGvTheme.setMargins(0, 18, 0, 0);
    themePopupCard.addView(gvTheme, layoutParamsGvTheme);

    contentRoot.addView(themePopupRoot);
    // Room control popup: the same dimmed backdrop and clickable card, 720 px high, with a title,
    // a close button and a ScrollView holding ViewUtils.createCompactRoomControlPanel. onViewBound
    // gives rounded borders to buttons under a layoutRoomControlBody ancestor.
    FrameLayout roomControlPopupRoot =
        new FrameLayout(context);
    roomControlPopupRoot.setPadding(0, 0, 0, 0);
    roomControlPopupRoot.setBackgroundColor(Color.parseColor("#AA000000"));
    roomControlPopupRoot.setId(R.id.layoutRoomControlPopup);
    roomControlPopupRoot.setVisibility(View.GONE);
    roomControlPopupRoot.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    LinearLayout roomControlPopupCard = new LinearLayout(context);
    roomControlPopupCard.setPadding(0, 0, 0, 0);
    roomControlPopupCard.setBackgroundResource(R.drawable.bg_split_popup);
    roomControlPopupCard.setId(R.id.layoutRoomControlPopupContent);
    roomControlPopupCard.setClickable(true);
    roomControlPopupCard.setOrientation(LinearLayout.VERTICAL);
    roomControlPopupCard.setPadding(18, 18, 18, 18);
    android.widget.FrameLayout.LayoutParams layoutParamsRoomControlPopupCard = new android.widget.FrameLayout.LayoutParams(
        -1, 720);
    layoutParamsRoomControlPopupCard.gravity = 17;
    layoutParamsRoomControlPopupCard.setMargins(22, 0, 22, 0);
    roomControlPopupRoot.addView(roomControlPopupCard,
        layoutParamsRoomControlPopupCard);
    RelativeLayout roomControlPopupHeader =
        new RelativeLayout(context);
    roomControlPopupCard.addView(roomControlPopupHeader,
        new LinearLayout.LayoutParams(-1, 56));
    AppCompatTextView lblRoomControlPopupTitle =
        new AppCompatTextView(context, null);
    lblRoomControlPopupTitle.setGravity(16);
    lblRoomControlPopupTitle.setText(R.string.room_control);
    lblRoomControlPopupTitle.setTextColor(context.getColor(R.color.white));
    lblRoomControlPopupTitle.setTextSize(0, 20.0F);
    roomControlPopupHeader.addView(lblRoomControlPopupTitle,
        new RelativeLayout.LayoutParams(
            -2, -1));
    IconButton btnCloseRoomControlPopupButton =
        new IconButton(context, null);
    btnCloseRoomControlPopupButton.setScaleType(ScaleType.CENTER);
    btnCloseRoomControlPopupButton.setPadding(0, 0, 0, 0);
    btnCloseRoomControlPopupButton
        .setBackgroundResource(R.drawable.bg_split_bottom_flat_button);
    btnCloseRoomControlPopupButton.setId(R.id.btnCloseRoomControlPopup);
    btnCloseRoomControlPopupButton.setScaleType(ScaleType.CENTER);
    btnCloseRoomControlPopupButton.setImageResource(R.drawable.ic_close_50);
    btnCloseRoomControlPopupButton.setPadding(3, 3, 3, 3);
    RelativeLayout.LayoutParams btnCloseRoomControlPopupButtonLayoutParams = new RelativeLayout.LayoutParams(
        56, 56);
    btnCloseRoomControlPopupButtonLayoutParams.addRule(11);
    roomControlPopupHeader.addView(btnCloseRoomControlPopupButton,
        btnCloseRoomControlPopupButtonLayoutParams);
    ScrollView svRoomControlPopupContent =
        new ScrollView(context);
    svRoomControlPopupContent.setClipToPadding(false);
    svRoomControlPopupContent.setVerticalFadingEdgeEnabled(false);
    svRoomControlPopupContent.setHorizontalFadingEdgeEnabled(false);
    svRoomControlPopupContent.setFillViewport(false);
    svRoomControlPopupContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
    svRoomControlPopupContent.setVerticalScrollBarEnabled(true);
    svRoomControlPopupContent.setHorizontalScrollBarEnabled(false);
    LinearLayout.LayoutParams layoutParamssvRoomControlPopupContent = new LinearLayout.LayoutParams(
        -1, 0, 1.0F);
    layoutParamssvRoomControlPopupContent.setMargins(0, 12, 0, 0);
    roomControlPopupCard.addView(svRoomControlPopupContent,
        layoutParamssvRoomControlPopupContent);
    svRoomControlPopupContent.addView(
        ViewUtils.createCompactRoomControlPanel(context),
        new android.widget.FrameLayout.LayoutParams(-1, -2));

    // Popups are added in this order, so the selected-songs popup and the EvoHomeClient overlay
    // draw above the room control popup when more than one is visible.
    contentRoot.addView(roomControlPopupRoot);
    contentRoot.addView(ViewUtils.createSelectedPopup(context));
    contentRoot.addView(EvoHomeClient.createOverlay(context));

    // Message view, main progress bar and SurfaceView are 1x1 px at the root's bottom-right (rules
    // 11 and 12) and hidden; the progress bar is also made fully transparent with alpha 0.
    FrameLayout messageView = new FrameLayout(context);
    messageView.setId(R.id.messageView);
    messageView.setVisibility(View.INVISIBLE);
    layoutParams = new RelativeLayout.LayoutParams(1, 1);
    layoutParams.addRule(11);
    layoutParams.addRule(12);
    root.addView(messageView, layoutParams);
    AppCompatTextView lblMessage =
        new AppCompatTextView(context, null);
    lblMessage.setId(R.id.lblMessage);
    messageView.addView(lblMessage,
        new android.widget.FrameLayout.LayoutParams(1, 1));

    View pbMain = new ProgressBar(context, null,
        android.R.attr.progressBarStyle);
    pbMain.setId(R.id.progressBar);
    pbMain.setAlpha(0.0F);
    pbMain.setVisibility(View.INVISIBLE);
    layoutParams = new RelativeLayout.LayoutParams(1, 1);
    layoutParams.addRule(11);
    layoutParams.addRule(12);
    root.addView(pbMain, layoutParams);
    SurfaceView surfaceView =
        new SurfaceView(context);
    surfaceView.setId(R.id.surfaceView);
    surfaceView.setVisibility(View.INVISIBLE);
    layoutParams = new RelativeLayout.LayoutParams(1, 1);
    layoutParams.addRule(11);
    layoutParams.addRule(12);
    root.addView(surfaceView, layoutParams);

    // Score screen fills the root, centered by rule 13 and GONE until shown; its content column is
    // centered vertically with 120 px bottom padding, which lifts the text above the middle.
    RelativeLayout score = new RelativeLayout(context);
    score.setPadding(0, 0, 0, 0);
    score.setBackgroundResource(R.drawable.score_bg_portrait);
    score.setId(R.id.score);
    score.setVisibility(View.GONE);
    layoutParams = new RelativeLayout.LayoutParams(-1, -1);
    layoutParams.addRule(13);
    root.addView(score, layoutParams);
    LinearLayout scoreContent = new LinearLayout(context);
    scoreContent.setGravity(1);
    scoreContent.setOrientation(LinearLayout.VERTICAL);
    scoreContent.setPadding(scoreContent.getPaddingLeft(),
        scoreContent.getPaddingTop(),
        scoreContent.getPaddingRight(), 120);
    layoutParams = new RelativeLayout.LayoutParams(-1, -2);
    layoutParams.addRule(15);
    score.addView(scoreContent, layoutParams);
    // The 120 px red score has a 6 px white glow from setShadowLayer with zero offset; the review
    // text beneath uses a 4 px glow.
    AppCompatTextView lblScore =
        new AppCompatTextView(context, null);
    lblScore.setSingleLine(true);
    lblScore.setId(R.id.lblScore);
    lblScore.setGravity(17);
    lblScore.setIncludeFontPadding(false);
    lblScore.setMaxLines(1);
    lblScore.setTextColor(context.getColor(R.color.red));
    lblScore.setTextSize(0, 120.0F);
    lblScore.setShadowLayer(6.0F, 0.0F, 0.0F,
        context.getColor(R.color.white));
    lblScore.setTypeface(lblScore.getTypeface(), Typeface.BOLD);
    scoreContent.addView(lblScore,
        new LinearLayout.LayoutParams(-1, -2));
    AppCompatTextView lblReview =
        new AppCompatTextView(context, null);
    lblReview.setId(R.id.lblReview);
    lblReview.setGravity(1);
    lblReview.setTextColor(context.getColor(R.color.score_text));
    lblReview.setShadowLayer(4.0F, 0.0F, 0.0F,
        context.getColor(R.color.white));
    LinearLayout.LayoutParams layoutParamslblReview =
        StringUtils.createTextLayoutParams(lblReview, 0,
            32.0F, -1, -2);
    scoreContent.addView(lblReview, layoutParamslblReview);
    return root;
  }

  /**
   * Hands the activity and the two base dimensions to PlayerLayoutFactory, from which this class
   * takes themedContext and the scaling helpers used throughout.
   */
  public SplitLayoutCreator(BaseActivity activity, int baseWidth, int baseHeight) {
    super(activity, baseWidth, baseHeight);
  }
}
