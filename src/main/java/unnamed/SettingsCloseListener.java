package unnamed;

import android.app.Dialog;

import com.elverio.playerpro.R;
import com.elverio.playerpro.SpeakerV3Activity;

import java.util.function.Consumer;

/**
 * Checks the settings password typed on the speaker screen's settings panel: the right one closes
 * the dialog and opens the settings screen, a wrong one is told with a toast.
 */
public final class SettingsCloseListener implements Consumer<String> {
    public final SpeakerV3Activity activity;
    public final Dialog dialog;
    public final byte kind;

    public SettingsCloseListener(SpeakerV3Activity activity, Dialog dialog, byte kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void accept(String password) {
        String stored = AppUtils.getStringPref(activity, "key_settings_password");
        if (AppUtils.isNullOrEmpty(stored)) {
            stored = AppUtils.hashString("2222");
        }
        if (AppUtils.hashString(password).equals(stored)) {
            dialog.dismiss();
            activity.openSettingsFromKey();
            return;
        }
        AppUtils.showToast(1, activity, activity.getString(R.string.invalid_settings_password));
    }
}
