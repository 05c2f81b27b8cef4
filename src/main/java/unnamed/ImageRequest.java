/*
 * Tracks one image fetch: its URL, loaded bytes or bitmap, worker thread and a state code shared
 * with the static manager. States -1, 2 and 4 are held under the manager's lock instead of being
 * dispatched. setThread(null) hands any held state to the manager and resets it to 0, while other
 * states go to the manager at once.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public final class ImageRequest {
    public static FeatureFlags manager;
    public Bitmap bitmap;
    public byte[] data;
    public WeakReference dataRef;
    public boolean local;
    public boolean loaded;
    public PhotoDownloadRunnable callback;
    public volatile boolean cancelled;
    public TimeoutRunnable timeout;
    public Thread thread;
    public String url;
    public int state;
    public String tag;

    public final void setState(int failure) {
        // Maps a result to a state: -1 stays -1, 1 becomes 2 and anything else becomes 1, so
        // setState(0) dispatches 1.
        int newState = -1;
        if (failure != -1) {
            newState = 1;
            if (failure == 1) {
                newState = 2;
            }
        }
        applyState(newState);
    }

    public final void applyState(int newState) {
        if ((newState != 2) && (newState != -1) && (newState != 4)) {
            manager.dispatchState(this, newState);
            return;
        }
        synchronized (manager) {
            this.state = newState;
        }
    }

    public final boolean isYouTube() {
        // A tagged request never matches and a local one always does. Any other URL matches only
        // if it is not a media file and mentions youtube, either port or thumbnail.
        if (this.tag != null) {
            return false;
        }
        if (this.local) {
            return true;
        }
        if (!AppUtils.isMediaFile(this.url)) {
            return this.url.contains("youtube") || this.url.contains(":6768") || this.url.contains(":6879") || this.url.toLowerCase().contains("thumbnail");
        }
        return false;
    }

    public final void release() {
        WeakReference weakReference = this.dataRef;
        if (weakReference != null) {
            weakReference.clear();
            this.dataRef = null;
        }
        this.data = null;
        this.bitmap = null;
    }

    public final void setThread(Thread thread) {
        int pendingState;
        synchronized (manager) {
            this.thread = thread;
            pendingState = 0;
            if (thread == null) {
                pendingState = this.state;
                this.state = 0;
            }
        }
        if (pendingState != 0) {
            manager.dispatchState(this, pendingState);
        }
    }
}
