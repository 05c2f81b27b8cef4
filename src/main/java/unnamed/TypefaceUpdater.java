package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/** Sets a loaded typeface on a view from the view's own thread. */
public class TypefaceUpdater implements Runnable {
    public final TextView view;
    public final Typeface typeface;
    public final int style;

    public TypefaceUpdater(TextView view, Typeface typeface, int style) {
        this.view = view;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public void run() {
        FontTarget.apply(this.view, this.typeface, this.style);
    }
}
