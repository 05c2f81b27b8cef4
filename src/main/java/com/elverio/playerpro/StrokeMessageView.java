/*
 * Draws multi-line text with an outline: each line is painted twice, first with a stroke paint and
 * then with a fill paint at the same spot, so the fill sits over the inner part of the outline.
 * The constructor reads colours, sizes, text and alignment from layout attributes and builds both
 * paints. onMeasure works out the line spacing, width and text x that onDraw then uses, so drawing
 * relies on a measure pass having run first. setText splits the new text into lines and asks for a
 * new layout only when the line count changes.
 */
package com.elverio.playerpro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import unnamed.KaraokeStyleable;

public class StrokeMessageView extends View
{
	public int viewWidth;
	public int textX;

	public int lineSpacing;
	public int textSize; // in pixel
	public int strokeWidth; // in pixel
	public boolean centered;

	public String text;
	public String [] lines;

	public final Paint fillPaint;
	public final Paint strokePaint;

	//////////////////////////////////////////////////////////////////////////////////
	public StrokeMessageView(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
		// The hardware layer is skipped in the layout editor preview, where isInEditMode returns
		// true.
		if (!this.isInEditMode())
			setLayerType(View.LAYER_TYPE_HARDWARE, null);

		String fontName = "font.ttf";

		TypedArray attributes = getContext().obtainStyledAttributes(attrs, KaraokeStyleable.strokeTextAttrs);

		int fillColor = attributes.getColor(4, 0xFFFF0000); // text color
		int strokeColor = attributes.getColor(1, 0xFFFFFFFF); // border color
		this.strokeWidth = attributes.getDimensionPixelSize(2, 2); // border size
		this.textSize = attributes.getDimensionPixelSize(5, 30); // text size
		this.text = attributes.getString(3); // text
		if (this.text == null)
			this.text = "";
		// Empty text gives zero lines rather than the single empty element split would return, so
		// an empty view measures to its stroke padding only.
		this.lines = this.text.isEmpty() ? new String[0] : this.text.split("\n");
		this.centered = attributes.getBoolean(0, false); // align center
		attributes.recycle();

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);

		this.fillPaint = new Paint();
		this.fillPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
		this.fillPaint.setColor(fillColor);
		this.fillPaint.setTextSize(this.textSize);
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setStyle(Paint.Style.FILL);

		if (this.centered)
			this.fillPaint.setTextAlign(Paint.Align.CENTER);
		else
			this.fillPaint.setTextAlign(Paint.Align.LEFT);

		this.strokePaint = new Paint();
		this.strokePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
		this.strokePaint.setColor(strokeColor);
		this.strokePaint.setTextSize(this.textSize);
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(this.strokeWidth);
		if (this.centered)
			this.strokePaint.setTextAlign(Paint.Align.CENTER);
		else
			this.strokePaint.setTextAlign(Paint.Align.LEFT);
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Spacing is 20% of the text size, truncated: a size of 30 gives 6.
		this.lineSpacing = (int)(this.textSize * 0.2);

		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec) + this.strokeWidth * 2;
		// Height depends only on the line count and the sizes: size 30, stroke 2, spacing 6 and
		// two lines give 60 + 12 + 12 = 84 pixels, and zero lines give 4.
		int height = this.textSize * this.lines.length + this.strokeWidth * 2 * (this.lines.length + 1) + this.lineSpacing * this.lines.length; // add some vertical padding

		setMeasuredDimension(this.viewWidth, height);

		if (this.centered)
			this.textX = this.viewWidth / 2;
		else
			this.textX = this.strokeWidth;

		if (text == null)
			this.text = "";
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int y_axis = 0;
		for (int loop = 0; loop < this.lines.length; loop++) {
			// The baseline of line n is textSize - strokeWidth + lineSpacing + n * (textSize +
			// lineSpacing). With 30, 2 and 6 that is 34 for the first line and 70 for the second.
			// The stroke is drawn before the fill so the fill stays on top.
			canvas.drawText(this.lines[loop], this.textX, textSize - strokeWidth + lineSpacing + y_axis, this.strokePaint);
			canvas.drawText(this.lines[loop], this.textX, textSize - strokeWidth + lineSpacing + y_axis, this.fillPaint);
			y_axis += (textSize + lineSpacing);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	public void setText(StringBuffer sb)
	{
		setText(sb == null ? null : sb.toString());
	}

	//////////////////////////////////////////////////////////////////////////////////
	public void setText(String txt)
	{
		if (txt == null)
			txt = "";
		if (txt.equals(this.text))
			return;
		int linesCount = this.lines.length;
		this.text = txt;
		this.lines = txt.isEmpty() ? new String[0] : txt.split("\n");
		// Height depends on the line count, so only a change in that count needs a new layout. A
		// change that keeps the count just redraws.
		if (lines.length != linesCount)
			requestLayout();
		invalidate();
	}

	//////////////////////////////////////////////////////////////////////////////////
	public void setTextColor(int textColor)
	{
		if (this.fillPaint.getColor() == textColor)
			return;
		this.fillPaint.setColor(textColor);
		invalidate();
	}
}
