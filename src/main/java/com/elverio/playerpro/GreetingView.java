/*
 * Shows one line of text as a marquee that slides from beyond the right edge to the left and stops
 * once it has passed out of view. setText measures the text, widens its bounds by the padding and
 * puts the scroll position just past the right edge. updateBitmap paints the text once, outline
 * under fill, into an offscreen bitmap sized from those bounds and the measured height. onMeasure
 * picks the speed from the view width and rebuilds the bitmap, and each onDraw draws the bitmap at
 * scrollX, moves it left by speed times elapsed time and asks for the next frame.
 */
package com.elverio.playerpro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StringUtils;
import unnamed.AppUtils;
import unnamed.LyricStyleable;

public class GreetingView extends View {
   public final Rect dirtyRect = new Rect();
   public final Paint fillPaint;
   /**
    * Strokes with a width equal to padding, centred on the glyph edges, so the outline reaches
    * half the padding beyond the fill drawn over it.
    */
   public final Paint outlinePaint;
   public final int textSize;
   public final int baseline;
   public final int padding;
   public final int halfPadding;
   public String text;
   public int viewWidth;
   public Rect textBounds;
   public Bitmap bitmap;
   public Canvas canvas;
   /**
    * Left edge of the bitmap in view pixels; it starts from a styled offset, is reset by setText
    * and only decreases in onDraw.
    */
   public float scrollX;
   public float scrollSpeed;
   /**
    * Zero means the next onDraw only records the time and does not move the text, so new text
    * never starts with a large step.
    */
   public long lastFrameTime;
   public boolean hidden;

   public GreetingView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      if (!this.isInEditMode()) {
         this.setLayerType(2, null);
      }

      TypedArray a = this.getContext().obtainStyledAttributes(attrs, LyricStyleable.attrs);
      this.textSize = a.getDimensionPixelSize(9, 24);
      this.padding = a.getDimensionPixelSize(2, 6);
      this.halfPadding = this.padding / 2;
      int fillColor = a.getColor(4, 0);
      int strokeColor = a.getColor(1, -1);
      this.baseline = a.getDimensionPixelOffset(7, 20);
      this.scrollX = (float)a.getDimensionPixelOffset(5, 60);
      a.recycle();
      Typeface typeface = ElveRioPlayerApplication.F3;
      this.fillPaint = new Paint();
      this.fillPaint.setTypeface(typeface);
      this.fillPaint.setColor(fillColor);
      this.fillPaint.setTextSize((float)this.textSize);
      this.fillPaint.setAntiAlias(true);
      this.fillPaint.setFakeBoldText(false);
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaint.setTextAlign(Paint.Align.LEFT);
      this.outlinePaint = new Paint();
      this.outlinePaint.setTypeface(typeface);
      this.outlinePaint.setColor(strokeColor);
      this.outlinePaint.setTextSize((float)this.textSize);
      this.outlinePaint.setAntiAlias(true);
      this.outlinePaint.setFakeBoldText(false);
      this.outlinePaint.setStyle(Paint.Style.STROKE);
      this.outlinePaint.setStrokeWidth((float)this.padding);
      this.outlinePaint.setTextAlign(Paint.Align.LEFT);
      Paint glppaint = new Paint();
      glppaint.setTypeface(typeface);
      glppaint.setColor(-16777216);
      glppaint.setTextSize((float)this.textSize);
      glppaint.setAntiAlias(true);
      glppaint.setFakeBoldText(false);
      glppaint.setStyle(Paint.Style.STROKE);
      glppaint.setStrokeWidth((float)this.padding);
      glppaint.setTextAlign(Paint.Align.LEFT);
   }

   // Scroll position at which the text has fully left the view on the left side.
   private float getFinishOffsetX() {
      // With a 300 px bitmap and padding 6, max(24, 12 + 3) is 24, so drawing ends once scrollX is
      // below -324.
      int bitmapWidth = this.bitmap != null ? this.bitmap.getWidth() : this.textBounds.width();
      return (float)(-(bitmapWidth + Math.max(24, this.padding * 2 + this.halfPadding)));
   }

   public final void updateBitmap() {
      if (AppUtils.isNullOrEmpty(this.text) || this.textBounds == null) {
         this.releaseBitmap();
      } else {
         int w = this.textBounds.width();
         int extra = this.halfPadding;
         // textBounds already holds the padding added in setText; with padding 6 and 100 px of raw
         // text the bounds are 115 wide and the bitmap is 12 + 115 + 3 = 130.
         int bmpW = Math.max(1, this.padding * 2 + w + extra);
         int measuredHeight = Math.max(1, this.getMeasuredHeight());
         int bmpH;
         if (measuredHeight > 0) {
            bmpH = measuredHeight;
         } else {
            bmpH = this.baseline + this.textSize + this.padding * 2;
         }

         boolean recreate = true;
         // A bitmap of the same size is kept with its canvas and only repainted.
         if (this.bitmap != null && 
            this.bitmap.getWidth() == bmpW && 
            this.bitmap.getHeight() == bmpH) {
            recreate = false;
         }

         if (recreate) {
            this.releaseBitmap();
            this.bitmap = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);
         }

         if (this.canvas == null) {
            this.canvas = new Canvas(this.bitmap);
         }

         // Clears to transparent so earlier text does not show through a reused bitmap.
         this.bitmap.eraseColor(0);
         // Outline goes first so the fill covers its inner half.
         this.canvas.drawText(this.text, (float)this.padding, (float)this.baseline, this.outlinePaint);
         this.canvas.drawText(this.text, (float)this.padding, (float)this.baseline, this.fillPaint);
         this.dirtyRect.set(0, 0, bmpW, bmpH);
      }
   }

   public final void releaseBitmap() {
      if (this.bitmap != null && !this.bitmap.isRecycled()) {
         this.bitmap.recycle();
      }

      this.bitmap = null;
      this.canvas = null;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      if (!this.hidden && !AppUtils.isNullOrEmpty(this.text) && this.textBounds != null && this.bitmap != null) {
         // Returning here without postInvalidateOnAnimation ends the frame loop until setText
         // starts a new pass.
         if (this.scrollX < this.getFinishOffsetX()) {
            return;
         }

         canvas.drawBitmap(this.bitmap, this.scrollX, 0.0F, null);
         long now = System.nanoTime();
         // The first frame after a reset only stores the time.
         if (this.lastFrameTime > 0L) {
            float dt = (float)(now - this.lastFrameTime) / 1.0E9F;
            // Clamp the frame delta so a stalled frame does not make the text jump.
            if (dt > 0.05F) {
               // At 80 px per second this limits one frame to a 4 px step.
               dt = 0.05F;
            }

            this.scrollX -= this.scrollSpeed * dt;
         }

         this.lastFrameTime = now;
         // Keeps the animation running while the text is still visible.
         this.postInvalidateOnAnimation();
      }
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
      // Wider views scroll faster, in pixels per second.
      if (this.viewWidth > 3000) {
         this.scrollSpeed = 240.0F;
      } else if (this.viewWidth > 1900) {
         this.scrollSpeed = 120.0F;
      } else {
         this.scrollSpeed = 80.0F;
      }

      int h = MeasureSpec.getSize(heightMeasureSpec);
      this.setMeasuredDimension(this.viewWidth, h);
      // Rebuilds the bitmap so its height follows the new measured height.
      if (!AppUtils.isNullOrEmpty(this.text) && this.textBounds != null) {
         this.updateBitmap();
      }
   }

   public void setText(String newText) {
      if (AppUtils.isNullOrEmpty(newText)) {
         // The previous text stays in the field, so a later measure can rebuild its bitmap, but
         // hidden keeps onDraw from drawing it.
         this.hidden = true;
         this.lastFrameTime = 0L;
         this.releaseBitmap();
         this.invalidate();
      } else {
         this.text = newText;
         this.hidden = false;
         this.textBounds = new Rect();
         int len = this.text.length();
         this.fillPaint.getTextBounds(this.text, 0, len, this.textBounds);
         // Widens the bounds so the outline and the bitmap margin fit inside them.
         this.textBounds.left -= this.padding;
         this.textBounds.right += this.halfPadding + this.padding;
         // Starts the text just past the right edge; with a 1080 px view and padding 6 it begins
         // at 1086.
         this.scrollX = (float)(this.viewWidth + this.padding);
         this.lastFrameTime = 0L;
         this.updateBitmap();
         this.postInvalidateOnAnimation();
      }
   }
}
