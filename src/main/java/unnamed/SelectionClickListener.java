/*
 * Click handler for one queue row, with the action chosen by kind. Kind 0 toggles the row as the
 * adapter's selected item and reschedules the adapter's hide runnable. Kind 1 calls moveItem with
 * true, and any other kind calls moveItem with false.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.TouchScreenV2PortraitActivity;

public final class SelectionClickListener implements View.OnClickListener {

    public final byte kind;
    public final QueueAdapter host;
    public final SongItem item;

    public SelectionClickListener(QueueAdapter queueAdapter, SongItem songItem, byte kind) {
        this.kind = kind;
        this.host = queueAdapter;
        this.item = songItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SwitchRunnable hideRunnable = (SwitchRunnable) this.host.hideRunnable;
                TouchScreenV2PortraitActivity touchScreenV2PortraitActivity = (TouchScreenV2PortraitActivity) this.host.host;
                touchScreenV2PortraitActivity.resetIdleTimer();
                PlaylistTracker playlistTracker = this.host.selection;
                // tapping the selected item again clears the selection
                playlistTracker.currentItem = playlistTracker.currentItem == this.item ? null : this.item;
                // Any pending hide is cancelled first, so each tap restarts the 5000 ms delay.
                // When the tap cleared the selection, nothing is rescheduled.
                touchScreenV2PortraitActivity.messageHandler.removeCallbacks(hideRunnable);
                if (playlistTracker.hasCurrentItem()) {
                    touchScreenV2PortraitActivity.messageHandler.postDelayed(hideRunnable, 5000);
                }
                // Visible items are refreshed after the selection changes.
                this.host.refreshVisibleItems();
                return;
            case 1:
                this.host.moveItem(this.item, true);
                return;
            default:
                this.host.moveItem(this.item, false);
                return;
        }
    }
}
