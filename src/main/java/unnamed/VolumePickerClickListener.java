/*
 * Opens a dropdown of volume steps for a settings entry and preselects the step that matches the
 * current startup volume. The chosen value goes to a VolumeChoiceListener bound to prefKey.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;

public final class VolumePickerClickListener implements View.OnClickListener {
    public final String prefKey;
    public final int titleRes;
    public final int fallbackValue;
    public final SettingsScreen dialogHost;

    public VolumePickerClickListener(SettingsScreen dialogHost, int titleRes, String prefKey, int fallbackValue) {
        this.dialogHost = dialogHost;
        this.titleRes = titleRes;
        this.prefKey = prefKey;
        this.fallbackValue = fallbackValue;
    }

    @Override
    public final void onClick(View v) {
        SettingsScreen screen = this.dialogHost;
        SettingsActivity activity = screen.activity;
        int[] volumes = ViewUtils.computeVolumeSteps(ViewUtils.getMaxVolume(activity), this.fallbackValue);
        CharSequence[] volumesStr = new CharSequence[volumes.length];
        for (int i = 0; i < volumes.length; i++) {
            volumesStr[i] = String.valueOf(volumes[i]);
        }

        int selected = -1;
        // The title resource decides which startup volume is read: the default-volume entry passes
        // true.
        int vol = ViewUtils.getStartupVolume(activity, this.titleRes == R.string.default_volume);
        // The loop does not break, so a later duplicate wins. With steps 0, 5 and 10 and a volume
        // of 5, selected ends at 1, and it stays -1 when no step matches.
        for (int i = 0, c = volumesStr.length; i < c; i++) {
            String vi = String.valueOf(vol);
            if (vi.contentEquals(volumesStr[i])) {
                selected = i;
            }
        }
        screen.showDropdown(v, volumesStr, selected, new VolumeChoiceListener(screen, prefKey, volumesStr), false);
    }
}
