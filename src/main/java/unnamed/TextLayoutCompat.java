/*
 * Copies a TextView's text direction heuristic into a StaticLayout builder and reports whether the
 * view scrolls horizontally.
 */
package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextLayoutCompat {
    public void setTextDirectionCompat(StaticLayout.Builder builder, TextView textView) {
        // The platform exposes the text view's own heuristic (API 29+).
        builder.setTextDirection(textView.getTextDirectionHeuristic());
    }

    public boolean isHorizontallyScrolling(TextView textView) {
        // This is a read-only query, and the view's scrolling setting is left unchanged.
        return textView.isHorizontallyScrollable();
    }
}
