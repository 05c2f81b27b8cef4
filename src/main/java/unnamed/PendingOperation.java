package unnamed;

import android.app.Fragment;

/** A fragment operation waiting to run: once it runs, its owner's view gets the visibility state. */
public final class PendingOperation {
    public Fragment owner;
    public int state;
}
