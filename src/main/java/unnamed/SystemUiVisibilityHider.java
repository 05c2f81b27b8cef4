/*
 * Keeps a view's system UI visibility at one fixed value: whenever a reported visibility has bit 4
 * clear, it sets 5894 on the stored view again. Every mode case, and the default, runs the same
 * check, so mode does not change the outcome.
 */
package unnamed;

import android.view.View;

public final class SystemUiVisibilityHider implements View.OnSystemUiVisibilityChangeListener {
    public final byte mode;
    public final View view;


    public SystemUiVisibilityHider(View view, byte mode) {
        this.mode = mode;
        this.view = view;
    }

    public void onSystemUiVisibilityChange(int visibility) {
        switch (this.mode) {
            case 0:
                // Example: a report of 0 has bit 4 clear, so 5894 is set; 5894 itself has bit 4
                // set, so a report of exactly 5894 leaves the view alone.
                if ((visibility & 4) == 0) {
                    view.setSystemUiVisibility(5894);
                    return;
                }
                return;
            case 1:
                if ((visibility & 4) == 0) {
                    view.setSystemUiVisibility(5894);
                    return;
                }
                return;
            case 2:
                if ((visibility & 4) == 0) {
                    view.setSystemUiVisibility(5894);
                    return;
                }
                return;
            case 3:
                if ((visibility & 4) == 0) {
                    view.setSystemUiVisibility(5894);
                    return;
                }
                return;
            case 4:
                if ((visibility & 4) == 0) {
                    view.setSystemUiVisibility(5894);
                    return;
                }
                return;
            case 5:
                if ((visibility & 4) == 0) {
                    view.setSystemUiVisibility(5894);
                    return;
                }
                return;
            default:
                if ((visibility & 4) == 0) {
                    view.setSystemUiVisibility(5894);
                    return;
                }
                return;
        }
    }
}
