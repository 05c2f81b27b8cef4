/*
 * StateProvider with two modes, set by the constructor used. When it wraps a BaseActivity,
 * saveState notifies the activity and returns an empty Bundle. When built from a StateRegistry, it
 * registers itself under "androidx.savedstate.Restarter" and saves its insertion-ordered set of
 * names as the "classes_to_restore" string list.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SavedStateRestarter implements StateProvider {
    public final byte kind;
    public final Object state;

    public SavedStateRestarter(BaseActivity activity) {
        this.kind = 0;
        this.state = activity;
    }

    public SavedStateRestarter(StateRegistry sessionCore) {
        this.kind = 1;
        this.state = new LinkedHashSet<>();
        sessionCore.registerProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        final Object obj = state;
        final byte k = kind;
        switch (k) {
            case 0: {
                Bundle result = new Bundle();
                ((BaseActivity) obj).onSaveStateRequested();
                return result;
            }
            default:
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet) obj));
                return bundle;
        }
    }
}
