package unnamed;

/** One remembered search of FileStore: the query and the result lines it gave. */
public final class CachedSearch {
    public String query;
    public String result;
}
