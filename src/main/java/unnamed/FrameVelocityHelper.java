/*
 * Calls View.setFrameContentVelocity and swallows LinkageError, such as the NoSuchMethodError
 * thrown when the running platform lacks that method.
 */
package unnamed;

import android.view.View;

public abstract class FrameVelocityHelper {

    public static void setFrameVelocitySafely(View view, float velocity) {
        try {
            view.setFrameContentVelocity(velocity);
        } catch (LinkageError e) {

        }

    }
}
