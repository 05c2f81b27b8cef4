/*
 * Iterator with two modes chosen by constructor. Mode 0 maps each element of an image loader's
 * sequence through its transform. Mode 1 yields views in depth-first pre-order from the given
 * roots, keeping a stack of parent-level iterators in source. Removal is unsupported in both
 * modes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ViewHierarchyIterator implements Iterator, ItemCollection {
    public final byte mode;
    public final Object source;
    /**
     * The level being iterated; in mode 1 it is swapped when descending or climbing.
     */
    public Iterator iterator;

    // Walks a view tree depth-first, starting from the given views
    public ViewHierarchyIterator(Iterator iterator) {
        this.mode = 1;
        this.source = new ArrayList<>();
        this.iterator = iterator;
    }

    // Maps every element of the loader's sequence through its transform
    public ViewHierarchyIterator(ImageLoader loader) {
        this.mode = 0;
        this.source = loader;
        this.iterator = ((ValueSequence) loader.sequence).iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (mode) {
        case 0:
            return iterator.hasNext();
        default:
            // next climbs past exhausted levels, so the current iterator runs dry only when the
            // whole tree is done.
            return iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (mode) {
        case 0:
            return ((Invokable) ((ImageLoader) source).transform).invoke(iterator.next());
        default: {
            Object item = iterator.next();
            ArrayList stack = (ArrayList) source;
            View view = (View) item;

            ViewGroup group;
            if (view instanceof ViewGroup) {
                group = (ViewGroup) view;
            } else {
                group = null;
            }

            ChildIterator children = null;
            if (group != null) {
                children = new ChildIterator(group, (byte) 3);
            }

            // Example, with ChildIterator yielding a group's children: roots [A], A holds B and C,
            // B holds D. The calls return A, B, D, C; climbing from D reaches C's level, and
            // climbing from C empties the stack, so hasNext is then false.
            if (children != null && children.hasNext()) {
                // Descend into the children and remember where to continue
                stack.add(this.iterator);
                this.iterator = children;
            } else {
                // Climb back up until a level with remaining views is found
                while (!this.iterator.hasNext() && !stack.isEmpty()) {
                    this.iterator = (Iterator) CollectionsUtil.last(stack);
                    if (stack.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }

                    stack.remove(stack.size() - 1);
                }
            }

            return item;
        }
        }
    }

    @Override
    public final void remove() {
        switch (mode) {
        case 0:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        default:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
