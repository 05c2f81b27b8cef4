/*
 * Handles the on/off switch for starting at boot. Turning it on with Android 10 or later and no
 * draw-over-apps permission sends the user to the system overlay settings and leaves the switch
 * off. Otherwise it updates the status label and stores the choice under the "boot" preference
 * key.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elverio.playerpro.R;

public final class BootPermissionListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsScreen owner;
    public final TextView statusView;

    public BootPermissionListener(SettingsScreen owner, TextView statusView) {
        this.owner = owner;
        this.statusView = statusView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final Context activity = owner.activity;
        final TextView statusView = this.statusView;

        // The permission is checked only when switching on and only on API 29 and up. Switching
        // off, or an older system, always takes the else branch.
        if (isChecked && Build.VERSION.SDK_INT >= 29 && !Settings.canDrawOverlays(activity)) {
            // The listener is removed before the switch is forced back to off, so
            // setChecked(false) does not call this method again and store false. It is added back
            // right after.
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(false);

            SettingsScreen.applyOnOffLabel(statusView, false);

            buttonView.setOnCheckedChangeListener(this);

            try {
                // The settings page of this app's package, as the update row's install permission.
                activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:com.elverio.playerpro")));

                // The toast only appears if startActivity did not throw. A failure is logged and
                // the switch stays off.
                AppUtils.showToast(Toast.LENGTH_LONG, activity, activity.getString(R.string.boot_permission_msg));
            } catch (Exception e) {
                Log.e("ACME_MEDIA", "Unable to open overlay permission settings", e);
            }
        } else {
            SettingsScreen.applyOnOffLabel(statusView, isChecked);
            // The preference is written only in this branch, so a switch-on that was turned back
            // for lack of permission leaves the stored value unchanged.
            owner.prefs.edit().putBoolean("boot", isChecked).apply();
        }
    }
}
