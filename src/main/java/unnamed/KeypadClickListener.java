package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elverio.playerpro.R;
import com.elverio.playerpro.SettingsActivity;
import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV2Activity;

import java.util.ArrayList;

/**
 * Shared keyboard click handler used by the numeric and alphabetic keypads.
 */
public final class KeypadClickListener implements View.OnClickListener {
    /** Selects which keypad behavior this listener performs; see the branches in `onClick`. */
    public final byte action;

    /** Activity owning the keypad. */
    public final SpeakerV2Activity activity;

    /**
     * @param activity Activity that owns the keyboard state and click target.
     * @param action Keypad behavior to perform on click.
     */
    public KeypadClickListener(SpeakerV2Activity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        byte action = this.action;
        SpeakerV2Activity activity = this.activity;
        switch (action) {
            case 0: {
                // Digit key, restart the inactivity timer and append the digit
                // to the numeric settings-password input.
                activity.resetIdleTimer();
                activity.passwordInput.append(((Button) v).getText());
                return;
            }
            case 1: {
                // Dismiss key, restart the inactivity timer and hide the keypad dialog.
                activity.resetIdleTimer();
                activity.dialogLayout.setVisibility(View.GONE);
                return;
            }
            case 2: {
                // Confirm key, restart the inactivity timer.
                // The typed PIN must have 4 characters and hash to the stored hash.
                activity.resetIdleTimer();
                // The PIN is compared against the password set in the settings, or the default
                // code's hash while none is set.
                String storedHash = AppUtils.getStringPref(activity, "key_settings_password");
                if (AppUtils.isNullOrEmpty(storedHash)) {
                    storedHash = AppUtils.hashStringLowerCase("2222");
                }
                String enteredPin = activity.passwordInput.getText().toString().trim();
                // Needs exactly four characters after trimming, so surrounding spaces are ignored.
                boolean pinAccepted = !AppUtils.isNullOrEmpty(enteredPin)
                        && enteredPin.length() == 4
                        && AppUtils.hashStringLowerCase(enteredPin).equals(storedHash);

                // PIN accepted, save state and the volume, stop the player, then open
                // the settings screen and finish this activity.
                if (pinAccepted) {
                    // Cleared before finish() on the accepted path only.
                    activity.killOnExit = false;
                    PlaylistManager.getInstance().clear();
                    // Volume is saved before the player stops and the activity finishes.
                    AppUtils.setIntPref(ElveRioPlayerApplication.volume, activity, "key_volume");
                    activity.stopPlayback();
                    activity.startActivity(new Intent(activity, SettingsActivity.class));
                    activity.finish();
                } else {
                    // PIN rejected, clear the input and show the invalid-password toast.
                    activity.openingSettings = false;
                    activity.passwordInput.setText("");
                    AppUtils.showToast(1, activity, activity.getResources().getString(R.string.invalid_settings_password));
                }
                return;
            }
            default:
                break;
        }

        // --- any other action: alphabetic keypad, type/compose into the active field ---

        // Restart the inactivity timer and capture current keyboard/compose state.
        activity.resetIdleTimer();
        boolean composing = activity.composing;

        // Resolve the target input: local search by default, the YouTube input on
        // tab 1 and the SoundCloud input on tab 2.
        EditText targetInput = activity.searchInput;
        // Tabs other than 1 and 2 type into the local search field.
        byte tab = activity.currentTab;
        if (tab == 1) {
            targetInput = activity.youTubeSearchInput;
        } else if (tab == 2) {
            targetInput = activity.soundCloudSearchInput;
        }

        // Delete key, remove the last character from the target.
        if (v == activity.keyDeleteButton) {

            // Only delete when there is text at all.
            if (targetInput.getText().length() > 0) {

                // Rebuild the string without its last character and restore the cursor.
                String current = targetInput.getText().toString();
                // Drops one UTF-16 char; a surrogate pair loses only its low half.
                targetInput.setText(current.substring(0, current.length() - 1));
                // Resetting the text moves the cursor, so it is put back at the end.
                targetInput.setSelection(targetInput.getText().length());
            }

            // While composing, also strip the last character from the candidate-
            // word buffer and re-run the lookup off the UI thread.
            if (composing) {
                if (activity.composingText.length() > 0) {
                    // Runs only while composing; the lookup thread starts even if the buffer was
                    // already empty.
                    activity.composingText = activity.composingText.substring(0, activity.composingText.length() - 1);
                }

                // A new thread for every keystroke; overlapping lookups are not ordered.
                new Thread(new SpeakerV2Task(this, (byte) 0)).start();
            }
        } else if (v == activity.keyModeButton) {

            // The leading key toggles the keypad between its letter and numeric pages
            // by swapping the visible rows' labels.
            // Switch to the letter page: show the other rows and fill row 1 with letters.
            if (activity.keyboardInputActive) {
				activity.keyModeButton.setText("123");
                activity.keyLine2.setVisibility(View.VISIBLE);
				// The last child of row 3 stays as it is; it keeps this page toggle usable on both
				// pages.
				int childCount = activity.keyLine3.getChildCount() - 1;
				for (int i = 0; i < childCount; ++i) {
                    activity.keyLine3.getChildAt(i).setVisibility(View.VISIBLE);
                }
                ((Button) activity.keyLine1.getChildAt(0)).setText("Q");
                ((Button) activity.keyLine1.getChildAt(1)).setText("W");
                ((Button) activity.keyLine1.getChildAt(2)).setText("E");
                ((Button) activity.keyLine1.getChildAt(3)).setText("R");
                ((Button) activity.keyLine1.getChildAt(4)).setText("T");
                ((Button) activity.keyLine1.getChildAt(5)).setText("Y");
                ((Button) activity.keyLine1.getChildAt(6)).setText("U");
                ((Button) activity.keyLine1.getChildAt(7)).setText("I");
                ((Button) activity.keyLine1.getChildAt(8)).setText("O");
                ((Button) activity.keyLine1.getChildAt(9)).setText("P");
			} else {

                // Switch to the numeric page: hide the other rows and fill row 1 with digits.
                activity.keyModeButton.setText("ABC");
                // INVISIBLE rather than GONE keeps row sizes so the layout does not move between
                // pages.
                activity.keyLine2.setVisibility(View.INVISIBLE);
				int childCount = activity.keyLine3.getChildCount() - 1;
				for (int i = 0; i < childCount; ++i) {
                    activity.keyLine3.getChildAt(i).setVisibility(View.INVISIBLE);
                }
                ((Button) activity.keyLine1.getChildAt(0)).setText("1");
                ((Button) activity.keyLine1.getChildAt(1)).setText("2");
                ((Button) activity.keyLine1.getChildAt(2)).setText("3");
                ((Button) activity.keyLine1.getChildAt(3)).setText("4");
                ((Button) activity.keyLine1.getChildAt(4)).setText("5");
                ((Button) activity.keyLine1.getChildAt(5)).setText("6");
                ((Button) activity.keyLine1.getChildAt(6)).setText("7");
                ((Button) activity.keyLine1.getChildAt(7)).setText("8");
                ((Button) activity.keyLine1.getChildAt(8)).setText("9");
                ((Button) activity.keyLine1.getChildAt(9)).setText("0");
			}

            // Either page switch clears any pending composition and flips the page
            // flag.
            activity.composingText = "";
			activity.keyboardInputActive = !activity.keyboardInputActive;
		} else if (v == activity.keySpaceButton) {
            // Space key, append a space and discard any composition in progress.
			targetInput.append(" ");
            // Space ends the composition but does not start a new lookup.
            activity.composingText = "";
		} else if (v == activity.keySearchButton) {

            // Search key, drop the keyboard, then run the search for the active
            // tab.
			activity.hideKeyboard(null);
            // Search tab 0 returns early; tabs other than 0 to 2 only hide the keyboard.
            byte searchTab = activity.currentTab;
            if (searchTab == 0) {
				activity.searchLocal();
                return;
            }
			if (searchTab == 1) {
                activity.searchYouTube();
			} else if (searchTab == 2) {
				activity.searchSoundCloud();
            }
		} else if (v == activity.keyLanguageButton) {

            // Language/compose toggle, swap between the Vietnamese typing layout
            // and the Chinese word-selection mode, relabeling the bottom keys and
            // the candidate list for whichever mode is now active.
			if (composing) {
                // Vietnamese mode now, restore the Vietnamese key labels/lists.
                if (tab == 2) {
                    activity.candidateView.setVisibility(View.GONE);
                } else {
                    activity.candidateView.setVisibility(View.VISIBLE);
                }
                activity.keyLanguageButton.setText(R.string.key_language_text);
                activity.keyDeleteButton.setText(R.string.key_delete_text);
                activity.keySpaceButton.setText(R.string.space_vietnamese_text);
                activity.keySearchButton.setText(R.string.key_search_text);
				// The shared adapter is pointed at the service's words list, not a copy.
				activity.candidateAdapter.items = (ArrayList)TranslationService.getInstance().items;
                activity.candidateAdapter.notifyDataSetChanged();
			} else {

                // Chinese mode now, switch labels and load the candidate wordList.
                activity.candidateView.setVisibility(View.VISIBLE);
                activity.keyLanguageButton.setText(R.string.key_language_chinese_text);
                activity.keyDeleteButton.setText(R.string.key_delete_text_chinese);
                activity.keySpaceButton.setText(R.string.space_chinese_text);
                activity.keySearchButton.setText(R.string.key_search_text_chinese);
				// The candidate list switches to the activity's word list for composing mode.
				activity.candidateAdapter.items = activity.wordList;
                activity.candidateAdapter.notifyDataSetChanged();
			}
            // Reset composition and flip the mode.
			activity.composingText = "";
            composing = !composing;
            // Writes the new mode back, since the local copy alone would be lost after this click.
            activity.composing = composing;
        } else {
            // Default, a character key was pressed.
            // Append its label to the target input.
            String characterText = ((Button) v).getText().toString();
            targetInput.append(characterText);

            // While composing, grow the candidate-word buffer and re-run the
            // composing lookup off the UI thread.
            if (composing) {
                StringBuilder newText = new StringBuilder();
                // The buffer grows only while composing; the field itself is appended either way.
                activity.composingText = newText.append(activity.composingText).append(characterText).toString();

                new Thread(new SpeakerV2Task(this, (byte) 1)).start();
            }
        }
    }
}
