package unnamed;

import java.util.Iterator;

/** A lazily walked sequence of values (the one an ImageLoader maps in ViewHierarchyIterator). */
public interface ValueSequence {
    Iterator iterator();
}
