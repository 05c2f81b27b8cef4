/*
 * Handles clicks for the search field of a KaraokePlayerBase: action 0 focuses the field and opens
 * the keyboard for it, and any other action closes the keyboard and searches for the field's
 * current text.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final byte action;
    public final KaraokePlayerBase owner;

    public ActionClickListener(KaraokePlayerBase owner, byte action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        KaraokePlayerBase owner = this.owner;

        // Only 0 is tested, so every other byte value falls to the search branch.
        switch (action) {
            case 0:
                {
                    owner.hddSearchEdit.requestFocus();
                    owner.showKeyboardFor(owner.hddSearchEdit);
                    break;
                }
            default:
                {
                    owner.hideKeyboardFor(owner.hddSearchEdit);
                    owner.searchFor(owner.hddSearchEdit.getText().toString());
                    break;
                }
        }
    }
}
