package unnamed;

import java.util.List;
import java.util.RandomAccess;

/**
 * Read-only window over the positions fromIndex to toIndex - 1 of a backing ListCompanion, without
 * copying: reads are shifted by fromIndex and passed to the backing list. The window's size is
 * checked and fixed when it is built.
 */
public final class SubListView extends ListCompanion implements RandomAccess {

    public final ListCompanion list;

    public final int fromIndex;

    public final int subSize;

    public SubListView(ListCompanion listCompanion, int i, int i2) {
        super(0);
        this.list = listCompanion;
        this.fromIndex = i;
        Preconditions companion = ListCompanion.Companion;
        int size = listCompanion.size();
        companion.getClass();
        // Fails unless 0 <= i <= i2 <= the backing list's size; the window size is then i2 - i.
        Preconditions.checkFromToIndex(i, i2, size);
        this.subSize = i2 - i;
    }

    @Override
    public final Object get(int i) {
        ListCompanion.Companion.getClass();
        // Checks the index against this window, not the backing list, so positions past the window
        // fail even when the backing list has them.
        Preconditions.checkElementIndex(i, this.subSize);
        return this.list.get(i + this.fromIndex);
    }

    @Override
    public final int getSize() {
        return this.subSize;
    }

    @Override
    public final List subList(int i, int i2) {
        ListCompanion.Companion.getClass();
        Preconditions.checkFromToIndex(i, i2, this.subSize);
        int i3 = this.fromIndex;
        // Bounds are mapped onto the backing list, so views never nest: a window over 2 to 7 given
        // subList(1, 3) becomes a view over 3 to 5.
        return new SubListView(this.list, i + i3, i2 + i3);
    }
}
