package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextLayoutCompat {
    public void setTextDirectionCompat(StaticLayout.Builder builder, TextView textView) {
        // FIRSTSTRONG_LTR is passed as the default direction, used when the text view's own
        // heuristic cannot be read.
        builder.setTextDirection((TextDirectionHeuristic) TextViewReflection.invokeWithDefault("getTextDirectionHeuristic", textView, TextDirectionHeuristics.FIRSTSTRONG_LTR));
    }

    public boolean isHorizontallyScrolling(TextView textView) {
        // False is passed as the default, so horizontal scrolling counts as off unless the text
        // view reports otherwise.
        return ((Boolean) TextViewReflection.invokeWithDefault("getHorizontallyScrolling", textView, Boolean.FALSE)).booleanValue();
    }
}
