package unnamed;

/** An item ordered by its sort key, lowest first (FileSortComparator kind 5). */
public class SortableItem {
    public int sortKey;
}
