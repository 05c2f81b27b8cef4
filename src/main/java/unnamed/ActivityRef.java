package unnamed;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;
import com.suke.widget.SwitchButton;

/**
 * The split screen as its media server, its two search switches and the room's fog control see
 * it; kind 1 is the karaoke search switch, kind 2 the random theme switch.
 */
public final class ActivityRef implements SwitchButton.OnCheckedChangeListener, FogListener {
    public final TouchScreenSplitPortraitActivity host;
    public final byte kind;

    public ActivityRef(TouchScreenSplitPortraitActivity host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        TouchScreenSplitPortraitActivity host = this.host;
        host.resetHideTimer();
        if (kind == 1) {
            // The search reruns with the new filter only when the box already has text.
            if (host.activeSearchText != null && host.activeSearchText.getText().length() > 0) {
                host.hideKeyboard(host.activeSearchText);
                host.startSearch();
            }
        } else if (kind == 2) {
            // Turned off, the theme falls back in the usual order: current, saved, random.
            if (isChecked) {
                host.enableRandomMode();
            } else {
                AppUtils.setBooleanPref(host, "key_vj_random_mode", false);
                host.restoreVjTheme();
            }
        }
    }
}
