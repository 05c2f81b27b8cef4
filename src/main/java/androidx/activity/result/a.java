package androidx.activity.result;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity result registry: request codes by key, the keys launched and the results still
 * to deliver, as saved with the activity's state.
 */
public class a {
    /** mKeyToRc. */
    public final HashMap<String, Integer> b = new HashMap<>();
    /** mLaunchedKeys. */
    public final ArrayList<String> d = new ArrayList<>();
    /** mPendingResults. */
    public final Bundle g = new Bundle();
}
