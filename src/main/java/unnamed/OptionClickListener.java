/*
 * Click handler whose mode decides how first, second and position are read. Modes 0 and 1 treat
 * first as a SettingsScreen and second as a String array. They open a dropdown at position with a
 * SettingsChangeHandler of kind 4 or 5. Any other mode treats first as a dialog to dismiss, and
 * second as a listener that then receives position.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final byte mode;
    public final Object first;
    public final Object second;
    public final int position;

    public OptionClickListener(Object first, Object second, int position, byte mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte mode = this.mode;
        Object second = this.second;
        Object first = this.first;
        switch (mode) {
            case 0:
                ((SettingsScreen) first).showDropdown(view, (String[]) second, position, new SettingsChangeHandler((SettingsScreen) first, (byte) 4), false);
                return;
            case 1:
                ((SettingsScreen) first).showDropdown(view, (String[]) second, position, new SettingsChangeHandler((SettingsScreen) first, (byte) 5), false);
                return;
            default:
                Dialog dialog = (ProgressDialog2) first;
                SoftInputModeListener softInputModeListener = (SoftInputModeListener) second;
                dialog.dismiss();
                softInputModeListener.accept(position);
                return;
        }
    }
}
