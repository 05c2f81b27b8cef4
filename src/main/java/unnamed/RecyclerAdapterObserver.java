/*
 * Turns adapter change notifications into queued update operations on the RecyclerView's
 * AdapterUpdateHelper. Each range method first calls the recycler's i(null) and drops empty
 * ranges. It then appends one op tagged 1 for insert, 2 for remove, 4 for change or 8 for move,
 * and ORs that tag into existingUpdateTypes. Only the op that brings the queue size to 1 calls
 * scheduleUpdate, so a single scheduled pass covers every op queued before it runs.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class RecyclerAdapterObserver extends AdapterObserver {
    public final RecyclerView recyclerView;

    public RecyclerAdapterObserver(RecyclerView recycler) {
        this.recyclerView = recycler;
    }

    @Override
    public final void onChanged() {
        RecyclerView recycler = this.recyclerView;
        recycler.i(null);
        recycler.l0.f = true;
        recycler.processDataSetCompletelyChanged(true);
        if(!recycler.e.hasPendingUpdates()) {
            recycler.requestLayout();
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        RecyclerView recycler = this.recyclerView;
        recycler.i(null);
        AdapterUpdateHelper helper = recycler.e;
        ArrayList pendingUpdates = (ArrayList)helper.pendingUpdates;
        // A count below 1 adds nothing and schedules nothing.
        if(itemCount < 1) {
            return;
        }
        pendingUpdates.add(helper.obtainUpdateOp(4, positionStart, itemCount));
        helper.existingUpdateTypes |= 4;
        // A size of 1 means this op started an empty queue; later ops join that queue without
        // scheduling again.
        if(pendingUpdates.size() == 1) {
            this.scheduleUpdate();
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        RecyclerView recycler = this.recyclerView;
        recycler.i(null);
        AdapterUpdateHelper helper = recycler.e;
        ArrayList pendingUpdates = (ArrayList)helper.pendingUpdates;
        if(itemCount < 1) {
            return;
        }
        pendingUpdates.add(helper.obtainUpdateOp(1, positionStart, itemCount));
        helper.existingUpdateTypes |= 1;
        if(pendingUpdates.size() == 1) {
            this.scheduleUpdate();
        }
    }

    @Override
    public final void onItemRangeMoved(int from, int to) {
        RecyclerView recycler = this.recyclerView;
        recycler.i(null);
        AdapterUpdateHelper helper = recycler.e;
        ArrayList pendingUpdates = (ArrayList)helper.pendingUpdates;
        // A move to the same position is dropped; otherwise from and to take the places of start
        // and count in the op.
        if(from == to) {
            return;
        }
        pendingUpdates.add(helper.obtainUpdateOp(8, from, to));
        helper.existingUpdateTypes |= 8;
        if(pendingUpdates.size() == 1) {
            this.scheduleUpdate();
        }
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        RecyclerView recycler = this.recyclerView;
        recycler.i(null);
        AdapterUpdateHelper helper = recycler.e;
        ArrayList pendingUpdates = (ArrayList)helper.pendingUpdates;
        if(itemCount < 1) {
            return;
        }
        pendingUpdates.add(helper.obtainUpdateOp(2, positionStart, itemCount));
        helper.existingUpdateTypes |= 2;
        if(pendingUpdates.size() == 1) {
            this.scheduleUpdate();
        }
    }

    /**
     * When the recycler's y and x flags are both set, its updater runnable is posted for the next
     * animation frame. Otherwise G is set and a full layout is requested.
     */
    public final void scheduleUpdate() {
        RecyclerView recycler = this.recyclerView;
        if(recycler.y && recycler.x) {
            ChildViewsUpdater updater = recycler.i;
            WeakHashMap viewMap = ViewCompat.a;
            recycler.postOnAnimation(updater);
            return;
        }
        recycler.G = true;
        recycler.requestLayout();
    }
}
