/*
 * Dispatches the landscape player's key clicks by kind. Password digits are appended to the
 * password field. Cancel clears the field and hides the info panel. OK compares the hash of the
 * typed code with the stored hash and opens settings or shows a toast. Any other kind sends the
 * key's label to the search field of the current tab.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elverio.playerpro.R;
import com.elverio.playerpro.TouchScreenV2Activity;

/**
 * Keys of the landscape touch player: kind 0 a password digit, 1 password cancel, 2 password OK,
 * 3 a key of the on-screen search keyboard.
 */
public final class KeyClickListener implements View.OnClickListener {
    public final TouchScreenV2Activity activity;
    public final byte kind;

    public KeyClickListener(TouchScreenV2Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.passwordInput.append(((Button) view).getText());
                return;
            case 1:
                activity.passwordInput.setText("");
                activity.infoPanel.setVisibility(View.INVISIBLE);
                return;
            case 2: {
                // An unset password is the hash of the default code, as on the speaker player.
                String stored = AppUtils.getStringPref(activity, "key_settings_password");
                if (AppUtils.isNullOrEmpty(stored)) {
                    stored = AppUtils.hashString("2222");
                }
                String key = activity.passwordInput.getText().toString().trim();
                // The field is cleared before the check, so a wrong code must be retyped from the
                // start and a right one leaves nothing behind.
                activity.passwordInput.setText("");
                // Only exactly four characters after trimming can pass; for example, "22222" fails
                // before any hash is compared.
                if (key.length() == 4 && AppUtils.hashString(key).equals(stored)) {
                    activity.infoPanel.setVisibility(View.INVISIBLE);
                    activity.openSettings();
                } else {
                    activity.showToast(activity.getString(R.string.invalid_password));
                }
                return;
            }
            // Every kind other than 0, 1 or 2 is treated as a search keyboard key.
            default:
                typeKey(((Button) view).getText().toString());
        }
    }

    private void typeKey(String key) {
        // Tab 1 types into the YouTube search field, tab 2 into the SoundCloud one, and any other
        // tab into the main search field.
        EditText input = activity.currentTab == 1 ? activity.youTubeSearchInput
                : activity.currentTab == 2 ? activity.soundCloudSearchInput : activity.searchInput;
        if (key.equals(activity.getString(R.string.key_delete_text))) {
            int length = input.getText().length();
            // Delete on an empty field does nothing; otherwise it removes only the last character.
            if (length > 0) {
                input.getText().delete(length - 1, length);
            }
        } else if (key.equals(activity.getString(R.string.key_search_text))) {
            // The same searches as the keyboard's search action, by tab.
            activity.hideKeyboard(input);
            if (activity.currentTab == 1) {
                activity.searchSongs();
            } else if (activity.currentTab == 2) {
                activity.searchByCode();
            } else {
                activity.searchFromInput();
            }
        } else if (key.equals(activity.getString(R.string.space_vietnamese_text))) {
            input.append(" ");
        } else if (!key.equals(activity.getString(R.string.key_language_text))) {
            input.append(key);
        }
    }
}
