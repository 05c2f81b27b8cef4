package unnamed;

import android.view.View;

/**
 * Clicks on a queue row of the player-base queue: action 0 selects the row (or clears it when it
 * is already selected) and hides the selection again after 5 s; 1 moves the song to the top of
 * the queue; 2 jumps to it.
 */
public final class DraggableRowClickListener implements View.OnClickListener {
    public final QueueAdapter owner;
    public final SongItem item;
    public final byte action;

    public DraggableRowClickListener(QueueAdapter owner, SongItem item, byte action) {
        this.owner = owner;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        QueueAdapter owner = this.owner;
        switch (this.action) {
            case 0: {
                KaraokePlayerBase host = (KaraokePlayerBase) owner.host;
                PlaylistTracker selection = owner.selection;
                selection.currentItem = selection.currentItem == this.item ? null : this.item;
                host.messageHandler.removeCallbacks(owner.hideRunnable);
                if (selection.hasCurrentItem()) {
                    host.messageHandler.postDelayed(owner.hideRunnable, 5000L);
                }
                owner.refreshVisibleItems();
                return;
            }
            case 1:
                owner.moveItem(this.item, true);
                return;
            default:
                owner.moveItem(this.item, false);
        }
    }
}
