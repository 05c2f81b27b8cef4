package unnamed;

import java.util.List;
import java.util.NoSuchElementException;

/** List helpers of ViewHierarchyIterator. */
public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    /** The last element of the list; an empty list throws. */
    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }
}
