package unnamed;

import android.view.View;

/** A presenter's view holder of the TV player's result grid: the view an item is bound to. */
public class AnimationProperty {
    public final View view;

    public AnimationProperty(View view) {
        this.view = view;
    }
}
