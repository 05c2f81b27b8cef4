/*
 * Runs in two phases: doInBackground fetches the list text off the main thread and parses each
 * line into a SongItem, then onPostExecute, on the main thread, hides the loading and dim views
 * and refills activity.historyItems before telling playlistAdapter. items is written only in the
 * first phase and read only in the second.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

import java.util.Collections;

/**
 * Loads a song list into the portrait screen's history list: kind 0 the default list (no
 * argument), kind 1 the path or playlist URL given. The first list that has rows is kept for later
 * visits.
 */
public final class SongLoadTask extends AsyncTask<String, Void, String> {
    public final TouchScreenV2PortraitActivity activity;
    public final byte kind;
    public SongItem[] items;

    public SongLoadTask(TouchScreenV2PortraitActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final String doInBackground(String... source) {
        // With no argument the application's default song path is searched.
        String result = SoundCloudCatalog.getTertiary().searchPlaylist(source.length > 0 ? source[0] : ElveRioPlayerApplication.defaultSongPath);
        // On a null or empty result items stays null, so onPostExecute shows an empty list.
        if (!AppUtils.isNullOrEmpty(result)) {
            String[] lines = AppUtils.splitTrimmed(result, '\n');
            items = new SongItem[lines.length];
            for (int i = 0; i < lines.length; i++) {
                items[i] = new SongItem(lines[i]);
            }
        }
        return result;
    }

    @Override
    public final void onPostExecute(String result) {
        // The screen may have closed while the search ran, so nothing of it is touched then.
        if (activity.isFinishingOrDestroyed()) return;
        activity.loadingView.setVisibility(View.INVISIBLE);
        activity.dimView.setVisibility(View.INVISIBLE);
        activity.messageHandler.removeMessages(30);
        // The list is cleared even when the load failed, so a failed load leaves it empty.
        activity.historyItems.clear();
        if (items != null && items.length > 0) {
            // Only the first list with rows is kept; later loads leave altTrackList as it is.
            if (activity.altTrackList == null) {
                activity.altTrackList = items;
            }
            Collections.addAll(activity.historyItems, items);
        }
        activity.playlistAdapter.notifyDataSetChanged();
    }
}
