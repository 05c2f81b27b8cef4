package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.elverio.playerpro.ElveRioPlayerApplication;
import com.elverio.playerpro.SpeakerV3Activity;

import java.util.Collections;

/**
 * Searches SoundCloud for the query of the speaker screen and shows the songs found in its
 * SoundCloud list; the songs of the default query are kept to be shown again without a search.
 */
public final class SoundCloudSearchTask extends AsyncTask<String, Void, SongItem[]> {
    public final SpeakerV3Activity activity;
    public String query;

    public SoundCloudSearchTask(SpeakerV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public SongItem[] doInBackground(String... params) {
        query = params[0];
        String result = SoundCloudCatalog.getTertiary().searchPlaylist(query);
        if (AppUtils.isNullOrEmpty(result)) {
            return null;
        }
        String[] lines = AppUtils.splitTrimmed(result, '\n');
        SongItem[] items = new SongItem[lines.length];
        for (int i = 0; i < lines.length; i++) {
            items[i] = new SongItem(lines[i]);
            items[i].isSoundCloud = true;
        }
        return items;
    }

    @Override
    public void onPostExecute(SongItem[] items) {
        if (activity.isGone()) {
            return;
        }
        // The 10-second fallback (message 30) is no longer needed once results are in.
        activity.msgHandler.removeMessages(30);
        activity.searchProgress.setVisibility(View.INVISIBLE);
        activity.soundCloudResults.clear();
        if (items != null) {
            if (query.equals(ElveRioPlayerApplication.soundCloudDefaultQuery)) {
                activity.cachedSoundCloudResults = items;
            }
            Collections.addAll(activity.soundCloudResults, items);
        }
        activity.soundCloudAdapter.notifyDataSetChanged();
    }
}
