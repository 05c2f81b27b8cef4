/*
 * Merges consecutive list-update events of the same kind into one before passing them to the
 * wrapped listener. Each insert, remove or change either widens the single pending event held in
 * the last-event fields, or flushes that event through dispatchLastEvent and becomes the new
 * pending event. Moves always flush first and then pass straight through. A pending event reaches
 * the listener only when an event of another kind or range arrives or dispatchLastEvent is called,
 * so the caller must call it once after the last update.
 */
package unnamed;

public final class BatchingListUpdateCallback implements ListUpdateListener {
    public final ListUpdateListener listener;
    /**
     * Kind of the pending event: 0 none, 1 insert, 2 remove, 3 change.
     */
    public byte lastEventType = (byte) 0;
    public int lastEventPosition = -1;
    public int lastEventCount = -1;

    public BatchingListUpdateCallback(ListUpdateListener listener) {
        this.listener = listener;
    }

    public final void dispatchLastEvent() {
        byte b = this.lastEventType;
        if (b != (byte) 0) {
            ListUpdateListener listUpdateListener;
            switch (b) {
                case (byte) 1:
                    listUpdateListener = this.listener;
                    listUpdateListener.onInserted(this.lastEventPosition, this.lastEventCount);
                    break;
                case (byte) 2:
                    listUpdateListener = this.listener;
                    listUpdateListener.onRemoved(this.lastEventPosition, this.lastEventCount);
                    break;
                case (byte) 3:
                    listUpdateListener = this.listener;
                    listUpdateListener.onChanged(this.lastEventPosition, this.lastEventCount);
                    break;
                default:
                    break;
            }
            // Cleared so that a later flush does not send the same range twice.
            this.lastEventType = (byte) 0;
        }
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        this.dispatchLastEvent();
        this.listener.onMoved(fromPosition, toPosition);
    }

    @Override
    public final void onInserted(int position, int count) {
        int type = this.lastEventType;
        if (type == (byte) 1) {
            int lastPosition = this.lastEventPosition;
            // An insert joins the pending one only if it lands inside the pending range or
            // directly after it; for example, pending insert (3, 2) followed by insert (4, 1)
            // becomes (3, 3).
            if (position >= lastPosition && position <= lastPosition + this.lastEventCount) {
                this.lastEventCount += count;
                this.lastEventPosition = Math.min(position, lastPosition);
                return;
            }
        }
        this.dispatchLastEvent();
        this.lastEventPosition = position;
        this.lastEventCount = count;
        this.lastEventType = (byte) 1;
    }

    @Override
    public final void onRemoved(int position, int count) {
        byte b = this.lastEventType;
        if (b == (byte) 2) {
            int lastPosition = this.lastEventPosition;
            // A remove merges when the earlier removal's start lies within the new range, because
            // the remaining items have shifted down; pending remove (5, 2) followed by remove (3,
            // 2) becomes (3, 4).
            if (lastPosition >= position && lastPosition <= position + count) {
                this.lastEventCount += count;
                this.lastEventPosition = position;
                return;
            }
        }
        this.dispatchLastEvent();
        this.lastEventPosition = position;
        this.lastEventCount = count;
        this.lastEventType = (byte) 2;
    }

    @Override
    public final void onChanged(int position, int count) {
        int type = this.lastEventType;
        if (type == (byte) 3) {
            int lastPosition = this.lastEventPosition;
            int end = count + position;
            // Overlapping or touching change ranges are joined into one. For pending (4, 1)
            // followed by change (2, 3), both ranges end at 5, so the result is position 2 and
            // count max(5, 5) - 2 = 3.
            if (position <= lastPosition + this.lastEventCount && end >= lastPosition) {
                int max = Math.max(lastPosition + this.lastEventCount, end) - Math.min(position, lastPosition);
                this.lastEventPosition = Math.min(position, lastPosition);
                this.lastEventCount = max;
                return;
            }
        }
        this.dispatchLastEvent();
        this.lastEventPosition = position;
        this.lastEventCount = count;
        this.lastEventType = (byte) 3;
    }
}
