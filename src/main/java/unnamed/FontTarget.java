package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/** A pending typeface for a text view: applied marks it wanted, style is the text style to keep. */
public class FontTarget {
    public boolean applied = true;
    public int style;
    public Typeface typeface;

    public FontTarget(int style) {
        this.style = style;
    }

    public static void apply(TextView view, Typeface typeface, int style) {
        view.setTypeface(typeface, style);
    }
}
