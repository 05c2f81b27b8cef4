package unnamed;

import android.view.MenuInflater;
import android.view.View;

/** Base of the contextual action modes; the close button of the mode bar ends the mode. */
public abstract class ActionModeBase {
    /** Last value given to setTitleOptional. */
    public boolean titleOptionalHint;

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract MenuBuilder getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract View getCustomView();

    public abstract boolean isTitleOptional();

    public abstract void finish();

    public abstract void invalidate();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence subtitle);

    /** Subtitle from a string resource. */
    public abstract void setSubtitle(int resId);

    public abstract void setTitle(CharSequence title);

    /** Title from a string resource. */
    public abstract void setTitle(int resId);

    public abstract void setTitleOptional(boolean optional);

    /** Click on the close button of the mode bar. */
    public final void handleClick() {
        finish();
    }
}
