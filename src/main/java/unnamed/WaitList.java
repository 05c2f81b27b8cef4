package unnamed;

import android.text.TextPaint;

/** Tells whether the system font draws a character sequence (an emoji) as one glyph. */
public final class WaitList {
    /** One reusable builder per thread for the text being checked. */
    public static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<>();

    public final TextPaint paint;

    public WaitList() {
        paint = new TextPaint();
        paint.setTextSize(10f);
    }
}
