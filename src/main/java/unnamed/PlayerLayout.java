/*
 * Sizes and positions the player screen's child views once, on the first measure pass that reports
 * a positive width and height, by turning fixed decimal values into pixels through a
 * ComponentWrapper built from that size. onMeasure edits each child's layout params in place and
 * then hands off to FrameLayout.onMeasure, so the edits take effect in the same pass. The compact
 * flag skips the lyric, texture, song-selection, REC and search views. Two paths stay live after
 * setup: setHeaderInset toggles the header's right margin, and updateLowerStatusPosition, run on
 * every measure, shifts the lower status view whenever the upper one's visibility changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elverio.photo.PhotoView;
import com.elverio.playerpro.R;
import com.elverio.playerpro.StrokeMessageView;
import com.elverio.playerpro.StrokeTextView;

public final class PlayerLayout extends FrameLayout {
    /**
     * The order sets left-to-right placement: onMeasure walks this array and puts each button one
     * step to the right of the previous one, starting after the first key row.
     */
    public static final int[] KEY_BUTTON_IDS = {R.id.btnPlayPause, R.id.btnNext, R.id.btnRepeat, R.id.btnAudio, R.id.btnSettings};
    /**
     * Width and height from the first measure where both sizes are positive; set once together
     * with wrapper and not updated on later passes in this class.
     */
    public int layoutWidth;
    public int layoutHeight;
    /**
     * Null until onMeasure first sees a positive width and height; updateLowerStatusPosition
     * returns early while it is null, and every scaled size in this class comes from its toScaledX
     * and toScaledY.
     */
    public ComponentWrapper wrapper;
    /**
     * Set on the one setup pass; nothing in this class clears it, so later size changes reuse the
     * first pass's scale and only the lower status position is rechecked.
     */
    public boolean measured;
    /**
     * Assigned from outside this class; only the upper view's visibility is read, and only the
     * lower view's layout params are changed.
     */
    public View upperStatusView;
    public View lowerStatusView;
    /**
     * True keeps a right margin on the header equal to the toScaledY(18.75) width given to the
     * top-right connection box; it starts true so the initial setup applies that margin.
     */
    public boolean headerInset = true;
    /**
     * The visibility last applied; -1 matches none of VISIBLE (0), INVISIBLE (4) or GONE (8), so
     * the first call after setup always positions the lower view.
     */
    public int lastUpperVisibility = -1;
    /**
     * When true, the karaoke lyric, texture view, song selection panel, REC icon, and the search
     * panel with its lock icon, keys and control buttons are neither looked up nor sized.
     */
    public final boolean compact;

    public PlayerLayout(Context context, boolean compact) {
        super(context);
        this.compact = compact;
    }

    /**
     * Only gravity and the left and top margins change; right and bottom margins keep whatever
     * earlier steps set. The params object is edited in place with no setLayoutParams or
     * requestLayout call, which is enough inside onMeasure because super.onMeasure runs afterwards
     * and reads the edited values. findViewById searches all descendants, so the target may sit in
     * a nested FrameLayout.
     */
    public final void setGravityAndMargins(int id, int gravity, int leftMargin, int topMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(id).getLayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
    }

    /**
     * Does nothing before the first successful measure, while wrapper is unset. It is
     * skipped when the upper view's visibility is unchanged.
     */
    public final void updateLowerStatusPosition() {
        if (this.wrapper == null) {
            return;
        }
        int visibility = this.upperStatusView.getVisibility();
        if (visibility == this.lastUpperVisibility) {
            return;
        }
        this.lastUpperVisibility = visibility;
        // Edited in place without requestLayout, so the change is picked up by the measure pass
        // that made this call when super.onMeasure follows it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.lowerStatusView.getLayoutParams();
        // 53 is Gravity.TOP | Gravity.RIGHT (48 + 5), which pins the view to the top-right corner
        // so that only its top margin varies.
        layoutParams.gravity = 53;
        layoutParams.leftMargin = 0;
        // moves up when the upper status view is gone, otherwise sits below it
        layoutParams.topMargin = this.wrapper.toScaledX(visibility == 8 ? 1.48148148d : 8.51851852d);
    }

    /**
     * Returns early on an unchanged value, so no needless relayout is requested. Turning the inset
     * off needs no wrapper, because the false branch writes 0, so it can run before the first
     * measure; onMeasure then restores the zero margin at its end after writing the default.
     */
    public final void setHeaderInset(boolean headerInset) {
        if (this.headerInset == headerInset) {
            return;
        }
        this.headerInset = headerInset;
        ((FrameLayout.LayoutParams) findViewById(R.id.header).getLayoutParams()).rightMargin = headerInset ? this.wrapper.toScaledY(18.75d) : 0;
        requestLayout();
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Only the sizes are read and the measure spec modes are ignored, so an AT_MOST bound is
        // treated like an exact size.
        int size = MeasureSpec.getSize(i);
        int size2 = MeasureSpec.getSize(i2);
        // A zero in either dimension postpones all setup to a later pass, and the views keep their
        // inflated params until the layout gets real space.
        if (!this.measured && size > 0 && size2 > 0) {
            this.layoutWidth = size;
            this.layoutHeight = size2;
            this.measured = true;
            // Built before any child is touched, because every size below goes through it. Most
            // widths and left or right offsets use toScaledY, and most heights, top offsets and
            // text sizes use toScaledX.
            ComponentWrapper wrapper = new ComponentWrapper(size, size2);
            this.wrapper = wrapper;
            Context context = getContext();
            ViewSwitcher viewSwitcher = (ViewSwitcher) findViewById(R.id.swtBg);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewSwitcher.getLayoutParams();
            // -1 is MATCH_PARENT and -2 further down is WRAP_CONTENT; the background switcher,
            // both photo layers and the surface view fill this layout.
            layoutParams.width = -1;
            layoutParams.height = -1;
            viewSwitcher.setLayoutParams(layoutParams);
            PhotoView background = (PhotoView) findViewById(R.id.imgBg);
            layoutParams = (FrameLayout.LayoutParams) background.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            background.setLayoutParams(layoutParams);
            PhotoView background2 = (PhotoView) findViewById(R.id.imgBg2);
            layoutParams = (FrameLayout.LayoutParams) background2.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            background2.setLayoutParams(layoutParams);
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.defaultSurfaceView);
            layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            surfaceView.setLayoutParams(layoutParams);
            if (!this.compact) {
                TextureView textureView = (TextureView) findViewById(R.id.defaultTextureView);
                layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -1;
                textureView.setLayoutParams(layoutParams);
                LyricsView2 lyricsView2 = (LyricsView2) findViewById(R.id.karaokeLyric);
                layoutParams = (FrameLayout.LayoutParams) lyricsView2.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = wrapper.toScaledX(42.96296296d);
                lyricsView2.setLayoutParams(layoutParams);
                // Scaled values for the karaoke lyric view: its side margins use toScaledY, and
                // its text size, stroke and vertical metrics use toScaledX.
                int textSize = wrapper.toScaledX(10.0d);
                int strokeWidth = wrapper.toScaledX(1.11111111d);
                int leftMargin = wrapper.toScaledY(8.125d);
                int rightMargin = wrapper.toScaledY(8.125d);
                int lineHeight = wrapper.toScaledX(21.11111111d);
                int secondaryY = wrapper.toScaledX(35.37037037d);
                int minTextSize = wrapper.toScaledX(3.33333333d);
                int color = context.getColor(R.color.lyric_fill_color);
                lyricsView2.defaultTextSize = textSize;
                // Clamps the minimum to the default size and to at least 1 pixel: textSize 108
                // with minTextSize 36 gives 36, and when both scale to 0 the result is 1.
                lyricsView2.minTextSize = Math.max(1, Math.min(textSize, minTextSize));
                lyricsView2.strokeWidth = strokeWidth;
                // Half the stroke, floored at 1: a stroke of 12 gives 6, while a stroke of 1 gives
                // 0 by integer division and is raised to 1.
                lyricsView2.outlineWidth = Math.max(1, strokeWidth / 2);
                lyricsView2.leftMargin = leftMargin;
                lyricsView2.rightMargin = rightMargin;
                lyricsView2.defaultLineHeight = lineHeight;
                lyricsView2.defaultSecondaryY = secondaryY;
                // -1 is opaque white (0xFFFFFFFF), and the alternate fill comes from the
                // lyric_fill_color resource; both the stored colors and their paints are set so
                // they stay in step.
                lyricsView2.fillColor = -1;
                lyricsView2.altFillColor = color;
                lyricsView2.fillPaint.setColor(-1);
                lyricsView2.altFillPaint.setColor(color);
                lyricsView2.strokePaint.setStrokeWidth(strokeWidth);
                lyricsView2.altStrokePaint.setStrokeWidth(strokeWidth);
                lyricsView2.shadowPaint.setStrokeWidth(strokeWidth);
                // Runs after every paint has its new stroke width and before the line height,
                // secondary offset and text size are reapplied from the new defaults.
                lyricsView2.clearCaches();
                lyricsView2.lineHeight = lyricsView2.defaultLineHeight;
                lyricsView2.secondaryY = lyricsView2.defaultSecondaryY;
                lyricsView2.applyTextSize(lyricsView2.defaultTextSize);
                // Three quarters of the line height using integer division: a line height of 228
                // gives 228 - 57 = 171.
                lyricsView2.contentTop = lyricsView2.lineHeight - (lyricsView2.lineHeight / 4);
                // A full relayout runs only when a track is loaded and the view already has a
                // width; otherwise only updateIcons runs.
                if (lyricsView2.track == null || lyricsView2.viewWidth <= 0) {
                    lyricsView2.updateIcons();
                } else {
                    lyricsView2.relayout();
                }
                lyricsView2.requestLayout();
                lyricsView2.invalidate();
            }
            FrameLayout header = (FrameLayout) findViewById(R.id.header);
            layoutParams = (FrameLayout.LayoutParams) header.getLayoutParams();
            layoutParams.width = -1;
            // The header's right margin here is the inset default; if headerInset was turned off
            // earlier, the end of setup zeroes it again.
            layoutParams.height = wrapper.toScaledX(8.33333333d);
            layoutParams.rightMargin = wrapper.toScaledY(18.75d);
            header.setLayoutParams(layoutParams);
            header.setPadding(wrapper.toScaledY(0.83333333d), wrapper.toScaledX(0.74074074d), wrapper.toScaledY(0.83333333d), wrapper.toScaledX(0.74074074d));
            ImageView imageView = (ImageView) findViewById(R.id.headerIcon);
            layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = wrapper.toScaledY(3.125d);
            layoutParams.height = wrapper.toScaledX(5.55555556d);
            imageView.setLayoutParams(layoutParams);
            StrokeTextView strokeTextView = (StrokeTextView) findViewById(R.id.headerText);
            layoutParams = (FrameLayout.LayoutParams) strokeTextView.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            strokeTextView.setLayoutParams(layoutParams);
            strokeTextView.setTextSizePx(wrapper.toScaledX(4.44444444d));
            strokeTextView.setBorderSizePx(wrapper.toScaledX(0.37037037d));
            // The greeting view shares one text size across its fill, outline and shadow paints,
            // and its outline and shadow also use the padding as their stroke width.
            LyricsView lyricsView = (LyricsView) findViewById(R.id.lblGreeting);
            layoutParams = (FrameLayout.LayoutParams) lyricsView.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = wrapper.toScaledX(9.44444444d);
            layoutParams.topMargin = wrapper.toScaledX(1.11111111d);
            lyricsView.setLayoutParams(layoutParams);
            int scaledX4 = wrapper.toScaledX(6.66666667d);
            int scaledX5 = wrapper.toScaledX(0.74074074d);
            int scaledX6 = wrapper.toScaledX(7.77777778d);
            int color2 = context.getColor(R.color.colorPrimary);
            lyricsView.textSize = scaledX4;
            lyricsView.padding = scaledX5;
            // Integer half of the padding: a padding of 8 gives 4, and a padding of 1 gives 0.
            lyricsView.halfPadding = scaledX5 / 2;
            lyricsView.baseline = scaledX6;
            lyricsView.fillPaint.setTextSize((float) scaledX4);
            lyricsView.fillPaint.setColor(color2);
            lyricsView.outlinePaint.setTextSize((float) scaledX4);
            lyricsView.outlinePaint.setStrokeWidth((float) scaledX5);
            lyricsView.outlinePaint.setColor(-1);
            lyricsView.shadowPaint.setTextSize((float) scaledX4);
            lyricsView.shadowPaint.setStrokeWidth((float) scaledX5);
            // Bounds are remeasured only when text is already set. The box then grows by the
            // padding on the left and by the padding plus half padding on the right, so with
            // padding 8 a box from 100 to 300 becomes 92 to 312 before renderText redraws it.
            if (lyricsView.textBounds != null && lyricsView.text != null) {
                lyricsView.fillPaint.getTextBounds(lyricsView.text, 0, lyricsView.text.length(), lyricsView.textBounds);
                lyricsView.textBounds.left -= scaledX5;
                lyricsView.textBounds.right += scaledX5 + lyricsView.halfPadding;
                lyricsView.renderText();
            }
            lyricsView.requestLayout();
            lyricsView.invalidate();
            StrokeMessageView strokeMessageView = (StrokeMessageView) findViewById(R.id.lblMessage);
            layoutParams = (FrameLayout.LayoutParams) strokeMessageView.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -2;
            strokeMessageView.setLayoutParams(layoutParams);
            int messageTextSize = wrapper.toScaledX(10.0d);
            int messageStrokeWidth = wrapper.toScaledX(0.55555556d);
            int messageColor = context.getColor(R.color.yellow);
            int messageStrokeColor = context.getColor(R.color.black);
            Paint paint = strokeMessageView.fillPaint;
            Paint paint2 = strokeMessageView.strokePaint;
            // The paints are rewritten only when a size, the centering flag or either color
            // differs from the target values, so reapplying identical values does nothing.
            boolean sizeChanged = strokeMessageView.textSize != messageTextSize || strokeMessageView.strokeWidth != messageStrokeWidth;
            if (sizeChanged || !strokeMessageView.centered || paint.getColor() != messageColor || paint2.getColor() != messageStrokeColor) {
                strokeMessageView.textSize = messageTextSize;
                strokeMessageView.strokeWidth = messageStrokeWidth;
                strokeMessageView.centered = true;
                paint.setTextSize((float) messageTextSize);
                paint.setColor(messageColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint2.setTextSize((float) messageTextSize);
                paint2.setStrokeWidth(messageStrokeWidth);
                paint2.setColor(messageStrokeColor);
                paint2.setTextAlign(Paint.Align.CENTER);
                // With Paint.Align.CENTER, drawing at half the view width centers each line; a
                // viewWidth of 1000 puts textX at 500.
                strokeMessageView.textX = strokeMessageView.viewWidth / 2;
                // A new layout is requested only for size changes, because color or alignment
                // changes need just a redraw.
                if (sizeChanged) {
                    strokeMessageView.requestLayout();
                }
                strokeMessageView.invalidate();
            }
            if (!this.compact) {
                LinearLayout selectSong = (LinearLayout) findViewById(R.id.selectSong);
                layoutParams = (FrameLayout.LayoutParams) selectSong.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -2;
                selectSong.setLayoutParams(layoutParams);
                // The song-selection panel and its two labels exist only in the full layout, and
                // both labels share the same text and border size.
                selectSong.setPadding(wrapper.toScaledY(1.25d), 0, wrapper.toScaledY(1.25d), 0);
                StrokeTextView strokeTextView2 = (StrokeTextView) findViewById(R.id.lblNumber);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) strokeTextView2.getLayoutParams();
                linearParams.width = -1;
                linearParams.height = -2;
                strokeTextView2.setLayoutParams(linearParams);
                strokeTextView2.setTextSizePx(wrapper.toScaledX(7.77777778d));
                strokeTextView2.setBorderSizePx(wrapper.toScaledX(0.74074074d));
                StrokeTextView strokeTextView3 = (StrokeTextView) findViewById(R.id.lblMatchedSongName);
                linearParams = (LinearLayout.LayoutParams) strokeTextView3.getLayoutParams();
                linearParams.width = -1;
                linearParams.height = -2;
                strokeTextView3.setLayoutParams(linearParams);
                strokeTextView3.setTextSizePx(wrapper.toScaledX(7.77777778d));
                strokeTextView3.setBorderSizePx(wrapper.toScaledX(0.74074074d));
            }
            // This WRAP_CONTENT size is replaced further down by a square toScaledX(8.88888889)
            // size.
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            progressBar.setLayoutParams(layoutParams);
            // DrawableUtils.resizeScoreViews receives the score view and one scaled size; the
            // score content's gravity is set later along with the other positions.
            DrawableUtils.resizeScoreViews(findViewById(R.id.score), wrapper.toScaledX(100.0d));
            View picture = findViewById(R.id.imgPicture);
            layoutParams = (FrameLayout.LayoutParams) picture.getLayoutParams();
            layoutParams.width = wrapper.toScaledY(20.83333333d);
            layoutParams.height = wrapper.toScaledX(37.03703704d);
            // The right and top margins set here stay in place; the later setGravityAndMargins
            // call repeats the same top margin and adds top-right gravity.
            layoutParams.rightMargin = wrapper.toScaledY(2.08333333d);
            layoutParams.topMargin = wrapper.toScaledX(11.11111111d);
            picture.setLayoutParams(layoutParams);
            // The connection and download-status boxes share the same width, height and top
            // margin, and that width equals the header's inset right margin.
            FrameLayout connection = (FrameLayout) findViewById(R.id.connection);
            layoutParams = (FrameLayout.LayoutParams) connection.getLayoutParams();
            layoutParams.width = wrapper.toScaledY(18.75d);
            layoutParams.height = wrapper.toScaledX(5.55555556d);
            layoutParams.topMargin = wrapper.toScaledX(1.48148148d);
            connection.setLayoutParams(layoutParams);
            ImageView connectionIcon = (ImageView) findViewById(R.id.connectionIcon);
            layoutParams = (FrameLayout.LayoutParams) connectionIcon.getLayoutParams();
            layoutParams.width = wrapper.toScaledY(2.5d);
            layoutParams.height = wrapper.toScaledX(4.44444444d);
            connectionIcon.setLayoutParams(layoutParams);
            StrokeTextView remoteLabel = (StrokeTextView) findViewById(R.id.lblRemote);
            layoutParams = (FrameLayout.LayoutParams) remoteLabel.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            remoteLabel.setLayoutParams(layoutParams);
            remoteLabel.setTextSizePx(wrapper.toScaledX(2.77777778d));
            remoteLabel.setBorderSizePx(wrapper.toScaledX(0.37037037d));
            FrameLayout downloadStatus = (FrameLayout) findViewById(R.id.downloadStatus);
            layoutParams = (FrameLayout.LayoutParams) downloadStatus.getLayoutParams();
            layoutParams.width = wrapper.toScaledY(18.75d);
            layoutParams.height = wrapper.toScaledX(5.55555556d);
            layoutParams.topMargin = wrapper.toScaledX(1.48148148d);
            downloadStatus.setLayoutParams(layoutParams);
            ImageView downloadIcon = (ImageView) findViewById(R.id.downloadIcon);
            layoutParams = (FrameLayout.LayoutParams) downloadIcon.getLayoutParams();
            layoutParams.width = wrapper.toScaledY(2.5d);
            layoutParams.height = wrapper.toScaledX(4.44444444d);
            downloadIcon.setLayoutParams(layoutParams);
            StrokeTextView downloadStatusLabel = (StrokeTextView) findViewById(R.id.lblDownloadStatus);
            layoutParams = (FrameLayout.LayoutParams) downloadStatusLabel.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            layoutParams.topMargin = wrapper.toScaledX(0.18518519d);
            downloadStatusLabel.setLayoutParams(layoutParams);
            downloadStatusLabel.setTextSizePx(wrapper.toScaledX(2.77777778d));
            downloadStatusLabel.setBorderSizePx(wrapper.toScaledX(0.37037037d));
            if (!this.compact) {
                ImageView recIcon = (ImageView) findViewById(R.id.imgREC);
                layoutParams = (FrameLayout.LayoutParams) recIcon.getLayoutParams();
                layoutParams.width = wrapper.toScaledY(5.20833333d);
                layoutParams.height = wrapper.toScaledX(9.25925926d);
                recIcon.setLayoutParams(layoutParams);
            }
            // These logo params are the fallback. When the ImageView has a drawable, the block
            // near the end replaces the height, width and both margins using the drawable's
            // intrinsic aspect ratio.
            ImageView imageView2 = (ImageView) findViewById(R.id.imgLogo);
            layoutParams = (FrameLayout.LayoutParams) imageView2.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = wrapper.toScaledX(7.40740741d);
            layoutParams.leftMargin = wrapper.toScaledY(1.25d);
            layoutParams.topMargin = wrapper.toScaledX(2.22222222d);
            imageView2.setLayoutParams(layoutParams);
            TextView textView2 = (TextView) findViewById(R.id.lblQuality);
            layoutParams = (FrameLayout.LayoutParams) textView2.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            layoutParams.leftMargin = wrapper.toScaledY(48.54166667d);
            layoutParams.topMargin = wrapper.toScaledX(3.7037037d);
            textView2.setLayoutParams(layoutParams);
            textView2.setPadding(wrapper.toScaledY(0.3125d), 0, wrapper.toScaledY(0.3125d), 0);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is used as raw pixels and
            // is not changed by the display's font scale.
            textView2.setTextSize(0, wrapper.toScaledX(2.77777778d));
            // The WRAP_CONTENT size and the margins set here are overwritten later: the size by a
            // square toScaledY(10) and the top margin by a position below the logo.
            PhotoView qrView = (PhotoView) findViewById(R.id.imgQr);
            layoutParams = (FrameLayout.LayoutParams) qrView.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            layoutParams.leftMargin = wrapper.toScaledY(5.20833333d);
            layoutParams.topMargin = wrapper.toScaledX(1.48148148d);
            qrView.setLayoutParams(layoutParams);
            if (!this.compact) {
                LinearLayout searchView = (LinearLayout) findViewById(R.id.searchView);
                layoutParams = (FrameLayout.LayoutParams) searchView.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -2;
                searchView.setLayoutParams(layoutParams);
                FrameLayout frameLayout2 = (FrameLayout) findViewById(R.id.searchInput);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) frameLayout2.getLayoutParams();
                linearParams.width = -1;
                linearParams.height = wrapper.toScaledX(8.7037037d);
                frameLayout2.setLayoutParams(linearParams);
                frameLayout2.setPadding(wrapper.toScaledY(0.41666667d), wrapper.toScaledX(0.74074074d), wrapper.toScaledY(0.41666667d), wrapper.toScaledX(0.74074074d));
                ImageView imageView4 = (ImageView) findViewById(R.id.ic_search);
                layoutParams = (FrameLayout.LayoutParams) imageView4.getLayoutParams();
                layoutParams.width = wrapper.toScaledY(2.5d);
                layoutParams.height = wrapper.toScaledX(4.44444444d);
                imageView4.setLayoutParams(layoutParams);
                SearchEditText2 searchEditText2 = (SearchEditText2) findViewById(R.id.txtSearch);
                layoutParams = (FrameLayout.LayoutParams) searchEditText2.getLayoutParams();
                layoutParams.width = wrapper.toScaledY(21.14583333d);
                layoutParams.height = -2;
                searchEditText2.setLayoutParams(layoutParams);
                searchEditText2.setPadding(wrapper.toScaledY(0.83333333d), 0, wrapper.toScaledY(1.875d), 0);
                searchEditText2.setTextSize(0, wrapper.toScaledX(2.77777778d));
                // This left margin is later replaced through setGravityAndMargins with
                // toScaledY(22.08333333).
                ImageView lockIcon = (ImageView) findViewById(R.id.imgLock);
                layoutParams = (FrameLayout.LayoutParams) lockIcon.getLayoutParams();
                layoutParams.width = -2;
                layoutParams.height = -2;
                layoutParams.leftMargin = wrapper.toScaledY(19.58333333d);
                lockIcon.setLayoutParams(layoutParams);
                LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.keys);
                layoutParams = (FrameLayout.LayoutParams) linearLayout3.getLayoutParams();
                layoutParams.width = -2;
                layoutParams.height = -2;
                layoutParams.leftMargin = wrapper.toScaledY(2.5d);
                linearLayout3.setLayoutParams(layoutParams);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainKeysTop);
                linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                linearParams.width = -2;
                linearParams.height = -2;
                linearLayout.setLayoutParams(linearParams);
                linearLayout = (LinearLayout) findViewById(R.id.mainKeysBottom);
                linearParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                linearParams.width = -2;
                linearParams.height = -2;
                linearParams.topMargin = wrapper.toScaledX(0.55555556d);
                linearLayout.setLayoutParams(linearParams);
                // All five control buttons get the same size and padding. The left margins set
                // here are overwritten by the placement loop at the end, which spaces the buttons
                // after the first row of keys.
                ImageButton imageButton = (ImageButton) findViewById(R.id.btnPlayPause);
                layoutParams = (FrameLayout.LayoutParams) imageButton.getLayoutParams();
                layoutParams.width = wrapper.toScaledY(2.5d);
                layoutParams.height = wrapper.toScaledX(4.44444444d);
                layoutParams.leftMargin = wrapper.toScaledY(2.5d);
                imageButton.setLayoutParams(layoutParams);
                imageButton.setPadding(wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d), wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d));
                imageButton = (ImageButton) findViewById(R.id.btnNext);
                layoutParams = (FrameLayout.LayoutParams) imageButton.getLayoutParams();
                layoutParams.width = wrapper.toScaledY(2.5d);
                layoutParams.height = wrapper.toScaledX(4.44444444d);
                layoutParams.leftMargin = wrapper.toScaledY(2.5d);
                imageButton.setLayoutParams(layoutParams);
                imageButton.setPadding(wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d), wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d));
                imageButton = (ImageButton) findViewById(R.id.btnRepeat);
                layoutParams = (FrameLayout.LayoutParams) imageButton.getLayoutParams();
                layoutParams.width = wrapper.toScaledY(2.5d);
                layoutParams.height = wrapper.toScaledX(4.44444444d);
                layoutParams.leftMargin = wrapper.toScaledY(2.5d);
                imageButton.setLayoutParams(layoutParams);
                imageButton.setPadding(wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d), wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d));
                imageButton = (ImageButton) findViewById(R.id.btnAudio);
                layoutParams = (FrameLayout.LayoutParams) imageButton.getLayoutParams();
                layoutParams.width = wrapper.toScaledY(2.5d);
                layoutParams.height = wrapper.toScaledX(4.44444444d);
                layoutParams.leftMargin = wrapper.toScaledY(2.5d);
                imageButton.setLayoutParams(layoutParams);
                imageButton.setPadding(wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d), wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d));
                imageButton = (ImageButton) findViewById(R.id.btnSettings);
                layoutParams = (FrameLayout.LayoutParams) imageButton.getLayoutParams();
                layoutParams.width = wrapper.toScaledY(2.5d);
                layoutParams.height = wrapper.toScaledX(4.44444444d);
                layoutParams.leftMargin = wrapper.toScaledY(2.5d);
                imageButton.setLayoutParams(layoutParams);
                imageButton.setPadding(wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d), wrapper.toScaledY(0.3125d), wrapper.toScaledX(0.55555556d));
                // The search result container lives inside a LinearLayout, so it takes
                // LinearLayout params; topMargin 0 clears any inflated value.
                FrameLayout searchResult = (FrameLayout) findViewById(R.id.searchResultFragment);
                linearParams = (LinearLayout.LayoutParams) searchResult.getLayoutParams();
                linearParams.width = -1;
                linearParams.height = wrapper.toScaledX(44.44444444d);
                linearParams.topMargin = 0;
                searchResult.setLayoutParams(linearParams);
            }
            FrameLayout mainToast = (FrameLayout) findViewById(R.id.viewMainToast);
            layoutParams = (FrameLayout.LayoutParams) mainToast.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            mainToast.setLayoutParams(layoutParams);
            mainToast.setElevation(wrapper.toScaledX(2.22222222d));
            TextView mainToastText = (TextView) findViewById(R.id.txtMainToast);
            layoutParams = (FrameLayout.LayoutParams) mainToastText.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            mainToastText.setLayoutParams(layoutParams);
            mainToastText.setPadding(wrapper.toScaledY(1.45833333d), wrapper.toScaledX(1.66666667d), wrapper.toScaledY(1.45833333d), wrapper.toScaledX(1.66666667d));
            mainToastText.setTextSize(0, wrapper.toScaledX(3.7037037d));
            // The toast text width is held between the scaled minimum and maximum, so short
            // messages keep that minimum width and long ones wrap.
            mainToastText.setMinWidth(wrapper.toScaledY(22.91666667d));
            mainToastText.setMaxWidth(wrapper.toScaledY(58.33333333d));
            if (!this.compact) {
                // Each child of keys is a row LinearLayout, and each child of a row is a key
                // TextView. Every key is sized here before the button loop below sums the first
                // row's widths.
                LinearLayout linearLayout4 = (LinearLayout) findViewById(R.id.keys);
                for (int row = 0; row < linearLayout4.getChildCount(); row++) {
                    LinearLayout linearLayout5 = (LinearLayout) linearLayout4.getChildAt(row);
                    for (int column = 0; column < linearLayout5.getChildCount(); column++) {
                        TextView textView4 = (TextView) linearLayout5.getChildAt(column);
                        // The space and delete keys are wider (6.25 versus 1.875 through
                        // toScaledY) and are the only keys with side padding.
                        boolean wideKey = textView4.getId() == R.id.keySpace || textView4.getId() == R.id.keyDelete;
                        LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) textView4.getLayoutParams();
                        double keyWidth;
                        if (wideKey) {
                            keyWidth = 6.25d;
                        } else {
                            keyWidth = 1.875d;
                        }
                        layoutParams8.width = wrapper.toScaledY(keyWidth);
                        layoutParams8.height = wrapper.toScaledX(3.33333333d);
                        layoutParams8.leftMargin = wrapper.toScaledY(0.3125d);
                        textView4.setLayoutParams(layoutParams8);
                        textView4.setPadding(wideKey ? wrapper.toScaledY(0.20833333d) : 0, 0, wideKey ? wrapper.toScaledY(0.20833333d) : 0, 0);
                        textView4.setTextSize(0, wrapper.toScaledX(2.59259259d));
                    }
                }
            }
            // Restores the zero right margin when setHeaderInset(false) ran before this setup,
            // because the header step above always writes the inset margin.
            if (!this.headerInset) {
                ((FrameLayout.LayoutParams) findViewById(R.id.header).getLayoutParams()).rightMargin = 0;
            }
            // The QR view becomes a square sized only with toScaledY, and the progress bar a
            // square sized only with toScaledX; both edit the params in place and override the
            // WRAP_CONTENT set earlier.
            View findViewById4 = findViewById(R.id.imgQr);
            findViewById4.getLayoutParams().width = wrapper.toScaledY(10.0d);
            findViewById4.getLayoutParams().height = wrapper.toScaledY(10.0d);
            findViewById4 = findViewById(R.id.progressBar);
            findViewById4.getLayoutParams().width = wrapper.toScaledX(8.88888889d);
            findViewById4.getLayoutParams().height = wrapper.toScaledX(8.88888889d);
            if (!this.compact) {
                findViewById4 = findViewById(R.id.imgLock);
                findViewById4.getLayoutParams().width = wrapper.toScaledY(1.66666667d);
                findViewById4.getLayoutParams().height = wrapper.toScaledX(2.96296296d);
            }
            if (!this.compact) {
                // These gravity values are Gravity constants: 83 is BOTTOM | LEFT, 19 is
                // CENTER_VERTICAL | LEFT, 51 is TOP | LEFT, 53 is TOP | RIGHT and 17 is CENTER.
                setGravityAndMargins(R.id.karaokeLyric, 83, 0, 0);
            }
            setGravityAndMargins(R.id.headerIcon, 19, 0, 0);
            setGravityAndMargins(R.id.headerText, 19, wrapper.toScaledY(3.125d), 0);
            setGravityAndMargins(R.id.lblGreeting, 51, 0, wrapper.toScaledX(9.44444444d));
            setGravityAndMargins(R.id.lblMessage, 19, 0, 0);
            if (!this.compact) {
                setGravityAndMargins(R.id.selectSong, 17, 0, 0);
            }
            setGravityAndMargins(R.id.progressBar, 17, 0, 0);
            setGravityAndMargins(R.id.mainScoreContent, 19, 0, 0);
            setGravityAndMargins(R.id.imgPicture, 53, 0, wrapper.toScaledX(11.11111111d));
            setGravityAndMargins(R.id.connection, 53, 0, wrapper.toScaledX(1.48148148d));
            setGravityAndMargins(R.id.connectionIcon, 19, 0, 0);
            setGravityAndMargins(R.id.lblRemote, 19, wrapper.toScaledY(2.5d), 0);
            // Needs the status views to exist. Otherwise it throws a
            // NullPointerException here.
            updateLowerStatusPosition();
            setGravityAndMargins(R.id.downloadIcon, 19, 0, 0);
            setGravityAndMargins(R.id.lblDownloadStatus, 19, wrapper.toScaledY(2.5d), 0);
            if (!this.compact) {
                setGravityAndMargins(R.id.searchView, 51, 0, wrapper.toScaledX(8.33333333d));
                setGravityAndMargins(R.id.ic_search, 19, 0, 0);
                setGravityAndMargins(R.id.txtSearch, 19, wrapper.toScaledY(2.5d), 0);
                setGravityAndMargins(R.id.imgLock, 19, wrapper.toScaledY(22.08333333d), 0);
                // The keys start at toScaledY(26.14583333), the same value the button loop below
                // uses as its starting point.
                setGravityAndMargins(R.id.keys, 19, wrapper.toScaledY(26.14583333d), 0);
                // the control buttons follow the first row of keys
                LinearLayout linearLayout6 = (LinearLayout) ((LinearLayout) findViewById(R.id.keys)).getChildAt(0);
                // Sum of width plus left margin over the first key row, using the sizes set in the
                // keys loop above; a row of 10 keys with width 36 and margin 6 sums to 420.
                int rowWidth = 0;
                for (int index = 0; index < linearLayout6.getChildCount(); index++) {
                    LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) linearLayout6.getChildAt(index).getLayoutParams();
                    rowWidth = layoutParams10.width + layoutParams10.leftMargin + rowWidth;
                }
                // Walks right from the keys' left edge. With s = toScaledY(2.5) = 48, a keys
                // margin of 502 and a row width of 420, position starts at 922, play/pause lands
                // at 970 and next at 1066, followed by 1162, 1258 and 1354. Each button is s wide
                // and starts 2s after the previous one, which leaves a gap of s between buttons.
                int position = wrapper.toScaledY(26.14583333d) + rowWidth;
                for (int buttonId : KEY_BUTTON_IDS) {
                    int buttonLeft = wrapper.toScaledY(2.5d) + position;
                    setGravityAndMargins(buttonId, 19, buttonLeft, 0);
                    position = wrapper.toScaledY(2.5d) + buttonLeft;
                }
            }
            setGravityAndMargins(R.id.viewMainToast, 17, 0, 0);
            ImageView imageView5 = (ImageView) findViewById(R.id.imgLogo);
            // Runs only when a drawable is set: the height is fixed at toScaledX(5.55555556) and
            // the width keeps the drawable's aspect ratio. For an intrinsic 300 by 100 drawable
            // and a height of 60, the width is 300 * 60 / 100 = 180; Math.max keeps the divisor at
            // least 1 when the intrinsic height is 0 or -1.
            if (imageView5.getDrawable() != null) {
                FrameLayout.LayoutParams layoutParams11 = (FrameLayout.LayoutParams) imageView5.getLayoutParams();
                int logoHeight = wrapper.toScaledX(5.55555556d);
                layoutParams11.height = logoHeight;
                layoutParams11.width = Math.round((float) (imageView5.getDrawable().getIntrinsicWidth() * logoHeight) / Math.max(1, imageView5.getDrawable().getIntrinsicHeight()));
                layoutParams11.leftMargin = wrapper.toScaledY(0.9375d);
                layoutParams11.topMargin = wrapper.toScaledX(1.66666667d);
                // ViewUtils.alignLogoMargins receives the logo, the quality label and a scaled
                // offset; the logo's margins are read only after it returns.
                ViewUtils.alignLogoMargins(imageView5, (TextView) findViewById(R.id.lblQuality), wrapper.toScaledY(0.52083333d));
            }
            int qrLeft = wrapper.toScaledY(5.20833333d);
            // The logo's bottom edge is its top margin plus its height, whichever branch set them;
            // a top margin of 32 and a height of 60 give 92.
            int logoBottom = ((FrameLayout.LayoutParams) imageView5.getLayoutParams()).topMargin + imageView5.getLayoutParams().height;
            // The QR view sits at the top left, below the logo, with a gap of
            // toScaledX(1.48148148); with logoBottom 92 and a gap of 28, its top margin is 120.
            setGravityAndMargins(R.id.imgQr, 51, qrLeft, wrapper.toScaledX(1.48148148d) + logoBottom);
        }
        // Runs on every measure, so a later change to the upper status view's visibility moves the
        // lower one on the next pass. On the setup pass it returns early, because the earlier call
        // already recorded the visibility.
        updateLowerStatusPosition();
        // Called last so that FrameLayout measures the children with the params edited in place
        // above.
        super.onMeasure(i, i2);
    }
}
