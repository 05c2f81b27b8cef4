/*
 * Collects passcode digits into a shared StringBuilder. The length of the dots array sets how many
 * digits make a full code, and every accepted press redraws the dots through the activity. Once
 * the code is full, its hash is compared with the stored hashed preference. A match dismisses the
 * dialog before opening settings. A mismatch clears the buffer and shows an error message.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

/**
 * A key of the split screen's settings passcode dialog. Kind 0 is a digit: the fourth digit checks
 * the code and opens settings when it matches. Kind 1 is the delete key.
 */
public final class PasscodeDigitListener implements View.OnClickListener {
    public final TouchScreenSplitPortraitActivity activity;
    public final StringBuilder digits;
    public final TextView[] dots;
    public final Dialog dialog;
    public final byte kind;

    public PasscodeDigitListener(TouchScreenSplitPortraitActivity activity, StringBuilder digits, TextView[] dots, Dialog dialog, byte kind) {
        this.activity = activity;
        this.digits = digits;
        this.dots = dots;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            if (digits.length() > 0) {
                digits.setLength(digits.length() - 1);
            }
            activity.updateStepIndicator(dots, digits.length());
            return;
        }
        // Presses after the buffer is full are ignored. With four dots, for example, a fifth digit
        // is never appended.
        if (digits.length() >= dots.length) {
            return;
        }
        // The digit is the pressed key's own label, so the clicked view must be a TextView.
        digits.append(((TextView) view).getText());
        activity.updateStepIndicator(dots, digits.length());
        if (digits.length() < dots.length) {
            return;
        }
        String stored = AppUtils.getStringPref(activity, "key_settings_password");
        // With no saved password, the hash of a built-in default code is used as the expected
        // value. Both sides are hashed the same way before the comparison.
        if (AppUtils.isNullOrEmpty(stored)) {
            stored = AppUtils.hashString("2222");
        }
        if (AppUtils.hashString(digits.toString()).equals(stored)) {
            dialog.dismiss();
            activity.openSettings();
            return;
        }
        // A mismatch resets the entry to empty, so the next press starts a new code.
        digits.setLength(0);
        activity.updateStepIndicator(dots, 0);
        activity.showMessage(activity.getString(R.string.invalid_password));
    }
}
