package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the direct children of a view group in order (ViewHierarchyIterator descends with it);
 * kind is the caller's tag for the walk and does not change the order.
 */
public final class ChildIterator implements Iterator {
    public final ViewGroup group;
    public final byte kind;
    public int index;

    public ChildIterator(ViewGroup group, byte kind) {
        this.group = group;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < group.getChildCount();
    }

    @Override
    public View next() {
        View child = group.getChildAt(index++);
        if (child == null) {
            throw new IndexOutOfBoundsException();
        }
        return child;
    }

    @Override
    public void remove() {
        if (index == 0) {
            throw new NoSuchElementException();
        }
        group.removeViewAt(--index);
    }
}
