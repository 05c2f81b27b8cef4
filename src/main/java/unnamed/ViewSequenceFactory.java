/*
 * Walks a view tree in preorder with an explicit stack instead of recursion; each iterator from
 * create starts anew at root with its own stack.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Yields a view and then all views under it, depth first, parents before children. */
public final class ViewSequenceFactory {
    public final View root;

    public ViewSequenceFactory(View root, Object unused) {
        this.root = root;
    }

    public final Iterator create(ViewSequenceIterator owner, Object unused) {
        ArrayDeque<View> stack = new ArrayDeque<>();
        stack.push(root);
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return !stack.isEmpty();
            }

            @Override
            public Object next() {
                if (stack.isEmpty()) throw new NoSuchElementException();
                // A group's children are read when it is popped, not when it was pushed.
                View view = stack.pop();
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    // Pushing children last to first makes child 0 pop first: for children A, B, C
                    // the walk gives A and its subtree before B.
                    for (int i = group.getChildCount() - 1; i >= 0; i--) stack.push(group.getChildAt(i));
                }
                return view;
            }
        };
    }
}
