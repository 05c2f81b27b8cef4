/*
 * Custom view that draws two lyric lines from a LyricTrack, with a highlight sweep, singer icons
 * and countdown markers, plus an info panel that wipes in during a gap and back out after it.
 * setAdapter and onSizeChanged call relayout, which fits the text size to the width and derives
 * baselines, icons and the panel's paints from it. Each onDraw reads the track's state afresh,
 * draws the panel through drawContent and its cached bitmap, then draws both lines through
 * drawLine and their per-line TextBitmapCache. clearCaches runs on relayout, on adapter change and
 * on detach, so every cached bitmap is rebuilt after any of them.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.elverio.playerpro.R;
import com.elverio.playerpro.ElveRioPlayerApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LyricsView2 extends View {

    /**
     * Baseline y of the current line; relayout moves it down by twice the amount the text shrank.
     */
    public int lineHeight;
    /**
     * Baseline y of the next line; relayout moves it down by the amount the text shrank.
     */
    public int secondaryY;
    /**
     * Width in pixels of the info panel now shown; it grows by scrollStep each frame during a gap
     * and shrinks afterwards.
     */
    public int scrollX;
    public int scrollStep;
    public int lineSpan;
    /**
     * Only read and written by updateVisibility, which compares against it to detect a change.
     */
    public boolean visible;
    /**
     * Set by onMeasure and onSizeChanged; relayout and the panel bitmap both need it to be
     * positive.
     */
    public int viewWidth;

    /**
     * Guards onDraw against re-entry; each return path in onDraw clears it again.
     */
    public final AtomicBoolean drawing = new AtomicBoolean(false);
    public Bitmap cachedBitmap;
    /**
     * Set when the panel bitmap could not be allocated, so drawContent stops retrying and draws
     * directly until clearCaches resets it.
     */
    public boolean cacheFailed;

    /**
     * Pre-rendered bitmaps for the current line; secondaryCache holds them for the next line.
     */
    public final TextBitmapCache primaryCache = new TextBitmapCache();
    public final TextBitmapCache secondaryCache = new TextBitmapCache();

    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint altFillPaint;
    public final Paint altStrokePaint;
    public final Paint iconPaint;

    /**
     * Copies of the source bitmaps scaled to the current text size by updateIcons.
     */
    public Bitmap maleIcon, femaleIcon, mixIcon, shadowIcon;
    public Rect iconRect; // info background bitmap source
    public Rect textRect; // info background bitmap destination
    public final Paint backgroundPaint;
    public final Paint shadowPaint;

    /**
     * Decoded once in the constructor; scaleBitmap never recycles them because it skips the case
     * where the old bitmap is the source.
     */
    public final Bitmap maleSource;
    public final Bitmap femaleSource;
    public final Bitmap mixSource;
    public final Bitmap shadowSource;
    public final int outlineColor;

    /**
     * Highlight colors copied from the track on every frame.
     */
    public int leftColor, rightColor;
    public int strokeWidth;
    public int fillColor, altFillColor;
    public String primaryText;
    /**
     * Three quarters of textSize; the panel's primary paints add strokeWidth to it and the
     * secondary paints subtract it.
     */
    public int subtitleTextSize;
    public int contentTop; // top of the rendered content area, adjusted for auto text size
    public Paint primaryFillPaint;
    public Paint primaryStrokePaint;
    public Paint primaryOutlinePaint;
    public String secondaryText;
    public Paint secondaryFillPaint;
    public Paint secondaryStrokePaint;
    public Paint secondaryOutlinePaint;
    /**
     * Half the stroke width but at least 1; sets how many offset shadow and outline passes are
     * drawn.
     */
    public int outlineWidth;
    public int rightMargin;
    public int leftMargin;
    public LyricTrack track;
    public int textSize;
    public int minTextSize;
    public int defaultTextSize;
    public int defaultLineHeight;
    public int defaultSecondaryY;

    /** Inflated from the TV screen's layout; it takes no attributes but its id. */
    public LyricsView2(Context context, android.util.AttributeSet attrs) {
        this(context);
        setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", NO_ID));
    }

    public LyricsView2(final Context context) {
        super(context, null, 0);
        // No attribute set is passed, so each value comes from the theme or else from the literal
        // fallback given with it.
        TypedArray typedArray = getContext().obtainStyledAttributes(null, LyricStyleable.attrs);
        textSize = typedArray.getDimensionPixelSize(9, 24);
        strokeWidth = typedArray.getDimensionPixelSize(2, 6);
        fillColor = typedArray.getColor(3, 0);
        altFillColor = typedArray.getColor(4, 0);
        outlineColor = typedArray.getColor(0, Color.BLACK);
        int altOutlineColor = typedArray.getColor(1, Color.WHITE);
        lineHeight = typedArray.getDimensionPixelOffset(7, 20);
        secondaryY = typedArray.getDimensionPixelOffset(8, 60);
        leftMargin = typedArray.getDimensionPixelOffset(5, 60);
        rightMargin = typedArray.getDimensionPixelOffset(6, 60);
        typedArray.recycle();
        defaultTextSize = textSize;
        // 18 scaled pixels, capped at the default size and never below 1: with scaledDensity 2
        // this is 36, and a default size of 24 then gives a floor of 24, so relayout cannot shrink
        // the text at all.
        minTextSize = Math.max(1, Math.min(defaultTextSize, Math.round(getResources().getDisplayMetrics().scaledDensity * 18f)));
        // The defaults are kept so that relayout always restarts from them.
        defaultLineHeight = lineHeight;
        defaultSecondaryY = secondaryY;

        // All four line paints share this typeface and size; they differ only in color and in fill
        // versus stroke style.
        Typeface baseTypeface = ElveRioPlayerApplication.lyricsTypeface;

        fillPaint = new Paint();
        fillPaint.setTypeface(baseTypeface);
        fillPaint.setColor(fillColor);
        fillPaint.setTextSize(textSize);
        fillPaint.setAntiAlias(true);
        fillPaint.setFakeBoldText(false);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextAlign(Paint.Align.LEFT);

        altFillPaint = new Paint();
        altFillPaint.setTypeface(baseTypeface);
        altFillPaint.setColor(altFillColor);
        altFillPaint.setTextSize(textSize);
        altFillPaint.setAntiAlias(true);
        altFillPaint.setFakeBoldText(false);
        altFillPaint.setStyle(Paint.Style.FILL);
        altFillPaint.setTextAlign(Paint.Align.LEFT);

        strokePaint = new Paint();
        strokePaint.setTypeface(baseTypeface);
        strokePaint.setColor(outlineColor);
        strokePaint.setTextSize(textSize);
        strokePaint.setAntiAlias(true);
        strokePaint.setFakeBoldText(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setTextAlign(Paint.Align.LEFT);

        altStrokePaint = new Paint();
        altStrokePaint.setTypeface(baseTypeface);
        altStrokePaint.setColor(altOutlineColor);
        altStrokePaint.setTextSize(textSize);
        altStrokePaint.setAntiAlias(true);
        altStrokePaint.setFakeBoldText(false);
        altStrokePaint.setStyle(Paint.Style.STROKE);
        altStrokePaint.setStrokeWidth(strokeWidth);
        altStrokePaint.setTextAlign(Paint.Align.LEFT);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setDither(true);

        shadowPaint = new Paint();
        shadowPaint.setTypeface(baseTypeface);
        shadowPaint.setColor(outlineColor);
        shadowPaint.setTextSize(textSize);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setFakeBoldText(false);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setTextAlign(Paint.Align.LEFT);

        // top of the content area
        contentTop = lineHeight - (lineHeight / 4);

        // updateIcons below scales these sources and needs textSize already set.
        maleSource = android.graphics.BitmapFactory.decodeResource(
                context.getResources(), R.drawable.male);
        femaleSource = android.graphics.BitmapFactory.decodeResource(
                context.getResources(), R.drawable.female);
        mixSource = android.graphics.BitmapFactory.decodeResource(
                context.getResources(), R.drawable.mix);
        shadowSource = android.graphics.BitmapFactory.decodeResource(
                context.getResources(), R.drawable.icon_shadow);
        updateIcons();
    }

    /**
     * Returns old untouched when it already has the requested size; otherwise scales src and
     * recycles old unless old is src, is the new bitmap (createScaledBitmap can return src itself)
     * or is already recycled. Callers must replace their reference with the result.
     */
    public static Bitmap scaleBitmap(Bitmap old, Bitmap src, int w, int h) {
        if (old != null && old.getWidth() == w && old.getHeight() == h) return old;
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        if (old != null && old != src && old != scaled && !old.isRecycled()) old.recycle();
        return scaled;
    }

    /**
     * Keeps the five line paints in step; the info panel's paints are rebuilt separately in
     * relayout.
     */
    public final void applyTextSize(int newTextSize) {
        textSize = newTextSize;
        fillPaint.setTextSize(textSize);
        altFillPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        altStrokePaint.setTextSize(textSize);
        shadowPaint.setTextSize(textSize);
    }

    /**
     * Clearing cacheFailed lets the next draw try the panel bitmap allocation again.
     */
    public final void clearCaches() {
        primaryCache.clear();
        secondaryCache.clear();
        cachedBitmap = null;
        cacheFailed = false;
    }

    /**
     * Needs a non-null track and ElveRioPlayerApplication.infoBitmap. It starts from the
     * default sizes each time, so repeated calls do not shrink the text further.
     */
    public final void relayout() {
        clearCaches();
        int appliedLineHeight = defaultLineHeight;
        int appliedSecondaryY = defaultSecondaryY;
        applyTextSize(defaultTextSize);
        contentTop = appliedLineHeight - (appliedLineHeight / 4);

        // Measuring at the default size gives getMaxRight, the widest extent any line needs.
        track.measureRects(fillPaint, strokeWidth);

        int maxWidth = viewWidth - leftMargin - rightMargin;
        int measuredWidth = track.getMaxRight();
        // Up to three passes, each scaling the size by available over measured width, always at
        // least 1 smaller and never below minTextSize. Example: size 48, room 900, measured 1000
        // gives floor(43.2) = 43; a remeasure of 950 then gives floor(40.7) = 40. A non-positive
        // maxWidth skips shrinking.
        for (int attempts = 0; attempts < 3 && maxWidth > 0 && measuredWidth > maxWidth && textSize > minTextSize; attempts++) {
            int proposedSize = (int) Math.floor(textSize * (maxWidth * 1f / measuredWidth));
            int nextSize = Math.max(minTextSize, Math.min(textSize - 1, proposedSize));
            applyTextSize(nextSize);
            track.measureRects(fillPaint, strokeWidth);
            measuredWidth = track.getMaxRight();
        }

        // Example: default 48 shrunk to 40 gives delta 8, so lineHeight grows by 16 and secondaryY
        // by 8.
        int delta = Math.max(0, defaultTextSize - textSize);
        lineHeight = appliedLineHeight + delta * 2;
        secondaryY = appliedSecondaryY + delta;
        contentTop = lineHeight - (lineHeight / 4);

        // A stroke width of 6 gives 3 passes; a stroke width of 1 still gives 1.
        outlineWidth = Math.max(1, strokeWidth / 2);

        updateIcons();

        scrollX = 0;
        // Wider views move the panel wipe twice as far per frame.
        scrollStep = viewWidth < 2000 ? 30 : 60;

        // content height
        lineSpan = textSize * 2;

        Bitmap infoBg = ElveRioPlayerApplication.infoBitmap;
        // The whole info background is stretched into a full-width band from contentTop, as tall
        // as the bitmap drawContent allocates.
        iconRect = new Rect(0, 0, infoBg.getWidth(), infoBg.getHeight());
        textRect = new Rect(0, contentTop, viewWidth, contentTop + lineSpan + strokeWidth * 2);

        String lineText;
        // The track's text fields are read under its lock, as elsewhere in this view.
        synchronized (track.lock) {
            lineText = track.pendingText;
        }
        primaryText = lineText;

        secondaryText = track.getLabel();

        // With textSize 40 and strokeWidth 6 this is 30, so primary panel text uses size 36 and
        // secondary uses 24.
        subtitleTextSize = textSize * 3 / 4;

        // The primary panel text is bold in the fill color; its stroke and outline paints below
        // are set up identically.
        primaryFillPaint = new Paint();
        primaryFillPaint.setTypeface(ElveRioPlayerApplication.lyricsTypefaceBold);
        primaryFillPaint.setColor(fillColor);
        primaryFillPaint.setTextSize(subtitleTextSize + strokeWidth);
        primaryFillPaint.setAntiAlias(true);
        primaryFillPaint.setFakeBoldText(false);
        primaryFillPaint.setStyle(Paint.Style.FILL);
        primaryFillPaint.setTextAlign(Paint.Align.LEFT);

        primaryStrokePaint = new Paint();
        primaryStrokePaint.setTypeface(ElveRioPlayerApplication.lyricsTypefaceBold);
        primaryStrokePaint.setColor(outlineColor);
        primaryStrokePaint.setTextSize(subtitleTextSize + strokeWidth);
        primaryStrokePaint.setAntiAlias(true);
        primaryStrokePaint.setFakeBoldText(false);
        primaryStrokePaint.setStyle(Paint.Style.STROKE);
        primaryStrokePaint.setStrokeWidth(strokeWidth/2);
        primaryStrokePaint.setTextAlign(Paint.Align.LEFT);

        primaryOutlinePaint = new Paint();
        primaryOutlinePaint.setTypeface(ElveRioPlayerApplication.lyricsTypefaceBold);
        primaryOutlinePaint.setColor(outlineColor);
        primaryOutlinePaint.setTextSize(subtitleTextSize + strokeWidth);
        primaryOutlinePaint.setAntiAlias(true);
        primaryOutlinePaint.setFakeBoldText(false);
        primaryOutlinePaint.setStyle(Paint.Style.STROKE);
        primaryOutlinePaint.setStrokeWidth(strokeWidth/2);
        primaryOutlinePaint.setTextAlign(Paint.Align.LEFT);

        // Secondary panel text is italic, filled with the yellow color resource and outlined in
        // the outline color.
        secondaryFillPaint = new Paint();
        secondaryFillPaint.setTypeface(ElveRioPlayerApplication.lyricsTypefaceItalic);
        secondaryFillPaint.setColor(ElveRioPlayerApplication.appContext.getColor(R.color.yellow));
        secondaryFillPaint.setTextSize(subtitleTextSize - strokeWidth);
        secondaryFillPaint.setAntiAlias(true);
        secondaryFillPaint.setFakeBoldText(false);
        secondaryFillPaint.setStyle(Paint.Style.FILL);
        secondaryFillPaint.setTextAlign(Paint.Align.LEFT);

        secondaryStrokePaint = new Paint();
        secondaryStrokePaint.setTypeface(ElveRioPlayerApplication.lyricsTypefaceItalic);
        secondaryStrokePaint.setColor(outlineColor);
        secondaryStrokePaint.setTextSize(subtitleTextSize - strokeWidth);
        secondaryStrokePaint.setAntiAlias(true);
        secondaryStrokePaint.setFakeBoldText(false);
        secondaryStrokePaint.setStyle(Paint.Style.STROKE);
        secondaryStrokePaint.setStrokeWidth(strokeWidth/2);
        secondaryStrokePaint.setTextAlign(Paint.Align.LEFT);

        secondaryOutlinePaint = new Paint();
        secondaryOutlinePaint.setTypeface(ElveRioPlayerApplication.lyricsTypefaceItalic);
        secondaryOutlinePaint.setColor(outlineColor);
        secondaryOutlinePaint.setTextSize(subtitleTextSize - strokeWidth);
        secondaryOutlinePaint.setAntiAlias(true);
        secondaryOutlinePaint.setFakeBoldText(false);
        secondaryOutlinePaint.setStyle(Paint.Style.STROKE);
        secondaryOutlinePaint.setStrokeWidth(strokeWidth/2);
        secondaryOutlinePaint.setTextAlign(Paint.Align.LEFT);
    }

    public final void updateIcons() {
        // Icons are 84 percent of textSize high and keep the source's aspect ratio: textSize 40
        // gives height 33, and a 64 by 32 source becomes 66 wide. The shadow icon is a textSize
        // square.
        int iconSize = Math.max(1, textSize * 84 / 100);
        maleIcon = scaleBitmap(maleIcon, maleSource,
                Math.max(1, maleSource.getWidth() * iconSize / maleSource.getHeight()), iconSize);
        femaleIcon = scaleBitmap(femaleIcon, femaleSource,
                Math.max(1, femaleSource.getWidth() * iconSize / femaleSource.getHeight()), iconSize);
        mixIcon = scaleBitmap(mixIcon, mixSource,
                Math.max(1, mixSource.getWidth() * iconSize / mixSource.getHeight()), iconSize);
        shadowIcon = scaleBitmap(shadowIcon, shadowSource,
                Math.max(1, textSize), Math.max(1, textSize));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Drops every cached bitmap reference; they are rebuilt on the next draw after
        // reattaching.
        clearCaches();
        super.onDetachedFromWindow();
    }

    public final void updateVisibility() {
        // Visible while a track is set and it is active, in a gap, or the panel is still partly
        // shown; while visible it invalidates on every call, so frames keep coming as long as the
        // caller keeps calling.
        boolean shouldBeVisible = track != null && (!track.isIdle() || track.isInGap() || scrollX > 0);
        if (shouldBeVisible != visible) {
            visible = shouldBeVisible;
            invalidate();
        } else if (shouldBeVisible) {
            invalidate();
        }
    }

    public final void drawLine(Canvas canvas, TextBitmapCache cache, String text, Rect rect,
                          int x, int y, Bitmap icon, int color, boolean high, boolean useClip, float clipRatio) {
        // Empty text draws nothing, not even the icon, and empties the cache.
        if (text.isEmpty()) {
            cache.clear();
            return;
        }

        if (icon != null) {
            // The icon sits 10 pixels left of the text with its top about three quarters of
            // textSize above the baseline.
            canvas.drawBitmap(icon, x - icon.getWidth() - 10, y - textSize / 1.333f, iconPaint);
        }

        // The color is set before the cache check so that a color change forces a rebuild.
        altFillPaint.setColor(color);

        // capture paints locally for cache rebuild
        Paint fill = fillPaint;
        Paint stroke = strokePaint;
        Paint altFill = altFillPaint;
        Paint altStroke = altStrokePaint;
        Paint shadow = shadowPaint;
        int outlineW = outlineWidth;

        // rebuild cache if content or color changed
        if (!text.equals(cache.text) || cache.color != altFill.getColor()) {
            cache.clear();
            cache.text = text;
            cache.color = altFill.getColor();

            if (!text.isEmpty()) {
                Rect bounds = new Rect();
                fill.getTextBounds(text, 0, text.length(), bounds);

                // The padding is the larger stroke rounded up plus 2; offsets are the text bounds'
                // corner minus it. Example: bounds top -30 and pad 8 give offsetY -38, so text
                // goes at y 38 inside the bitmap and the bitmap is drawn 38 above the baseline.
                int pad = (int) Math.ceil(Math.max(stroke.getStrokeWidth(), altStroke.getStrokeWidth())) + 2;
                cache.offsetX = bounds.left - pad;
                cache.offsetY = bounds.top - pad;

                // The extra outlineW leaves room for the diagonal shadow passes.
                int w = Math.max(1, bounds.width() + pad * 2 + outlineW);
                int h = Math.max(1, bounds.height() + pad * 2 + outlineW);

                try {
                    Bitmap.Config cfg = Bitmap.Config.ARGB_8888;

                    // Three renderings: the shadow pass stepped diagonally 1 to outlineW pixels,
                    // normal text with stroke under fill, and highlighted text with the alternate
                    // stroke under the alternate fill.
                    cache.shadowBitmap = Bitmap.createBitmap(w, h, cfg);
                    cache.strokeBitmap = Bitmap.createBitmap(w, h, cfg);
                    cache.altBitmap = Bitmap.createBitmap(w, h, cfg);

                    Canvas shadowCache = new Canvas(cache.shadowBitmap);
                    for (int d = 1; d <= outlineW; d++) {
                        shadowCache.drawText(text, -cache.offsetX + d, -cache.offsetY + d, shadow);
                    }
                    Canvas strokeCache = new Canvas(cache.strokeBitmap);
                    strokeCache.drawText(text, -cache.offsetX, -cache.offsetY, stroke);
                    strokeCache.drawText(text, -cache.offsetX, -cache.offsetY, fill);

                    Canvas altCache = new Canvas(cache.altBitmap);
                    altCache.drawText(text, -cache.offsetX, -cache.offsetY, altStroke);
                    altCache.drawText(text, -cache.offsetX, -cache.offsetY, altFill);
                } catch (OutOfMemoryError oom) {
                    cache.altBitmap = null;
                    cache.strokeBitmap = null;
                    cache.shadowBitmap = null;
                    cache.failed = true;
                }
            }
        }

        float drawX = x;
        float drawY = y;

        Paint fallbackShadow = shadowPaint;
        int fallbackOutlineW = outlineWidth;

        // fallback: draw text directly if bitmap caching not available
        if (!cache.failed && cache.shadowBitmap != null) {
            canvas.drawBitmap(cache.shadowBitmap, drawX + cache.offsetX, drawY + cache.offsetY, null);
        } else if (cache.text != null) {
            for (int d = 1; d <= fallbackOutlineW; d++) {
                canvas.drawText(cache.text, drawX + d, drawY + d, fallbackShadow);
            }
        }

        // Without a clip the whole line is drawn once, highlighted or not.
        if (!useClip) {
            cache.draw(canvas, drawX, drawY, high, high ? altFillPaint : fillPaint, high ? altStrokePaint : strokePaint);
            return;
        }

        // The clip band spans the line's rect around the baseline, widened by strokeWidth and,
        // below, by the shadow offset.
        int clipTop = y + rect.top - strokeWidth;
        int clipBottom = y + rect.bottom + strokeWidth + outlineW;
        float sweepX = 0f;
        // clipRatio is added to drawX as pixels and only while the track reports an active word;
        // otherwise the split sits at x and the whole line is drawn unhighlighted. Example: x 60
        // and clipRatio 150 highlight everything left of 210.
        synchronized (track.lock) {
            if (track.wordActive) sweepX = clipRatio;
        }
        float splitX = drawX + sweepX;

        // Each pass saves and restores, so its clip does not leak into the other pass or later
        // drawing.
        int cp = canvas.save();
        canvas.clipRect(splitX, clipTop, x + rect.right + outlineW, clipBottom);
        cache.draw(canvas, drawX, drawY, false, fillPaint, strokePaint);
        canvas.restoreToCount(cp);

        int cp2 = canvas.save();
        canvas.clipRect(x - strokeWidth, clipTop, splitX, clipBottom);
        cache.draw(canvas, drawX, drawY, true, altFillPaint, altStrokePaint);
        canvas.restoreToCount(cp2);
    }

    public final void drawContent(Canvas canvas) {
        // The panel is rendered once into a bitmap as tall as its band; translating by -contentTop
        // puts drawTexts' view coordinates at the bitmap's top, and the bitmap is drawn back at
        // contentTop.
        if (cachedBitmap == null && !cacheFailed && viewWidth > 0) {
            try {
                cachedBitmap = Bitmap.createBitmap(
                        viewWidth,
                        Math.max(1, lineSpan + strokeWidth * 2),
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(cachedBitmap);
                c.translate(0, -contentTop);
                drawTexts(c);
            } catch (OutOfMemoryError oom) {
                cachedBitmap = null;
                cacheFailed = true;
            }
        }

        if (cachedBitmap != null) {
            canvas.drawBitmap(cachedBitmap, 0, contentTop, null);
            return;
        }

        // After an allocation failure the panel is drawn directly on every frame.
        drawTexts(canvas);
    }

    public final void drawTexts(Canvas canvas) {
        // Outline passes are offset 1 to outlineWidth pixels to the right, then stroke and fill
        // are drawn at half the left margin.
        canvas.drawBitmap(ElveRioPlayerApplication.infoBitmap, iconRect, textRect, backgroundPaint);
        for (int i = 1; i < outlineWidth; i++) {
            canvas.drawText(primaryText, i + leftMargin / 2, CryptoReflectionUtils.sumOf4(contentTop + subtitleTextSize, strokeWidth, i, strokeWidth), primaryOutlinePaint);
        }
        canvas.drawText(primaryText, outlineWidth + leftMargin / 2, CryptoReflectionUtils.sumOf4(contentTop + subtitleTextSize, strokeWidth, outlineWidth, strokeWidth), primaryOutlinePaint);

        // Example: contentTop 15, subtitleTextSize 18 and strokeWidth 6 put the primary baseline
        // at 45; with textSize 24 and outlineWidth 3 the secondary baseline is 15 + 24 + 18 - 3 +
        // 12 = 66.
        canvas.drawText(primaryText, leftMargin / 2, (contentTop + subtitleTextSize) + strokeWidth + strokeWidth , primaryStrokePaint);
        canvas.drawText(primaryText, leftMargin / 2, (contentTop + subtitleTextSize) + strokeWidth + strokeWidth , primaryFillPaint);

        for (int i = 1; i < outlineWidth; i++) {
            canvas.drawText(secondaryText, i + leftMargin / 2, ((contentTop + textSize + subtitleTextSize - outlineWidth) + i) + (strokeWidth * 2), secondaryOutlinePaint);
        }
        canvas.drawText(secondaryText, outlineWidth + leftMargin / 2, (contentTop + textSize + subtitleTextSize) + (strokeWidth * 2), secondaryOutlinePaint);

        canvas.drawText(secondaryText, leftMargin / 2,  (contentTop + textSize + subtitleTextSize  - outlineWidth)+ (strokeWidth * 2), secondaryStrokePaint);
        canvas.drawText(secondaryText, leftMargin / 2,  (contentTop + textSize + subtitleTextSize  - outlineWidth)+ (strokeWidth * 2), secondaryFillPaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A draw that arrives while another is still running returns at once.
        if (!drawing.compareAndSet(false, true)) return;
        if (track == null) {
            drawing.set(false);
            return;
        }
        int totalWidth = canvas.getWidth();
        boolean inGap = track.isInGap();

        if (inGap) {
            // The panel widens by scrollStep each frame, revealed from the left edge, until
            // scrollX reaches the canvas width.
            if (scrollX < totalWidth) {
                scrollX += scrollStep;
                canvas.clipRect(0, contentTop, scrollX, contentTop + lineSpan + strokeWidth * 2);
            }
            drawContent(canvas);
        } else if (scrollX > 0) {
            scrollX -= scrollStep;
            int clipLeft = totalWidth - scrollX;
            int panelSave = canvas.save();
            canvas.clipRect(clipLeft, contentTop, totalWidth, contentTop + lineSpan + strokeWidth * 2);
            drawContent(canvas);
            canvas.restoreToCount(panelSave);
        }

        // An idle track shows at most the panel.
        if (track.isIdle()) { drawing.set(false); return; }

        String currentLine;
        synchronized (track.lock) {
            currentLine = track.currentLineText;
        }
        String nextLine = track.getNextLineText();
        Rect currentRect = track.getCurrentRect();
        Rect nextRect = track.getNextRect();
        float sweepX = track.getSweepX();
        int activeSide = track.getActiveSide();
        boolean currentWordActive = track.isCurrentHighlighted();
        boolean nextWordActive = track.isNextHighlighted();
        int countdownLevel = track.getCountdownLevel();
        leftColor = track.currentColor;
        rightColor = track.nextColor;
        int leftType = track.currentMode;
        int rightType = track.nextMode;

        // Resolve gender icon bitmaps
        Bitmap leftIcon = null, rightIcon = null;
        // Modes 1, 2 and 3 select the male, female and mix icons; any other mode draws no icon.
        switch (leftType) {
            case 1: leftIcon = maleIcon; break;
            case 2: leftIcon = femaleIcon; break;
            case 3: leftIcon = mixIcon; break;
        }
        switch (rightType) {
            case 1: rightIcon = maleIcon; break;
            case 2: rightIcon = femaleIcon; break;
            case 3: rightIcon = mixIcon; break;
        }

        if (countdownLevel > 0) {
            for (int countdownStage = 0; countdownStage < countdownLevel; countdownStage++) {
                // Markers are spaced by 1.25 icon widths from leftMargin: icon width 40 and margin
                // 60 put them at 60, 110 and 160, with their top two icon heights above
                // lineHeight.
                canvas.drawBitmap(shadowIcon, ((shadowIcon.getWidth() * countdownStage) + (shadowIcon.getWidth() * countdownStage / 4) ) + leftMargin, lineHeight - shadowIcon.getHeight() * 2, iconPaint);
            }
        }

        // The next line is right-aligned: width 1920, margin 60 and a rect right of 800 give x
        // 1060.
        int rightX = totalWidth - rightMargin - nextRect.right;
        boolean secondaryOnLeft = (activeSide == 1);

        // Only one line gets the sweep clip, and it is drawn second: side 1 sweeps the current
        // line, side 2 the next line, and any other side neither.
        if (secondaryOnLeft) {
            drawLine(canvas, secondaryCache, nextLine, nextRect, rightX, secondaryY, rightIcon, rightColor, nextWordActive, false, sweepX);
            drawLine(canvas, primaryCache, currentLine, currentRect, leftMargin, lineHeight, leftIcon, leftColor, currentWordActive, true, sweepX);
        } else {
            drawLine(canvas, primaryCache, currentLine, currentRect, leftMargin, lineHeight, leftIcon, leftColor, currentWordActive, false, sweepX);
            drawLine(canvas, secondaryCache, nextLine, nextRect, rightX, secondaryY, rightIcon, rightColor, nextWordActive, activeSide == 2, sweepX);
        }

        drawing.set(false);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as they are, whatever the measure mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, height);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        viewWidth = width;
        // Relayout runs only when the width really changed and a track is set.
        if (track != null && viewWidth > 0 && width != oldW) {
            relayout();
        }
    }

    public void setAdapter(LyricTrack track) {
        // Caches and the draw guard are reset before the swap; if the width is still unknown,
        // onSizeChanged runs relayout later.
        clearCaches();
        this.track = track;
        drawing.set(false);
        if (track != null && viewWidth > 0) {
            relayout();
        }
        postInvalidateOnAnimation();
    }

}
