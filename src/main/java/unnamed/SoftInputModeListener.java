/*
 * Reacts to a keyboard choice by hiding the keyboard from the current tab's field and storing the
 * new index. It then refreshes visibility and sets the window's soft input mode.
 */
package unnamed;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.function.IntConsumer;

public final class SoftInputModeListener implements IntConsumer {

    public final TouchScreenV2PortraitActivity activity;

    public SoftInputModeListener(TouchScreenV2PortraitActivity TouchScreenV2PortraitActivity) {
        this.activity = TouchScreenV2PortraitActivity;
    }

    @Override
    public final void accept(int i) {
        Object lock = TouchScreenV2PortraitActivity.lock;
        // Tabs 0 to 3 each own a field; any other tab hides nothing.
        if (this.activity.currentTab == 0) {
            this.activity.hideKeyboard(this.activity.defaultInput);
        } else if (this.activity.currentTab == 1) {
            this.activity.hideKeyboard(this.activity.etSearchSong);
        } else if (this.activity.currentTab == 2) {
            this.activity.hideKeyboard(this.activity.etSearchArtist);
        } else if (this.activity.currentTab == 3) {
            this.activity.hideKeyboard(this.activity.etSearchUrl);
        }
        this.activity.currentKeyboardIndex = i;
        this.activity.updateSoftInputVisibility();
        if (this.activity.currentKeyboardIndex == 0) {
            // 2 is SOFT_INPUT_STATE_HIDDEN; 50 (0x32) combines that with SOFT_INPUT_ADJUST_NOTHING
            // (0x30), so the window neither resizes nor pans for the keyboard.
            this.activity.getWindow().setSoftInputMode(2);
        } else {
            this.activity.getWindow().setSoftInputMode(50);
        }
    }
}
