/*
 * One click listener class serves three controls of a karaoke panel, chosen by the mode byte given
 * at construction. Mode 0 focuses the search input, fills in the karaoke query and shows the
 * keyboard. Mode 1 only fills in the query. Any other value focuses the keyword input and shows
 * the keyboard for it.
 */
package unnamed;

import android.view.View;

public final class ViewActionClickListener implements View.OnClickListener {
    public final byte mode;
    public final KaraokePlayerBase panel;

    public ViewActionClickListener(KaraokePlayerBase karaokePlayerBase, byte b) {
        this.mode = b;
        this.panel = karaokePlayerBase;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.mode;
        KaraokePlayerBase karaokePlayerBase = this.panel;
        switch (b) {
            case 0:
                karaokePlayerBase.searchInput.requestFocus();
                karaokePlayerBase.prefillKaraokeQuery();
                karaokePlayerBase.showKeyboardFor(karaokePlayerBase.searchInput);
                return;
            case 1:
                karaokePlayerBase.prefillKaraokeQuery();
                return;
            default:
                karaokePlayerBase.keywordInput.requestFocus();
                karaokePlayerBase.showKeyboardFor(karaokePlayerBase.keywordInput);
                return;
        }
    }
}
