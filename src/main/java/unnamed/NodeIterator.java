/*
 * Walks a linked list from cursor to end inclusive, following next when direction is 0 and
 * previous otherwise. Both bounds are adjusted when a node is removed mid-walk.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator extends BaseListNodeIterable implements Iterator {
    public final byte direction;
    public ListNode end;
    public ListNode cursor;

    public NodeIterator(ListNode cursor, ListNode end, byte direction) {
        this.direction = direction;
        this.end = end;
        this.cursor = cursor;
    }

    // Keeps the iterator valid when a node is removed during iteration.
    @Override
    public final void onNodeRemoved(ListNode node) {
        if (end == node && node == cursor) {
            end = cursor = null;
        }

        if (end == node) {
            // A removed end moves one step back toward the cursor, so the range shrinks instead of
            // running past it. With direction 0 over A, B, C and end C, end becomes B.
            end = (direction != 0) ? end.next : end.previous;
        }

        if (cursor == node) {
            cursor = (cursor == end || end == null) ? null : advance(cursor);
        }
    }

    public final ListNode advance(ListNode node) {
        return (direction != 0) ? node.previous : node.next;
    }

    @Override
    public final boolean hasNext() {
        return cursor != null;
    }

    @Override
    public final Object next() {
        ListNode result = cursor;
        cursor = (cursor == end || end == null) ? null : advance(cursor);
        return result;
    }
}
