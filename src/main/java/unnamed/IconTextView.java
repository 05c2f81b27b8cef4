package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.util.Random;

/**
 * A text view whose ScatterIconSpans draw rows of its two icons in place of text: maxCount icons
 * at most, counted across spans; random places them and picks their alpha. MultiProperty (mode 3)
 * animates maxCount through getStreamPosition/setStreamPosition, so the icons appear one by one.
 */
public class IconTextView extends TextView {
    public Bitmap bitmap;
    public Bitmap altBitmap;
    public final Random random = new Random();
    public int maxCount = Integer.MAX_VALUE;

    public IconTextView(Context context) {
        super(context);
    }

    public int getStreamPosition() {
        return this.maxCount;
    }

    public void setStreamPosition(int count) {
        this.maxCount = count;
        invalidate();
    }
}
