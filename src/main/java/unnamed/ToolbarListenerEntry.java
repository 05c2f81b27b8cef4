package unnamed;

import android.app.FragmentManager;

/**
 * Holds one FragmentManager; the reference cannot change after construction.
 */
public final class ToolbarListenerEntry {

    public final FragmentManager owner;

    public ToolbarListenerEntry(FragmentManager owner) {

        this.owner = owner;
    }
}
