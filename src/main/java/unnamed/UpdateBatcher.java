/*
 * One pending range lives in three fields, with type 0 meaning nothing pending, 1 insert, 2 remove
 * and 3 change. Every event either widens that range or flushes it and becomes the new pending
 * one, so the callback sees updates in their original order.
 */
package unnamed;

/**
 * Joins neighbouring list updates of one kind (insert, remove or change) into one range before
 * they reach the list callback; a move is passed on at once. flush sends the last pending range.
 */
public final class UpdateBatcher {
    public final ComponentWrapper callback;
    public int lastEventType;
    public int lastEventPosition = -1;
    public int lastEventCount = -1;

    public UpdateBatcher(ComponentWrapper callback) {
        this.callback = callback;
    }

    public final void flush() {
        int type = lastEventType;
        if (type == 0) {
            return;
        }
        if (type == 1) {
            callback.onRangeInserted(lastEventPosition, lastEventCount);
        } else if (type == 2) {
            callback.onRangeRemoved(lastEventPosition, lastEventCount);
        } else {
            callback.onRangeChanged(lastEventPosition, lastEventCount);
        }
        // Only the type is reset; the stale position and count are overwritten by the next event
        // before use.
        lastEventType = 0;
    }

    public final void insert(int position, int count) {
        // A pending insert at 5 of 2 covers 5 and 6; an insert at 7 of 3 touches its end and gives
        // 5 with count 5.
        if (lastEventType == 1 && position >= lastEventPosition && position <= lastEventPosition + lastEventCount) {
            lastEventCount += count;
            lastEventPosition = Math.min(position, lastEventPosition);
            return;
        }
        flush();
        lastEventPosition = position;
        lastEventCount = count;
        lastEventType = 1;
    }

    public final void remove(int position, int count) {
        // A pending removal at 5 of 2 followed by a removal at 4 of 1 gives 4 with count 3, since
        // the old start lies in 4..5.
        if (lastEventType == 2 && lastEventPosition >= position && lastEventPosition <= position + count) {
            lastEventCount += count;
            lastEventPosition = position;
            return;
        }
        flush();
        lastEventPosition = position;
        lastEventCount = count;
        lastEventType = 2;
    }

    public final void move(int fromPosition, int toPosition) {
        // Flushing first makes the pending range reach the callback before the move.
        flush();
        callback.onRangeMoved(fromPosition, toPosition);
    }

    public final void change(int position, int count) {
        // A pending change at 5 of 3 ends at 8; a change at 2 of 4 ends at 6, overlaps it, and
        // gives 2 with count 8 minus 2, which is 6.
        if (lastEventType == 3 && position <= lastEventPosition + lastEventCount && position + count >= lastEventPosition) {
            int previousEnd = lastEventPosition + lastEventCount;
            lastEventPosition = Math.min(position, lastEventPosition);
            lastEventCount = Math.max(previousEnd, position + count) - lastEventPosition;
            return;
        }
        flush();
        lastEventPosition = position;
        lastEventCount = count;
        lastEventType = 3;
    }
}
