/*
 * Runs the search as an AsyncTask: the filtering happens on a background thread, and the refresh
 * afterwards runs on the main thread. The owner is one of three screen types, and the constructor
 * used decides which. onPostExecute checks that type to pick the adapter and the view update.
 */
package unnamed;

import android.os.AsyncTask;

import com.elverio.playerpro.JNI;
import com.elverio.playerpro.SpeakerV2Activity;
import com.elverio.playerpro.TouchScreenV2Activity;
import com.elverio.playerpro.TouchScreenV2PortraitActivity;

/**
 * Filters the local song list by the typed text in the native index, then refreshes the song
 * grid of the screen that asked and shows its local tab (with the no-result offer when nothing
 * matched).
 */
public final class LocalSearchTask extends AsyncTask<String, Void, Void> {
    /**
     * Holds whichever screen constructed the task. The three constructors are the only way to set
     * it, so it is always one of those three types.
     */
    public final Object owner;

    public LocalSearchTask(SpeakerV2Activity activity) {
        this.owner = activity;
    }

    public LocalSearchTask(TouchScreenV2Activity activity) {
        this.owner = activity;
    }

    public LocalSearchTask(TouchScreenV2PortraitActivity activity) {
        this.owner = activity;
    }

    @Override
    public final Void doInBackground(String... query) {
        // Only the first argument is read, so execute needs at least one string or this throws.
        // The call returns nothing, so onPostExecute gets null and only tells the grid its data
        // changed.
        JNI.getInstance().ff62(AppUtils.normalizeTitle(query[0]));
        return null;
    }

    @Override
    public final void onPostExecute(Void unused) {
        if (owner instanceof SpeakerV2Activity) {
            SpeakerV2Activity activity = (SpeakerV2Activity) owner;
            // A screen that is finishing or destroyed is skipped, so a late result touches no
            // views.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            activity.songAdapter.notifyDataSetChanged();
            activity.showHddTab();
        } else if (owner instanceof TouchScreenV2PortraitActivity) {
            TouchScreenV2PortraitActivity activity = (TouchScreenV2PortraitActivity) owner;
            if (activity.isFinishingOrDestroyed()) return;
            activity.resultAdapter.notifyDataSetChanged();
            activity.updateResultsView();
        } else {
            TouchScreenV2Activity activity = (TouchScreenV2Activity) owner;
            if (activity.isFinishing() || activity.isDestroyed()) return;
            activity.songListAdapter.notifyDataSetChanged();
            activity.showResults();
        }
    }
}
