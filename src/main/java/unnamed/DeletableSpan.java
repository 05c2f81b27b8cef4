package unnamed;

import android.text.style.ReplacementSpan;

/**
 * A span over text that is deleted as a whole: a backspace or delete that touches it removes the
 * entire span (an emoji drawn in place of its characters).
 */
public abstract class DeletableSpan extends ReplacementSpan {
}
