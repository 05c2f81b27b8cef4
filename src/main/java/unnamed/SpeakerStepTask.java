/*
 * Runnable for one step of loading grid thumbnails by index. Type 0 loads the bitmap at index. Any
 * other type records the slot as done, refreshes the matching grid and starts index + 1, which
 * chains the slots.
 */
package unnamed;

import com.elverio.playerpro.SpeakerV3Activity;

public final class SpeakerStepTask implements Runnable {

    public final byte type;

    public final ThumbnailLoadTask owner;

    public final int index;

    public SpeakerStepTask(ThumbnailLoadTask ThumbnailLoadTask, int i, byte b) {
        this.type = b;
        this.owner = ThumbnailLoadTask;
        this.index = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                try {
                    this.owner.loadBitmapAt(this.index);
                    return;
                } catch (Exception e) {
                    // Failures are counted and printed rather than rethrown, so the runnable does
                    // not propagate them.
                    this.owner.failureCount++;
                    e.printStackTrace();
                    return;
                }
            default:
                // Marks the slot as loaded, updates the activity and moves on to the next slot.
                this.owner.token.count = (1 << this.index) | this.owner.token.count;
                SpeakerV3Activity activity = (SpeakerV3Activity) this.owner.host;
                activity.refreshGridThumb(this.owner.mode == 1 ? activity.youtubeSongGrid : activity.hddSongGrid, this.index, this.owner.mode == 1);
                this.owner.startLoading(this.index + 1);
                return;
        }
    }
}
