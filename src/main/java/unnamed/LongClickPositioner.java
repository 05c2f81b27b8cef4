/*
 * Long-press handler for a queue row: it starts a drag in the adapter's activity, passing the row
 * view, its position and a touch point taken from the holder.
 */
package unnamed;

import android.view.View;

import com.elverio.playerpro.TouchScreenSplitPortraitActivity;

public final class LongClickPositioner implements View.OnLongClickListener {

    public final ThumbnailHolder3 holder;

    public final QueueAdapter2 adapter;

    public final int position;

    public final View itemView;

    public LongClickPositioner(QueueAdapter2 queueAdapter, View view, int i, ThumbnailHolder3 holder) {
        this.adapter = queueAdapter;
        this.itemView = view;
        this.position = i;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Falls back to the centre of the item when no touch point was recorded.
        int i = this.holder.position == -1 ? this.itemView.getWidth() / 2 : this.holder.position;
        // Example: a 300 by 80 px row with no recorded point gets the point (150, 40).
        int i2 = this.holder.count == -1 ? this.itemView.getHeight() / 2 : this.holder.count;
        Object lock = TouchScreenSplitPortraitActivity.LOCK;
        this.adapter.activity.startQueueDrag(this.itemView, this.position, i, i2);
        // Returning true consumes the long press, so no regular click follows.
        return true;
    }
}
