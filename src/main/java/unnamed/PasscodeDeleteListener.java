/*
 * Trims the digit buffer the dialog's keys work on, then has the activity redraw the indicator
 * dots for the new length.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.elverio.playerpro.TouchScreenV2Activity;

/** The delete key of the settings passcode dialog: removes the last digit. */
public final class PasscodeDeleteListener implements View.OnClickListener {
    public final TouchScreenV2Activity activity;
    public final StringBuilder digits;
    public final TextView[] dots;
    public final byte kind;

    public PasscodeDeleteListener(TouchScreenV2Activity activity, StringBuilder digits, TextView[] dots, byte kind) {
        this.activity = activity;
        this.digits = digits;
        this.dots = dots;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // On an empty buffer nothing is removed, but the dots are still redrawn, with length 0.
        if (digits.length() > 0) {
            digits.setLength(digits.length() - 1);
        }
        activity.updateIndicatorDots(dots, digits.length());
    }
}
