/*
 * Draws one line of text with a coloured outline by painting it first with a stroke paint and then
 * with a fill paint on the same baseline. The constructor reads colours, border width, text size,
 * text and alignment from layout attributes and builds both paints with the same bold asset font.
 * onMeasure works out the vertical padding, width and text x that onDraw uses. The setters update
 * the shared paints and ask for a redraw, and those that change the height (border width, text
 * size) also ask for a new layout.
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

public class StrokeTextView extends View
{
	public int viewWidth;
	public int textX;

	public int verticalPadding;
	public int textSizePx; // in pixel
	public int borderWidth; // in pixel
	public boolean centered;

	public String text;

	public final Paint fillPaint;
	public final Paint borderPaint;

	//////////////////////////////////////////////////////////////////////////////////
	public StrokeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
		// In the layout editor preview isInEditMode is true, so no hardware layer is set there.
		if (!this.isInEditMode())
			setLayerType(View.LAYER_TYPE_HARDWARE, null);

		String fontName = "font.ttf";

		TypedArray attributes = getContext().obtainStyledAttributes(attrs, KaraokeStyleable.strokeTextAttrs);

		int fillColor = attributes.getColor(4, 0xFFFF0000); // text color
		int strokeColor = attributes.getColor(1, 0xFFFFFFFF); // border color
		this.borderWidth = attributes.getDimensionPixelSize(2, 2); // border size
		this.textSizePx = attributes.getDimensionPixelSize(5, 30); // text size
		this.text = attributes.getString(3); // text
		if (this.text == null)
			this.text = "";
		this.centered = attributes.getBoolean(0, false); // align center
		attributes.recycle();

		// The same asset typeface is given to both paints in bold so the outline and the fill
		// trace identical glyphs.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);

		this.fillPaint = new Paint();
		this.fillPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
		this.fillPaint.setColor(fillColor);
		this.fillPaint.setTextSize(this.textSizePx);
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setStyle(Paint.Style.FILL);

		if (this.centered)
			this.fillPaint.setTextAlign(Paint.Align.CENTER);
		else
			this.fillPaint.setTextAlign(Paint.Align.LEFT);

		this.borderPaint = new Paint();
		this.borderPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
		this.borderPaint.setColor(strokeColor);
		this.borderPaint.setTextSize(this.textSizePx);
		this.borderPaint.setAntiAlias(true);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setStrokeWidth(this.borderWidth);
		if (this.centered)
			this.borderPaint.setTextAlign(Paint.Align.CENTER);
		else
			this.borderPaint.setTextAlign(Paint.Align.LEFT);
	}

	//////////////////////////////////////////////////////////////////////////////////
	public int getTextSizePx()
	{
		return this.textSizePx;
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The baseline is textSizePx - borderWidth + verticalPadding: with size 30 and border 2
		// that is 30 - 2 + 6 = 34, inside the 46-pixel height onMeasure gives.
		canvas.drawText(text, (textX), textSizePx - borderWidth + verticalPadding, this.borderPaint);
		canvas.drawText(text, (textX), textSizePx - borderWidth + verticalPadding, this.fillPaint);
	}

	//////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Padding is 20% of the text size, truncated, and is counted twice in the height, once
		// above and once below the text.
		this.verticalPadding = (int)(this.textSizePx * 0.2);

		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec) + this.borderWidth * 2;

		// Size 30 and border 2 give 30 + 4 + 12 = 46 pixels. The text itself never changes the
		// height, which is why setText does not request a layout.
		int height = this.textSizePx + (this.borderWidth * 2) + (this.verticalPadding * 2); // add some vertical padding

		setMeasuredDimension(this.viewWidth, height);

		// Centred text is anchored at the middle of the widened view. Left-aligned text starts one
		// border width in, so the outline's left edge is not cut off.
		if (this.centered)
			this.textX = this.viewWidth / 2;
		else
			this.textX = this.borderWidth;

		if (text == null)
			this.text = "";
	}

	//////////////////////////////////////////////////////////////////////////////////
	public void setAlignCenter(boolean centered)
	{
		if (this.centered == centered)
			return;
		this.centered = centered;

		this.fillPaint.setTextAlign(centered ? Paint.Align.CENTER : Paint.Align.LEFT);
		this.borderPaint.setTextAlign(centered ? Paint.Align.CENTER : Paint.Align.LEFT);

		// textX is recomputed from the last measured width, so the change shows without a new
		// layout. Before any measure pass viewWidth is still 0, and a centred x would be 0 until
		// onMeasure runs.
		this.textX = this.centered ? (this.viewWidth / 2) : this.borderWidth;

		invalidate();
	}

	//////////////////////////////////////////////////////////////////////////////////
	public void setBorderColor(int color)
	{
		if (this.borderPaint.getColor() == color)
			return;
		this.borderPaint.setColor(color);
		invalidate();
	}

	//////////////////////////////////////////////////////////////////////////////////
	public void setBorderSizePx(int sizePx)
	{
		// Negative sizes are ignored while 0 is accepted. The height and the left-aligned x both
		// depend on the border, hence the relayout.
		if ((sizePx < 0) || (sizePx == this.borderWidth))
			return;
		this.borderWidth = sizePx;
		this.borderPaint.setStrokeWidth(sizePx);
		requestLayout();
		invalidate();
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
		this.text = txt;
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

	//////////////////////////////////////////////////////////////////////////////////
	public void setTextSizePx(int sizePx)
	{
		// Zero and negative sizes are ignored. Both paints get the new size so the outline and the
		// fill stay matched, and the relayout recomputes the height and the padding.
		if ((sizePx <= 0) || (sizePx == this.textSizePx))
			return;
		this.textSizePx = sizePx;
		this.fillPaint.setTextSize(this.textSizePx);
		this.borderPaint.setTextSize(this.textSizePx);
		requestLayout();
		invalidate();
	}
}
