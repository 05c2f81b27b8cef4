/*
 * Runs the same digit flow for TouchScreenV2Activity. It appends the pressed key's label and
 * redraws the dots. Once the buffer holds dots.length digits, it hashes the buffer and compares
 * the result with the saved settings password hash. A match dismisses the dialog and opens
 * settings; a mismatch empties the buffer and shows a toast.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenV2Activity;

/** A digit of the settings passcode dialog; the fourth digit checks the code and opens settings when it matches. */
public final class PasscodeKeyListener implements View.OnClickListener {
    public final TouchScreenV2Activity activity;
    public final StringBuilder digits;
    public final TextView[] dots;
    public final Dialog dialog;
    public final byte kind;

    public PasscodeKeyListener(TouchScreenV2Activity activity, StringBuilder digits, TextView[] dots, Dialog dialog, byte kind) {
        this.activity = activity;
        this.digits = digits;
        this.dots = dots;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A full buffer ignores further keys until it is cleared.
        if (digits.length() >= dots.length) {
            return;
        }
        digits.append(((TextView) view).getText());
        activity.updateIndicatorDots(dots, digits.length());
        if (digits.length() < dots.length) {
            return;
        }
        String stored = AppUtils.getStringPref(activity, "key_settings_password");
        // Without a saved password, the hash of a built-in default code stands as the expected
        // value.
        if (AppUtils.isNullOrEmpty(stored)) {
            stored = AppUtils.hashString("2222");
        }
        if (AppUtils.hashString(digits.toString()).equals(stored)) {
            dialog.dismiss();
            activity.openSettings();
            return;
        }
        digits.setLength(0);
        activity.updateIndicatorDots(dots, 0);
        activity.showToast(activity.getString(R.string.invalid_password));
    }
}
