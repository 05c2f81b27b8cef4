/*
 * Draws a row of small icons in place of a run of text, at repeatable positions and opacities,
 * taking the text's width so layout is unchanged. The bitmaps, the Random and the icon cap come
 * from the host IconTextView, and startIndex offsets this span's icons against host.maxCount.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import java.util.Random;

public final class ScatterIconSpan extends ReplacementSpan {

    public final IconTextView host;
    public final int seed;
    public final int startIndex;

    public ScatterIconSpan(IconTextView host, int seed, int startIndex) {
        this.host = host;
        this.seed = seed;
        this.startIndex = startIndex;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        int totalWidth = (int) paint.measureText(text, start, end);
        Bitmap bitmap = host.bitmap;
        Random random = host.random;

        int iconSize = bitmap.getWidth();
        int spacing = iconSize * 2;
        int count = totalWidth / spacing;
        // Example: text 100 px wide, 16 px icons: spacing 32, count 3, padding 2, giving offsets
        // 10, 42 and 74.
        int padding = (totalWidth % spacing) / 2;

        boolean rtl = 1 == host.getLayoutDirection();
        // cùng seed thì vị trí và độ trong suốt giữ nguyên giữa các lần vẽ
        random.setSeed(this.seed);
        int originalAlpha = paint.getAlpha();
        for (int i = 0; i < count && startIndex + i < host.maxCount; i++) {
            float center = iconSize / 2 + (i * spacing + padding);
            float rx = rtl ? x + totalWidth - center - iconSize : x + center;
            // Alpha is 63, 126, 189 or 252; the original alpha is restored after the loop for
            // later text.
            paint.setAlpha((random.nextInt(4) + 1) * 0x3F);
            if (random.nextBoolean()) {
                // Icons sit with their bottom on the baseline y; in RTL the row is laid out from
                // the right edge.
                canvas.drawBitmap(host.altBitmap, rx, y - host.altBitmap.getHeight(), paint);
            } else {
                canvas.drawBitmap(host.bitmap, rx, y - host.bitmap.getHeight(), paint);
            }
        }
        paint.setAlpha(originalAlpha);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Same width draw spreads the icons over.
        return (int) paint.measureText(text, start, end);
    }
}
