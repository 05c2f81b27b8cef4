package androidx.activity.result;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity result registry: request codes by key, the keys launched and the results still
 * to deliver, as saved with the activity's state.
 */
public class ActivityResultRegistry {
    public final HashMap<String, Integer> mKeyToRc = new HashMap<>();
    public final ArrayList<String> mLaunchedKeys = new ArrayList<>();
    public final Bundle mPendingResults = new Bundle();
}
