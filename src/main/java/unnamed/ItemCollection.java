package unnamed;

/** Marks the program's own read-only collections and iterators, which must not be treated as mutable lists. */
public interface ItemCollection {
}
