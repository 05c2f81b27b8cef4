/*
 * Consumer that sets a TextView's text size in pixels to the received Float times factor, never
 * below 1 px; for example, 12.5 times 2 gives 25 px.
 */
package unnamed;

import android.widget.TextView;

import java.util.function.Consumer;

public final class TextSizeScaler implements Consumer {

    public final TextView textView;

    public final byte factor;

    public TextSizeScaler(TextView textView, int i) {
        this.textView = textView;
        this.factor = (byte) i;
    }

    @Override
    public final void accept(Object obj) {
        this.textView.setTextSize(0, Math.max(1.0f, ((Float) obj).floatValue() * ((float) this.factor)));
    }
}
