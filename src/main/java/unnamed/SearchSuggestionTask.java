package unnamed;

import android.view.View;
import android.widget.ListView;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

import java.util.ArrayList;

/**
 * Turns what was typed into candidates off the UI thread and shows them under the search box:
 * kind 1 in the right-hand list, kind 0 in the suggestion list.
 */
public final class SearchSuggestionTask implements Runnable {
    public final TouchScreenSplitPortraitActivity activity;
    public final String query;
    public final byte kind;

    public SearchSuggestionTask(TouchScreenSplitPortraitActivity activity, String query, byte kind) {
        this.activity = activity;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public void run() {
        ArrayList items;
        synchronized (TouchScreenSplitPortraitActivity.LOCK) {
            items = TranslationService.getInstance().translate(query);
        }
        activity.runOnUiThread(() -> {
            ListView list = kind == 1 ? activity.listRight : activity.suggestionList;
            if (activity.isClosing() || list == null || activity.suggestionAdapter == null) {
                return;
            }
            activity.playlistSuggestions = items;
            activity.suggestionAdapter.setItems(items);
            if (list.getAdapter() != activity.suggestionAdapter) {
                list.setAdapter(activity.suggestionAdapter);
            }
            list.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }
}
