package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Search box focus on the touch screens (kind 0 the split portrait screen, 2 the portrait screen):
 * the soft keyboard opens with the focus and closes when it goes.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final Activity activity;
    public final byte kind;

    public FocusChangeListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (hasFocus) imm.showSoftInput(view, 0);
        else imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
