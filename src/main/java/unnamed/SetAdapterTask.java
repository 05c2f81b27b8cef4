package unnamed;

import com.elverio.playerpro.MainActivity;

/**
 * Applies a loaded adapter on the main thread only if its load is still the current, uncanceled
 * one.
 */
public final class SetAdapterTask implements Runnable {
    public final ActivityHolder activityRef;
    public final LyricTrack adapter;
    public final int generation;
    public final PendingLoad pendingLoad;

    public SetAdapterTask(PendingLoad pendingLoad, int generation, ActivityHolder activityRef, LyricTrack adapter) {
        this.pendingLoad = pendingLoad;
        this.generation = generation;
        this.activityRef = activityRef;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (pendingLoad.canceled || generation != pendingLoad.currentGeneration) return;
        // Cleared only after the stale check so an older task never clears a newer task's
        // reference.
        pendingLoad.task = null;
        MainActivity act = activityRef.activity;
        String[] strArr = MainActivity.TAGS;
        if (!act.isFinishing() && !act.isDestroyed()) {
            if (adapter != null) {
                act.currentAdapter = adapter;
                act.trackList.setAdapter(adapter);
                act.selectedIndex = -1;
                act.updateView();
                return;
            }
            act.handler.removeMessages(4005);
            act.showEmpty();
        }
    }
}
