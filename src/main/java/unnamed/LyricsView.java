/*
 * Scrolls one line of outlined text from right to left across the view. setText measures the
 * string and starts it just past the right edge. renderText draws the text once, as an outline
 * under a fill, into an off-screen bitmap. Each onDraw then blits that bitmap at scrollX, moves it
 * left by the elapsed time multiplied by a speed that onMeasure picks from the view width, and
 * requests another frame. Drawing and frame requests stop once the bitmap has fully passed the
 * left edge or the text is hidden.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.elverio.playerpro.ElveRioPlayerApplication;

public final class LyricsView extends View
{

    /** Inflated from the TV screen's layout; it takes no attributes but its id. */
    public LyricsView(Context context, android.util.AttributeSet attrs) {
        // Styled attributes are read by the single-argument constructor with a null attribute set,
        // so only theme defaults apply, never values from the layout.
        this(context);
        // The id is read from the android namespace, and NO_ID is used when it is missing.
        setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", NO_ID));
    }

    public LyricsView(Context context)
    {
        super(context, null, 0);
        bufferBounds = new Rect();
        if(!isInEditMode())
            setLayerType(2, null);
        TypedArray typedarray = getContext().obtainStyledAttributes(null, LyricStyleable.attrs);
        textSize = typedarray.getDimensionPixelSize(9, 24);
        padding = typedarray.getDimensionPixelSize(2, 6);
        halfPadding = padding / 2;
        int i = typedarray.getColor(4, 0);
        int j = typedarray.getColor(1, -1);
        baseline = typedarray.getDimensionPixelOffset(7, 20);
        scrollX = typedarray.getDimensionPixelOffset(5, 60);
        typedarray.recycle();
        Typeface typeface = ElveRioPlayerApplication.lyricsTypeface;
        fillPaint = new Paint();
        fillPaint.setTypeface(typeface);
        fillPaint.setColor(i);
        fillPaint.setTextSize(textSize);
        fillPaint.setAntiAlias(true);
        fillPaint.setFakeBoldText(false);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        outlinePaint = new Paint();
        outlinePaint.setTypeface(typeface);
        outlinePaint.setColor(j);
        outlinePaint.setTextSize(textSize);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setFakeBoldText(false);
        outlinePaint.setStyle(android.graphics.Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(padding);
        outlinePaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        shadowPaint = new Paint();
        shadowPaint.setTypeface(typeface);
        shadowPaint.setColor(0xff000000);
        shadowPaint.setTextSize(textSize);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setFakeBoldText(false);
        shadowPaint.setStyle(android.graphics.Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(padding);
        shadowPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
    }

    /**
     * The negative scroll position at which the bitmap has fully left the view. Example: padding 6
     * gives max(24, 15) = 24, and with a 115-pixel-wide buffer the result is -139.
     */
    private float getFinishOffsetX()
    {
        int i;
        if(buffer != null)
            i = buffer.getWidth();
        else
            i = textBounds.width();
        // When no buffer exists, the measured text width is used instead.
        return -(int)(Math.max(24, padding * 2 + halfPadding) + i);
    }

    /**
     * The buffer is reused when its size still matches and is reallocated otherwise. It is cleared
     * before each draw so that earlier text does not show through.
     */
    public final void renderText()
    {
        if(AppUtils.isNullOrEmpty(text) || textBounds == null)
        {
            releaseBuffer();
            return;
        }
        int i = textBounds.width();
        // textBounds already includes the padding added in setText. Example: text 100 wide with
        // padding 6 and halfPadding 3 gives a buffer 12 + 100 + 3 = 115 pixels wide.
        int j = Math.max(1, padding * 2 + i + halfPadding);
        i = Math.max(1, getMeasuredHeight());
        if(i <= 0)
            i = textSize + baseline + padding * 2;
        if(buffer == null || buffer.getWidth() != j || buffer.getHeight() != i)
        {
            releaseBuffer();
            buffer = Bitmap.createBitmap(j, i, android.graphics.Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        } else
        {
            buffer.eraseColor(0x00000000);
        }
        if(bufferCanvas == null)
            bufferCanvas = new Canvas(buffer);
        buffer.eraseColor(0x00000000);
        float f = padding;
        float f1 = baseline;
        // The stroke pass comes first so that the fill covers the inner half of the outline,
        // leaving a border of the outline color.
        bufferCanvas.drawText(text, f, f1, outlinePaint);
        bufferCanvas.drawText(text, f, f1, fillPaint);
        bufferBounds.set(0, 0, j, i);
    }

    public final void releaseBuffer()
    {
        // Recycling frees the pixel memory at once. The fields are nulled afterwards so that later
        // calls allocate a fresh bitmap.
        if(buffer != null && !buffer.isRecycled())
            buffer.recycle();
        buffer = null;
        bufferCanvas = null;
    }

    public final void onDraw(Canvas canvas)
    {
        if(!hidden && !AppUtils.isNullOrEmpty(text) && textBounds != null && buffer != null && !(scrollX < getFinishOffsetX()))
        {
            canvas.drawBitmap(buffer, scrollX, 0.0F, null);
            long l = System.nanoTime();
            // The first frame after setText or a hide only records a timestamp, because
            // lastFrameTime was reset to 0 and there is no previous frame to measure from.
            if(lastFrameTime > 0L)
            {
                float f = (float)(l - lastFrameTime) / 1E+009F;
                float f1 = f;
                // Clamp the frame delta so a long pause does not make the text jump
                if(f > 0.05F)
                    f1 = 0.05F;
                // Example: at 120 pixels per second, a 16 ms frame moves the text about 1.9
                // pixels, and any gap over 50 ms moves it at most 6 pixels.
                scrollX -= scrollSpeed * f1;
            }
            lastFrameTime = l;
            postInvalidateOnAnimation();
        }
    }

    public final void onMeasure(int i, int j)
    {
        screenWidth = android.view.View.MeasureSpec.getSize(i);
        // Wider screens scroll faster, so that crossing the screen takes a similar time. A width
        // of 1920 selects 120 pixels per second.
        if(screenWidth > 3000)
            scrollSpeed = 240F;
        else
        if(screenWidth > 1900)
            scrollSpeed = 120F;
        else
            scrollSpeed = 80F;
        i = android.view.View.MeasureSpec.getSize(j);
        setMeasuredDimension(screenWidth, i);
        if(!AppUtils.isNullOrEmpty(text) && textBounds != null)
        {
            boolean flag;
            if(buffer != null)
            {
                // The buffer height follows the measured height, so a height change requires the
                // text to be rendered again.
                if(buffer.getHeight() != Math.max(1, i))
                    flag = true;
                else
                    flag = false;
            } else
            {
                flag = true;
            }
            if(flag)
                renderText();
        }
    }

    public void setText(String s)
    {
        if(!AppUtils.isNullOrEmpty(s))
        {
            text = s;
            hidden = false;
            textBounds = new Rect();
            int i = s.length();
            Rect rect = textBounds;
            fillPaint.getTextBounds(s, 0, i, rect);
            textBounds.left -= padding;
            textBounds.right += padding + halfPadding;
            // The text starts just past the right edge and enters from there.
            scrollX = screenWidth + padding;
            lastFrameTime = 0L;
            renderText();
            postInvalidateOnAnimation();
        } else
        {
            // Empty or null text hides the view and frees the bitmap. The old text string is kept,
            // but onDraw skips it while hidden is set.
            hidden = true;
            lastFrameTime = 0L;
            releaseBuffer();
            invalidate();
        }
    }

    public Bitmap buffer;
    public Canvas bufferCanvas;
    public final Rect bufferBounds;
    public int baseline;
    public final Paint fillPaint;
    public int halfPadding;
    public boolean hidden;
    public long lastFrameTime;
    public final android.graphics.Paint outlinePaint;
    public int padding;
    public float scrollSpeed;
    public float scrollX;
    public int screenWidth;
    public final android.graphics.Paint shadowPaint;
    public String text;
    public Rect textBounds;
    public int textSize;
}
