package unnamed;

import android.widget.Button;

/** Puts an icon above a button's label, skipping the work when the button already shows it. */
public final class ButtonIconHelper {
    public void setIcon(Button button, int drawableRes) {
        if (button.getTag() instanceof Integer && (Integer) button.getTag() == drawableRes) {
            return;
        }
        button.setTag(drawableRes);
        button.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }
}
