/*
 * Applies a loaded track to the main activity's playlist view, or clears playback when it is null,
 * only while its load is still current.
 */
package unnamed;

import com.elverio.playerpro.MainActivity;

public final class SetAdapterTask implements Runnable {
    public final YouTubeStartWatchdog activityRef;
    public final LyricTrack adapter;
    public final int generation;
    public final LyricsLoader pendingLoad;

    public SetAdapterTask(LyricsLoader pendingLoad, int generation, YouTubeStartWatchdog activityRef, LyricTrack adapter) {
        this.pendingLoad = pendingLoad;
        this.generation = generation;
        this.activityRef = activityRef;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // A closed loader or a cancelCount differing from the captured generation means this task
        // is out of date, so it does nothing.
        if (pendingLoad.closed || generation != pendingLoad.cancelCount) return;
        pendingLoad.pendingTask = null;
        MainActivity act = activityRef.activity;
        // Skips all UI work once the activity is finishing or destroyed.
        if (!act.isFinishing() && !act.isDestroyed()) {
            if (adapter != null) {
                act.currentPlayer = adapter;
                act.playlistView.setAdapter(adapter);
                act.pendingCount = -1;
                act.scheduleFrame();
                return;
            }
            // For a null adapter, cancels queued message 4005 on the UI handler, then clears
            // playback state.
            act.uiHandler.removeMessages(4005);
            act.clearPlaybackState();
        }
    }
}
