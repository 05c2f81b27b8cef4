/*
 * Touch handler for the karaoke player, whose action is chosen by a tag byte. Both branches always
 * return false, so the touched view still handles the event itself. Tag 0 opens the keyboard for
 * the touched view. Any other tag records user interaction on every event and, on release, focuses
 * and opens the keyboard for the input that matches the host's current mode.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class PlayerTouchListener implements View.OnTouchListener {
    public final byte tag;
    public final KaraokePlayerBase host;

    public PlayerTouchListener(KaraokePlayerBase host, byte tag) {
        this.tag = tag;
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.tag) {
            case 0:
                // The keyboard opens only when the finger lifts, focusMode is 0 and a grid adapter
                // exists.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && this.host.focusMode == 0 && this.host.gridAdapter != null) {
                    this.host.onUserInteraction();
                    this.host.showKeyboardFor(view);
                }

                return false;
            default:
                this.host.onUserInteraction();
                // Negative modes and mode 4 get no keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP && this.host.currentMode >= 0 && this.host.currentMode != 4) {
                    // If mode 0 has no hddSearchEdit, or mode 3 has no keywordInput, control falls
                    // through to searchInput; for example, mode 1 always ends there.
                    if (this.host.currentMode == 0 && this.host.hddSearchEdit != null) {
                        this.host.hddSearchEdit.requestFocus();
                        this.host.showKeyboardFor(this.host.hddSearchEdit);
                        return false;
                    }

                    if (this.host.currentMode == 3 && this.host.keywordInput != null) {
                        this.host.keywordInput.requestFocus();
                        this.host.showKeyboardFor(this.host.keywordInput);
                        return false;
                    }

                    if (this.host.searchInput != null) {
                        this.host.searchInput.requestFocus();
                        // The query is prefilled before the keyboard opens, so the user sees it
                        // when typing starts.
                        this.host.prefillKaraokeQuery();
                        this.host.showKeyboardFor(this.host.searchInput);
                    }
                }

                return false;
        }
    }
}
