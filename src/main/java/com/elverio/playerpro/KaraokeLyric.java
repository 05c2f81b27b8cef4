/*
 * Draws a two-line karaoke lyric display and a sliding title banner on an Android View, taking
 * lyric text, bounds and timing from an attached LyricTrack. The constructor reads sizes,
 * positions and colours from styled attributes, then builds the lyric paints and singer icons.
 * setAdapter measures the lines through the track and shrinks the font until they fit the measured
 * width. It also builds the banner paints and rectangles. onDraw first slides the banner in or out
 * while the track reports a gap, then draws the current and next lines, with a moving clip that
 * splits the active line into a sung and an unsung part.
 */
package com.elverio.playerpro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LyricTrack;
import unnamed.CryptoReflectionUtils;
import unnamed.LyricStyleable;

/**
 * On each onDraw the lyric text, bounds and sweep position are fetched from adapter. The fields
 * below hold layout values, paints and values copied from the track.
 */
public class KaraokeLyric extends View
{
	/**
	 * Null until setAdapter is called, and onDraw returns at once while it is null. onDraw also
	 * needs the banner paints, rects and lines, which only setAdapter creates.
	 */
	public LyricTrack adapter;

	public KaraokeLyric(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
		// Attributes are read by index into LyricStyleable.ATTRS, so the indices below must match
		// the order of that array.
		TypedArray a = getContext().obtainStyledAttributes(attrs, LyricStyleable.ATTRS);

		// Defaults when an attribute is absent: text 24px, stroke 6px, fill and highlight colour
		// 0, stroke black, highlight stroke white, baselines 20 and 60, left inset and right
		// margin 60.
		textSize = a.getDimensionPixelSize(9, 24);
		strokeWidth = a.getDimensionPixelSize(2, 6);
		fillColor = a.getColor(3, 0);
		// Kept local because highlightPaint's colour is overwritten on every frame with the
		// track's per-line colour.
		int highlightColor = a.getColor(4, 0);
		strokeColor = a.getColor(0, Color.BLACK);
		int highlightStrokeColor = a.getColor(1, Color.WHITE);
		firstLineY = a.getDimensionPixelOffset(7, 20);
		secondLineY = a.getDimensionPixelOffset(8, 60);
		lineX = a.getDimensionPixelOffset(5, 60);
		rightMargin = a.getDimensionPixelOffset(6, 60);
		a.recycle();

		// All five text paints share the lyric typeface and text size, and the fitting loop in
		// setAdapter resizes all five together.
		Typeface typeface = ElveRioPlayerApplication.lyricTypeface;
		this.mainFillPaint = new Paint();
		this.mainFillPaint.setTypeface(typeface);
		this.mainFillPaint.setColor(this.fillColor);
		this.mainFillPaint.setTextSize(textSize);
		this.mainFillPaint.setAntiAlias(true);
		this.mainFillPaint.setFakeBoldText(false);
		this.mainFillPaint.setStyle(Style.FILL);
		this.mainFillPaint.setTextAlign(Align.LEFT);


		this.highlightPaint = new Paint();
		this.highlightPaint.setTypeface(typeface);
		this.highlightPaint.setColor(highlightColor);
		this.highlightPaint.setTextSize(textSize);
		this.highlightPaint.setAntiAlias(true);
		this.highlightPaint.setFakeBoldText(false);
		this.highlightPaint.setStyle(Style.FILL);
		this.highlightPaint.setTextAlign(Align.LEFT);

		// Each stroke paint is drawn before its fill at the same origin, so the fill covers the
		// inner half of the stroke and leaves an outline.
		this.mainStrokePaint = new Paint();
		this.mainStrokePaint.setTypeface(typeface);
		this.mainStrokePaint.setColor(this.strokeColor);
		this.mainStrokePaint.setTextSize(textSize);
		this.mainStrokePaint.setAntiAlias(true);
		this.mainStrokePaint.setFakeBoldText(false);
		this.mainStrokePaint.setStyle(Style.STROKE);
		this.mainStrokePaint.setStrokeWidth(strokeWidth);
		this.mainStrokePaint.setTextAlign(Align.LEFT);

		this.highlightStrokePaint = new Paint();
		this.highlightStrokePaint.setTypeface(typeface);
		this.highlightStrokePaint.setColor(highlightStrokeColor);
		this.highlightStrokePaint.setTextSize(textSize);
		this.highlightStrokePaint.setAntiAlias(true);
		this.highlightStrokePaint.setFakeBoldText(false);
		this.highlightStrokePaint.setStyle(Style.STROKE);
		this.highlightStrokePaint.setStrokeWidth(strokeWidth);
		this.highlightStrokePaint.setTextAlign(Align.LEFT);

		this.iconPaint = new Paint();
		this.iconPaint.setAntiAlias(true);
		this.iconPaint.setStyle(Style.FILL);
		
		this.bitmapPaint = new Paint();
		this.bitmapPaint.setAntiAlias(true);
		this.bitmapPaint.setStyle(Paint.Style.FILL);
		this.bitmapPaint.setDither(true);
		
		// Drawn in the stroke colour at offsets of 1 to shadowDepth pixels down and right of each
		// line, building a stepped drop shadow.
		this.shadowPaint = new Paint();
		this.shadowPaint.setTypeface(typeface);
		this.shadowPaint.setColor(this.strokeColor);
		this.shadowPaint.setTextSize(textSize);
		this.shadowPaint.setAntiAlias(true);
		this.shadowPaint.setFakeBoldText(false);
		this.shadowPaint.setStyle(Style.STROKE);
		this.shadowPaint.setStrokeWidth(strokeWidth);
		this.shadowPaint.setTextAlign(Align.LEFT);
		
		// Top of the banner band, three quarters of firstLineY in integer maths: 20 gives 20 - 5 =
		// 15. It is final, so the fitting loop that moves firstLineY does not move the banner.
		baseY = firstLineY - firstLineY / 4;
		
		maleIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.male);
		femaleIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.female);
		mixIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.mix);
		shadowIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_shadow);

		// Singer icons are scaled to 84% of the text size with their aspect kept in integer maths.
		// textSize 24 gives 2016 / 100 = 20, so a 64x48 source becomes 26x20. shadowIcon is
		// instead made a textSize square.
		int iconHeight = textSize * 84 / 100;
		maleIcon = Bitmap.createScaledBitmap(maleIcon, maleIcon.getWidth() * iconHeight / maleIcon.getHeight(), iconHeight, true);
		femaleIcon = Bitmap.createScaledBitmap(femaleIcon, femaleIcon.getWidth() * iconHeight / femaleIcon.getHeight(), iconHeight, true);
		mixIcon = Bitmap.createScaledBitmap(mixIcon, mixIcon.getWidth() * iconHeight / mixIcon.getHeight(), iconHeight, true);
		shadowIcon = Bitmap.createScaledBitmap(shadowIcon, textSize, textSize, true);
	}

	/**
	 * Set while onDraw runs, so a pass that finds it already true returns at once. Every exit path
	 * of onDraw resets it.
	 */
	public final AtomicBoolean drawing = new AtomicBoolean(false);
	/**
	 * Not final: setAdapter lowers it in 2px steps until the lines fit, and the banner sizes come
	 * from its final value.
	 */
	public int textSize;
	public final int strokeWidth;
	public final int fillColor;
	public final int strokeColor;
	/**
	 * Text baselines of the two lines. The fitting loop pushes both down as the font shrinks.
	 */
	public int firstLineY;
	public int secondLineY;
	/**
	 * Left inset of the first line. The second line instead ends rightMargin from the right edge.
	 */
	public final int lineX;
	public final int rightMargin;
	public final Paint mainFillPaint;
	public final Paint highlightPaint;
	public final Paint mainStrokePaint;
	public final Paint highlightStrokePaint;
	public final Paint iconPaint;
	public final Paint bitmapPaint;
	public final Paint shadowPaint;
	public final int baseY;
	public Bitmap maleIcon;
	public Bitmap femaleIcon;
	public Bitmap mixIcon;
	public Bitmap shadowIcon;

	@Override
	public final void onDraw(Canvas canvas) 
	{
		// compareAndSet lets only the caller that flips false to true go on drawing.
		if (!this.drawing.compareAndSet(false, true)) return;
		if (this.adapter == null) 
		{
			this.drawing.set(false);
			return;
		}
		int width = canvas.getWidth();
		boolean isSliding;

		// inGap is read under the track's lock and copied to a local, so the banner branch is
		// chosen once per frame.
		synchronized (this.adapter.lock) 
		{
			isSliding = this.adapter.inGap;
		}
		if (isSliding)
		{
			Bitmap bitmap = ElveRioPlayerApplication.bannerBackground;

			// Widens the left-anchored clip by slideStep on each pass until it reaches the width.
			// With width 1080 and step 30 it takes 36 passes, and it stops growing after that.
			if (slideX < width)
			{
				slideX += slideStep;	
				canvas.clipRect(0, baseY, slideX, baseY + lineSpacing + 2 * strokeWidth);
			}
			// The whole banner bitmap is stretched over the full-width band, and the clip set
			// above limits what shows.
			canvas.drawBitmap(bitmap, iconSrcRect, iconDestRect, bitmapPaint);
			// Title: outline copies at offsets 1 to shadowDepth form an extrusion, then the thin
			// shadow stroke and the fill are drawn at the base position.
			for (int n = 1; n < shadowDepth; n++) {
				canvas.drawText(lineOne, lineX / 2 + n, CryptoReflectionUtils.sumOf4(baseY + lineOffset, strokeWidth, n, strokeWidth), firstLineOutline);
			}
			canvas.drawText(lineOne, lineX / 2 + shadowDepth, CryptoReflectionUtils.sumOf4(baseY + lineOffset, strokeWidth, shadowDepth, strokeWidth), firstLineOutline);
			canvas.drawText(lineOne, lineX / 2, baseY + lineOffset + strokeWidth + strokeWidth, firstLineShadow);
			canvas.drawText(lineOne, lineX / 2, baseY + lineOffset + strokeWidth + strokeWidth, firstLineFill);
			// Subtitle copies step down and right from the fill baseline. With baseY 15, textSize
			// 24, lineOffset 18, stroke 6 and depth 3, the fill sits at 66 and the outlines at 67,
			// 68 and 69.
			for (int n = 1; n < shadowDepth; n++) {
				canvas.drawText(lineTwo, lineX / 2 + n, baseY + textSize + lineOffset - shadowDepth + n + 2 * strokeWidth, secondLineOutline);
			}
			canvas.drawText(lineTwo, lineX / 2 + shadowDepth, baseY + textSize + lineOffset + 2 * strokeWidth, secondLineOutline);
			canvas.drawText(lineTwo, lineX / 2, baseY + textSize + lineOffset - shadowDepth + 2 * strokeWidth, secondLineShadow);
			canvas.drawText(lineTwo, lineX / 2, baseY + textSize + lineOffset - shadowDepth + 2 * strokeWidth, secondLineFill);
		}
		else
		{
			// After the gap ends, slideX shrinks by slideStep and the clip is the strip [width -
			// slideX, width], so the banner retreats toward the right edge until slideX is 0 or
			// below.
			if (slideX > 0)
			{
				Bitmap bitmap = ElveRioPlayerApplication.bannerBackground;

				slideX -= slideStep;
				canvas.clipRect(width - slideX, baseY, width, baseY + lineSpacing + 2 * strokeWidth);
				canvas.drawBitmap(bitmap, iconSrcRect, iconDestRect, bitmapPaint);
				for (int n = 1; n < shadowDepth; n++) {
					canvas.drawText(lineOne, lineX / 2 + n,  CryptoReflectionUtils.sumOf4(baseY + lineOffset, strokeWidth, n, strokeWidth), firstLineOutline);
				}
				canvas.drawText(lineOne, lineX / 2 + shadowDepth, CryptoReflectionUtils.sumOf4(baseY + lineOffset, strokeWidth, shadowDepth, strokeWidth), firstLineOutline);
				canvas.drawText(lineOne, lineX / 2, baseY + lineOffset + strokeWidth + strokeWidth, firstLineShadow);
				canvas.drawText(lineOne, lineX / 2, baseY + lineOffset + strokeWidth + strokeWidth, firstLineFill);
				for (int n = 1; n < shadowDepth; n++) {
					canvas.drawText(lineTwo, lineX / 2 + n, baseY + textSize + lineOffset - shadowDepth + n + 2 * strokeWidth, secondLineOutline);
				}
				canvas.drawText(lineTwo, lineX / 2 + shadowDepth, baseY + textSize + lineOffset + 2 * strokeWidth, secondLineOutline);
				canvas.drawText(lineTwo, lineX / 2, baseY + textSize + lineOffset - shadowDepth + 2 * strokeWidth, secondLineShadow);
				canvas.drawText(lineTwo, lineX / 2, baseY + textSize + lineOffset - shadowDepth + 2 * strokeWidth, secondLineFill);
			}
		}

		// The banner is drawn before this check, so it can still slide while the track is idle and
		// no lyric is drawn.
		if (this.adapter.isIdle())	
		{
			this.drawing.set(false);
			return;
		}
		String one = this.adapter.currentLineText;
		String two = this.adapter.getNextLineText();
		Rect firstBounds = this.adapter.getCurrentRect();
		Rect secondBounds = this.adapter.getNextRect();
		float gradientWidth = this.adapter.getSweepX();
		int lineAlignment = this.adapter.getActiveSide();
		this.adapter.getCountdownLevel();
		boolean first_highline = this.adapter.isCurrentHighlighted();
		boolean second_highline = this.adapter.isNextHighlighted();
		// 每个歌词独立显示演唱者标志

		Bitmap iconOne = null;
		Bitmap iconTwo = null;
		// Number of shadowIcon countdown markers drawn above the first line. A value of 0 or less
		// draws none.
		int iconCount = adapter.getCountdownLevel();
		firstColor = adapter.currentColor;
		secondColor = adapter.nextColor;
		firstIconType = adapter.currentMode;
		secondIconType = adapter.nextMode;

		// Modes 1, 2 and 3 pick the male, female and mix icons, and any other value leaves the
		// icon null.
		switch (firstIconType) {
			case 1:
				iconOne = maleIcon;
				break;
			case 2:
				iconOne = femaleIcon;
				break;
			case 3:
				iconOne = mixIcon;
				break;
			default:
				break;
		}
		switch (secondIconType) {
			case 1:
				iconTwo = maleIcon;
				break;
			case 2:
				iconTwo = femaleIcon;
				break;
			case 3:
				iconTwo = mixIcon;
				break;
			default:
				break;
		}
		if (iconCount > 0) {
			for (int i = 0; i < iconCount; i++) {
				// Markers start at lineX, are spaced 1.25 icon widths apart and sit two icon
				// heights above the first baseline. With 24px icons, i = 0, 1, 2 gives x = 60, 90,
				// 120.
				canvas.drawBitmap(shadowIcon, lineX + shadowIcon.getWidth() * i + shadowIcon.getWidth() * i / 4, firstLineY - shadowIcon.getHeight() * 2, iconPaint);
			}
		}
		// Side -1: neither line is swept, and each one is drawn whole in highlight or plain paints
		// according to the track's flag for that line.
		if (lineAlignment == -1) {
			if (one.length() > 0) {

				if (firstIconType > 0) {
					// The icon sits 10px left of the text start, with its top textSize / 1.333
					// above the baseline: 24 gives 18.
					canvas.drawBitmap(iconOne, lineX - iconOne.getWidth() - 10, firstLineY - (float)textSize / 1.333f, iconPaint);
				}
				// highlightPaint is shared by both lines, so it takes this line's colour before
				// drawing. The order is shadow, stroke, then fill.
				if (this.adapter.isCurrentHighlighted()) 
				{
					this.highlightPaint.setColor(firstColor);
					for (int n = 1; n < shadowDepth; n++) {
						canvas.drawText(one, lineX + n, firstLineY + n, this.shadowPaint);
					}
					canvas.drawText(one, lineX + shadowDepth, firstLineY + shadowDepth, this.shadowPaint);
					canvas.drawText(one, lineX, firstLineY, this.highlightStrokePaint);
					canvas.drawText(one, lineX, firstLineY, this.highlightPaint);
				} 
				else 
				{
					for (int n = 1; n < shadowDepth; n++) {
						canvas.drawText(one, lineX + n, firstLineY + n, this.shadowPaint);
					}
					canvas.drawText(one, lineX + shadowDepth, firstLineY + shadowDepth, this.shadowPaint);
					canvas.drawText(one, lineX, firstLineY, this.mainStrokePaint);
					canvas.drawText(one, lineX, firstLineY, this.mainFillPaint);
				}
			}
			
			if (two.length() > 0) {
				// Places the text origin so that secondBounds.right ends rightMargin from the
				// view's right edge. Width 1080, margin 60 and right 500 give x = 520.
				int x = width - rightMargin - secondBounds.right;
				if (secondIconType > 0) {
					canvas.drawBitmap(iconTwo, x - iconTwo.getWidth() - 10, secondLineY - (float)textSize / 1.333f, iconPaint);
				}
				if (this.adapter.isNextHighlighted())
				{
					this.highlightPaint.setColor(secondColor);
					for (int n = 1; n < shadowDepth; n++) {
						canvas.drawText(two, x + n, secondLineY + n, this.shadowPaint);
					}
					canvas.drawText(two, x + shadowDepth, secondLineY + shadowDepth, this.shadowPaint);
					canvas.drawText(two, x, secondLineY, this.highlightStrokePaint);
					canvas.drawText(two, x, secondLineY, this.highlightPaint);
				}
				else
				{
					for (int n = 1; n < shadowDepth; n++) {
						canvas.drawText(two, x + n, secondLineY + n, this.shadowPaint);
					}
					canvas.drawText(two, x + shadowDepth, secondLineY + shadowDepth, this.shadowPaint);
					canvas.drawText(two, x, secondLineY, this.mainStrokePaint);
					canvas.drawText(two, x, secondLineY, this.mainFillPaint);
				}
			}


		} else if (lineAlignment == 1) {
			// Side 1: the next line is drawn static and the current line is swept.
			if (two.length() > 0) {
				int x = width - rightMargin - secondBounds.right;
				if (secondIconType > 0) {
					canvas.drawBitmap(iconTwo, x - iconTwo.getWidth() - 10, secondLineY - (float)textSize / 1.333f, iconPaint);
				}
				if (second_highline)
				{
					this.highlightPaint.setColor(secondColor);
					for (int n = 1; n < shadowDepth; n++) {
						canvas.drawText(two, x + n, secondLineY + n, this.shadowPaint);
					}
					canvas.drawText(two, x + shadowDepth, secondLineY + shadowDepth, this.shadowPaint);
					canvas.drawText(two, x, secondLineY, this.highlightStrokePaint);
					canvas.drawText(two, x, secondLineY, this.highlightPaint);
				}
				else
				{
					for (int n = 1; n < shadowDepth; n++) {
						canvas.drawText(two, x + n, secondLineY + n, this.shadowPaint);
					}
					canvas.drawText(two, x + shadowDepth, secondLineY + shadowDepth, this.shadowPaint);
					canvas.drawText(two, x, secondLineY, this.mainStrokePaint);
					canvas.drawText(two, x, secondLineY, this.mainFillPaint);
				}
			}
			
			// The clip band spans the line's bounds, padded by the stroke width above and by
			// stroke plus shadow depth below, so outlines and shadow stay inside it.
			int clipTop = firstLineY + firstBounds.top - this.strokeWidth;
			int clipBottom = firstLineY + firstBounds.bottom + this.strokeWidth + this.shadowDepth;
			float left = lineX;

			// The sweep edge is lineX plus the track's sweep width only while a word is active.
			// With lineX 60 and sweep 100, left is 160: 60 to 160 is drawn sung and 160 onward
			// unsung. Without an active word, the whole line is unsung.
			if (this.adapter.wordActive) left += gradientWidth;
			if (firstIconType > 0) {
				canvas.drawBitmap(iconOne, lineX - iconOne.getWidth() - 10, firstLineY - (float)textSize / 1.333f, iconPaint);
			}
			for (int n = 1; n < shadowDepth; n++) {
				canvas.drawText(one, lineX + n, firstLineY + n, this.shadowPaint);
			}
			canvas.drawText(one, lineX + shadowDepth, firstLineY + shadowDepth, this.shadowPaint);
			// The shadow is drawn outside both clips so it covers the whole line. save and restore
			// keep the unsung clip from narrowing the sung clip that follows.
			canvas.save();
			canvas.clipRect((float) left, (float) clipTop, (float) (firstBounds.right + lineX + shadowDepth), (float) clipBottom);
			canvas.drawText(one, lineX, firstLineY, this.mainStrokePaint);
			canvas.drawText(one, lineX, firstLineY, this.mainFillPaint);
			canvas.restore();
			// The sung clip starts strokeWidth left of lineX so that the first letter's outline is
			// included.
			canvas.clipRect(lineX - this.strokeWidth, (float) clipTop, (float) left, (float) clipBottom);
			this.highlightPaint.setColor(firstColor);
			canvas.drawText(one, lineX, firstLineY, this.highlightStrokePaint);
			canvas.drawText(one, lineX, firstLineY, this.highlightPaint);
		} 
		else if (lineAlignment == 2) 
		{
			// Side 2 mirrors side 1: the current line is static and the right-aligned next line is
			// swept from x.
			if (one.length() > 0) {
				if (firstIconType > 0) {
					canvas.drawBitmap(iconOne, lineX - iconOne.getWidth() - 10, firstLineY - (float)textSize / 1.333f, iconPaint);
				}
				if (first_highline) 
				{
					this.highlightPaint.setColor(firstColor);
					for (int n = 1; n < shadowDepth; n++) {
						canvas.drawText(one, lineX + n, firstLineY + n, this.shadowPaint);
					}
					canvas.drawText(one, lineX + shadowDepth, firstLineY + shadowDepth, this.shadowPaint);
					canvas.drawText(one, lineX, firstLineY, this.highlightStrokePaint);
					canvas.drawText(one, lineX, firstLineY, this.highlightPaint);
				} else {
					for (int n = 1; n < shadowDepth; n++) {
						canvas.drawText(one, lineX + n, firstLineY + n, this.shadowPaint);
					}
					canvas.drawText(one, lineX + shadowDepth, firstLineY + shadowDepth, this.shadowPaint);
					canvas.drawText(one, lineX, firstLineY, this.mainStrokePaint);
					canvas.drawText(one, lineX, firstLineY, this.mainFillPaint);
				}
			}
			
			// Same right alignment as the static case, and the sweep below is measured from this
			// x.
			int x = width - rightMargin - secondBounds.right;
			int clipTop = secondLineY + secondBounds.top - this.strokeWidth;
			int clipBottom = secondLineY + secondBounds.bottom + this.strokeWidth + this.shadowDepth;
			float left = x;

			// Sweep edge for the second line. Without an active word, left equals x and the line
			// stays unsung apart from the stroke-wide strip left of x.
			if (this.adapter.wordActive) left += gradientWidth;
			if (secondIconType > 0) {
				canvas.drawBitmap(iconTwo, x - iconTwo.getWidth() - 10, secondLineY - (float)textSize / 1.333f, iconPaint);
			}
			for (int n = 1; n < shadowDepth; n++) {
				canvas.drawText(two, x + n, secondLineY + n, this.shadowPaint);
			}
			canvas.drawText(two, x + shadowDepth, secondLineY + shadowDepth, this.shadowPaint);
			canvas.save();
			canvas.clipRect((float) left, (float) clipTop, (float) (secondBounds.right + x + shadowDepth), (float) clipBottom);
			canvas.drawText(two, x, secondLineY, this.mainStrokePaint);
			canvas.drawText(two, x, secondLineY, this.mainFillPaint);
			canvas.restore();
			canvas.clipRect(x - this.strokeWidth, (float) clipTop, (float) left, (float) clipBottom);
			this.highlightPaint.setColor(secondColor);
			canvas.drawText(two, x, secondLineY, this.highlightStrokePaint);
			canvas.drawText(two, x, secondLineY, this.highlightPaint);
		}
			
		
		// Reached for every lineAlignment. Values other than -1, 1 and 2 draw no lyric lines.
		this.drawing.set(false);
	}

	public int measuredWidth;
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// The width is stored for setAdapter's fitting loop, so an adapter set before the first
		// measure pass is not fitted.
		this.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Both sizes are taken straight from the specs without checking their modes.
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(measuredWidth, desiredHeight);
	}

	/**
	 * Sets the LyricTrack to be used by this view to produce the lyrics.
	 * @param adapter The adapter to be attached.
	 */
	public void setAdapter(LyricTrack adapter) 
	{
		// Passing null only detaches the track; paints, sizes and banner state keep their earlier
		// values.
		this.adapter = adapter;
		if (adapter != null) 
		{
			// Measures the line bounds with the lyric fill paint and stroke width. getMaxRight's
			// result is then compared with maxWidth, and it has to be remeasured after every size
			// change.
			adapter.measureRects(this.mainFillPaint, this.strokeWidth);
			
			// Space left after a lineX margin on each side: width 1080 with lineX 60 gives 960.
			int maxWidth = measuredWidth - 2 * lineX;
			int combinedWidth = adapter.getMaxRight();
			// Shrinks the lyric font in 2px steps until both lines fit in the width left after a
			// lineX margin on each side. The loop is skipped when maxWidth is zero or below, as
			// when measuredWidth is still 0 before the first measure pass.
			while (maxWidth > 0 && combinedWidth > maxWidth)
			{
				// Each step trades 2px of text for moving firstLineY down 4 and secondLineY down
				// 2. A 1000px line against 960 at size 24 goes to 22 and is measured again.
				textSize = textSize - 2;
				firstLineY += 4;
				secondLineY += 2;
				this.mainFillPaint.setTextSize(textSize);
				this.highlightPaint.setTextSize(textSize);
				this.mainStrokePaint.setTextSize(textSize);
				this.highlightStrokePaint.setTextSize(textSize);
				this.shadowPaint.setTextSize(textSize);
				adapter.measureRects(this.mainFillPaint, this.strokeWidth);
				combinedWidth = adapter.getMaxRight();
			}
			// Half the stroke width in integer maths: 6 gives 3. With 1 it gives 0, and the shadow
			// becomes a single copy under the text.
			shadowDepth = strokeWidth / 2;

			// Clears the draw guard so the next onDraw runs with the new track.
			drawing.set(false);

			// Male, female and mix icons are rescaled from their current bitmaps to the final text
			// size, while shadowIcon keeps its constructor size.
			int iconHeight = textSize * 84 / 100;
			maleIcon = Bitmap.createScaledBitmap(maleIcon, maleIcon.getWidth() * iconHeight / maleIcon.getHeight(), iconHeight, true);
			femaleIcon = Bitmap.createScaledBitmap(femaleIcon, femaleIcon.getWidth() * iconHeight / femaleIcon.getHeight(), iconHeight, true);
			mixIcon = Bitmap.createScaledBitmap(mixIcon, mixIcon.getWidth() * iconHeight / mixIcon.getHeight(), iconHeight, true);
			
			// Restarts the banner slide from the left edge; onDraw then widens the clip by
			// slideStep per frame while inGap is true and narrows it the same way once it
			// turns false.
			slideX = 0;
			// Steps in px per frame: a 1080px view slides in 36 frames of 30, and a 2400px view in
			// 40 frames of 60.
			if (measuredWidth < 2000) slideStep = 30;
			else slideStep = 60;
			// Banner band height before stroke padding. textSize 24 gives a band of 48 + 2 * 6 =
			// 60px.
			lineSpacing = textSize * 2;
			
			// The application's bannerBackground must already be loaded, since its size is read
			// here.
			Bitmap bitmap = ElveRioPlayerApplication.bannerBackground;
			// Source rect covers the whole bitmap.
			iconSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// Full-width band starting at baseY, the same rectangle onDraw clips to while sliding.
			iconDestRect = new Rect(0, baseY, measuredWidth, baseY + lineSpacing + 2 * strokeWidth);
			// pendingText is read under the same lock onDraw uses for inGap. Both banner lines are
			// then fixed until setAdapter runs again.
			synchronized (adapter.lock) 
			{
				lineOne = adapter.pendingText;
			}
			lineTwo = adapter.getLabel();
			// Banner text sizes come from this value: textSize 24 gives 18, a title size of 18 + 6
			// = 24 and a subtitle size of 18 - 6 = 12.
			lineOffset = 3 * textSize / 4;
			
			// Title paints use the banner title typeface. The fill takes the attribute fill
			// colour, and the shadow and outline use the stroke colour at half the stroke width.
			this.firstLineFill = new Paint();
			this.firstLineFill.setTypeface(ElveRioPlayerApplication.bannerTitleTypeface);
			this.firstLineFill.setColor(this.fillColor);
			this.firstLineFill.setTextSize(lineOffset + strokeWidth);
			this.firstLineFill.setAntiAlias(true);
			this.firstLineFill.setFakeBoldText(false);
			this.firstLineFill.setStyle(Style.FILL);
			this.firstLineFill.setTextAlign(Align.LEFT);
			
			this.firstLineShadow = new Paint();
			this.firstLineShadow.setTypeface(ElveRioPlayerApplication.bannerTitleTypeface);
			this.firstLineShadow.setColor(this.strokeColor);
			this.firstLineShadow.setTextSize(lineOffset + strokeWidth);
			this.firstLineShadow.setAntiAlias(true);
			this.firstLineShadow.setFakeBoldText(false);
			this.firstLineShadow.setStyle(Style.STROKE);
			this.firstLineShadow.setStrokeWidth(strokeWidth / 2);
			this.firstLineShadow.setTextAlign(Align.LEFT);

			this.firstLineOutline = new Paint();
			this.firstLineOutline.setTypeface(ElveRioPlayerApplication.bannerTitleTypeface);
			this.firstLineOutline.setColor(this.strokeColor);
			this.firstLineOutline.setTextSize(lineOffset + strokeWidth);
			this.firstLineOutline.setAntiAlias(true);
			this.firstLineOutline.setFakeBoldText(false);
			this.firstLineOutline.setStyle(Paint.Style.STROKE);
			this.firstLineOutline.setStrokeWidth(strokeWidth / 2);
			this.firstLineOutline.setTextAlign(Align.LEFT);
			
			// Subtitle paints use the banner subtitle typeface. The fill is yellow from resources,
			// and the shadow and outline use the stroke colour at half width.
			this.secondLineFill = new Paint();
			this.secondLineFill.setTypeface(ElveRioPlayerApplication.bannerSubtitleTypeface);
			this.secondLineFill.setColor(ElveRioPlayerApplication.appContext.getColor(R.color.yellow));
			this.secondLineFill.setTextSize(lineOffset - strokeWidth);
			this.secondLineFill.setAntiAlias(true);
			this.secondLineFill.setFakeBoldText(false);
			this.secondLineFill.setStyle(Style.FILL);
			this.secondLineFill.setTextAlign(Align.LEFT);
			
			this.secondLineShadow = new Paint();
			this.secondLineShadow.setTypeface(ElveRioPlayerApplication.bannerSubtitleTypeface);
			this.secondLineShadow.setColor(this.strokeColor);
			this.secondLineShadow.setTextSize(lineOffset - strokeWidth);
			this.secondLineShadow.setAntiAlias(true);
			this.secondLineShadow.setFakeBoldText(false);
			this.secondLineShadow.setStyle(Style.STROKE);
			this.secondLineShadow.setStrokeWidth(strokeWidth / 2);
			this.secondLineShadow.setTextAlign(Align.LEFT);

			this.secondLineOutline = new Paint();
			this.secondLineOutline.setTypeface(ElveRioPlayerApplication.bannerSubtitleTypeface);
			this.secondLineOutline.setColor(this.strokeColor);
			this.secondLineOutline.setTextSize(lineOffset - strokeWidth);
			this.secondLineOutline.setAntiAlias(true);
			this.secondLineOutline.setFakeBoldText(false);
			this.secondLineOutline.setStyle(Paint.Style.STROKE);
			this.secondLineOutline.setStrokeWidth(strokeWidth / 2);
			this.secondLineOutline.setTextAlign(Align.LEFT);
			
		}
	}

	/**
	 * Offset of the last shadow copy in px, set by setAdapter and 0 before it.
	 */
	public int shadowDepth;
	
	public int lineOffset;
	public Paint firstLineFill;
	public Paint firstLineShadow;
	public Paint firstLineOutline;
	public Paint secondLineFill;
	public Paint secondLineShadow;
	public Paint secondLineOutline;
	public String lineOne;
	public String lineTwo;
	
	/**
	 * Current width in px of the banner clip, grown during a gap and shrunk afterwards.
	 */
	public int slideX;
	public int slideStep;
	public int lineSpacing;
	public Rect iconSrcRect;
	public Rect iconDestRect;

	/**
	 * Copies of the track's line colours and singer modes, refreshed on each frame that draws
	 * lyrics.
	 */
	public int firstColor;
	public int secondColor;
	public int firstIconType;
	public int secondIconType;
}
