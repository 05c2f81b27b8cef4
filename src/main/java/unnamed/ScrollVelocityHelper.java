/*
 * Sets a NestedScrollView's frame content velocity, silently ignoring LinkageError such as
 * NoSuchMethodError when the loaded androidx library lacks the method.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class ScrollVelocityHelper {
    public static void setFrameVelocity(NestedScrollView nestedScrollView, float frameVelocity) {
        try {
            nestedScrollView.setFrameContentVelocity(frameVelocity);
        } catch (LinkageError e) {
            // Absorb the error
        }
    }
}
