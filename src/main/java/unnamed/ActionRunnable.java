/*
 * Runnable that performs one step of a thumbnail load task, chosen by kind. Kind 0 loads the
 * bitmap at index. Any other kind records index as done, loads that grid item's thumbnail and then
 * starts the task at index + 1, so these steps form a chain.
 */
package unnamed;

public final class ActionRunnable implements Runnable {

    public final byte kind;
    public final ThumbnailLoadTask holder;
    public final int index;

    public ActionRunnable(ThumbnailLoadTask thumbnailLoadTask, int i, byte kind) {
        this.kind = kind;
        this.holder = thumbnailLoadTask;
        this.index = i;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                try {
                    this.holder.loadBitmapAt(this.index);
                } catch (Exception e) {
                    // Exceptions are tallied on the task instead of escaping run(), so one failing
                    // index only raises failureCount.
                    this.holder.failureCount++;
                    e.printStackTrace();
                }
                return;
            default:
                // mark this index as loaded, then continue with the next one
                this.holder.token.count = (1 << this.index) | this.holder.token.count;
                ((KaraokePlayerBase) this.holder.host).loadThumbnailForItem(((KaraokePlayerBase) this.holder.host).playlistGrid, this.index, true);
                this.holder.startLoading(this.index + 1);
                return;
        }

    }
}
