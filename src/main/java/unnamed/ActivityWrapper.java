package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a touch screen's Chinese input box: each change is turned into candidate characters on
 * a worker thread (DispatchTask 17 for the split portrait screen, kind 1 here; 18 for the portrait
 * screen, kind 3), which then refreshes the screen.
 */
public final class ActivityWrapper implements TextWatcher {
    public final Activity activity;
    public final byte kind;

    public ActivityWrapper(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        new Thread(new DispatchTask(this, s.toString(), kind == 1 ? (byte) 17 : (byte) 18)).start();
    }
}
