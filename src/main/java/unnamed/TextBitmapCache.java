package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One line of LyricsView2 drawn once into bitmaps (shadow, stroked text, highlighted text) and
 * reused while the text and colour stay the same. failed marks a line that could not be cached,
 * which is then drawn directly.
 */
public final class TextBitmapCache {
    public String text;
    public int color;
    public int offsetX;
    public int offsetY;
    public Bitmap shadowBitmap;
    public Bitmap strokeBitmap;
    public Bitmap altBitmap;
    public boolean failed;

    public final void clear() {
        text = null;
        color = 0;
        offsetX = 0;
        offsetY = 0;
        shadowBitmap = null;
        strokeBitmap = null;
        altBitmap = null;
        failed = false;
    }

    /**
     * Draws the line at (x, y): the cached stroked or highlighted bitmap, or, when the line could
     * not be cached, the text stroked and then filled with the given paints.
     */
    public final void draw(Canvas canvas, float x, float y, boolean highlighted, Paint fill, Paint stroke) {
        Bitmap bitmap = highlighted ? altBitmap : strokeBitmap;
        if (!failed && bitmap != null) {
            canvas.drawBitmap(bitmap, x + offsetX, y + offsetY, null);
        } else if (text != null) {
            canvas.drawText(text, x, y, stroke);
            canvas.drawText(text, x, y, fill);
        }
    }
}
