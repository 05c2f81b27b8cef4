/*
 * Holds the state of a layout pass (position, direction, offsets, space counters and an optional
 * list of view holders) and finds the next view to lay out. When views is set, findNextViewAt
 * takes the view whose holder sits at position. It then moves position to the closest remaining
 * view ahead, or to -1. When views is null, it asks the recycler for a holder at position and
 * steps position by direction.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class FocusCandidateFinder {
    public boolean recycle;
    public int offset;
    public int available;
    public int position;
    public int direction;
    public int layoutDirection;
    public int scrollingOffset;
    public int extraSpace;
    public int noRecycleSpace;
    public int lastScrollDelta;
    public List views;
    public boolean infinite;

    /** Moves {@link #position} to the nearest view ahead in {@link #direction}, or to -1 if there is none. */
    public final void updatePositionFromViews(View view) {
        int size = this.views.size();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int index = 0; index < size; index++) {
            View candidate = ((ViewHolderBase) this.views.get(index)).itemView;
            MarginParams layoutParams = (MarginParams) candidate.getLayoutParams();
            if (candidate != view && !layoutParams.viewHolder.isRemoved()) {
                // Multiplying by direction makes views ahead of position non-negative: with
                // position 5 and direction -1, a holder at 3 gives distance 2, and one at 7 gives
                // -4 and is skipped.
                int distance = (layoutParams.viewHolder.getLayoutPosition() - this.position) * this.direction;
                if (distance >= 0 && distance < closestDistance) {
                    closest = candidate;
                    // Distance 0 is an exact hit, so the search stops early with that view.
                    if (distance == 0) {
                        break;
                    }
                    closestDistance = distance;
                }
            }
        }
        if (closest == null) {
            // -1 marks that no view remains ahead in the list.
            this.position = -1;
            return;
        }
        this.position = ((MarginParams) closest.getLayoutParams()).viewHolder.getLayoutPosition();
    }

    public final View findNextViewAt(ViewRecycler recycler) {
        int count;
        if (this.views != null) {
            count = this.views.size();
            for (int index = 0; index < count; index++) {
                ViewHolderBase viewHolderBase = (ViewHolderBase) this.views.get(index);
                View view = viewHolderBase.itemView;
                MarginParams layoutParams = (MarginParams) view.getLayoutParams();
                // Removed holders are skipped. The matched view is passed on so the follow-up
                // search leaves it out through its candidate != view check.
                if (!layoutParams.viewHolder.isRemoved() && this.position == layoutParams.viewHolder.getLayoutPosition()) {
                    updatePositionFromViews(view);
                    return view;
                }
            }
        } else {
            View next = recycler.obtainViewHolder(this.position, Long.MAX_VALUE).itemView;
            this.position += this.direction;
            return next;
        }
        // Reached only when views is set but holds no live holder at position.
        return null;
    }
}
