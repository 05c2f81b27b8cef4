package unnamed;

import android.view.View;

/** The candidate bar of the speaker screen's keypad: the words offered for what was typed. */
public final class SuggestionBar {
    private SuggestionBar() {
    }

    /** Hears a tap on a candidate. */
    public interface OnSuggestionListener {
        /** view: the candidate's row; pos: its place in the bar; keyword: its text. */
        void onSuggestionSelected(View view, int pos, String keyword);
    }
}
