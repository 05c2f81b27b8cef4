package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.elverio.playerpro.TouchScreenV2Activity;

/**
 * Text watcher of the landscape touch player's YouTube (mode 0) and SoundCloud (mode 1) search
 * boxes: typing counts as activity and restarts the idle countdown.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final TouchScreenV2Activity activity;
    public final byte mode;

    public SearchTextWatcher(TouchScreenV2Activity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // After onDestroy the handler is null, so late text callbacks stop here.
        if (activity.uiHandler != null) {
            activity.resumeVideoIfNeeded();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
