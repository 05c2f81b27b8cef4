package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elverio.playerpro.SpeakerV3Activity;

import java.util.ArrayList;

/**
 * Shows the suggestions found by SearchRunnable on the speaker screen, on the UI thread. They are
 * shown only while they are still the latest request, for the tab and text they were made for; an
 * empty list hides the grid.
 */
public final class SearchResultsRunnable implements Runnable {
    public final SpeakerV3Activity activity;
    public final int token;
    public final int tab;
    public final String query;
    public final EditText editText;
    public final MessageController controller;
    public final ArrayList results;
    public final GridView gridView;
    public final byte kind;

    public SearchResultsRunnable(SpeakerV3Activity activity, int token, int tab, String query, EditText editText, MessageController controller, ArrayList results, GridView gridView, byte kind) {
        this.activity = activity;
        this.token = token;
        this.tab = tab;
        this.query = query;
        this.editText = editText;
        this.controller = controller;
        this.results = results;
        this.gridView = gridView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isGone() || token != activity.requestSeq || activity.tabMode != tab
                || !query.equals(editText.getText().toString())) {
            return;
        }
        controller.setItems(results);
        SpeakerV3Activity.setVisibilityIfChanged(gridView, results.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
