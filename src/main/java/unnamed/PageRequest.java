package unnamed;

/**
 * Immutable request tying a source and a sink to one item position.
 */
public final class PageRequest {
    public final int position;
    public final vt sink;
    public final RequestSource source;

    public PageRequest(RequestSource source, vt sink, int position) {
        this.source = source;
        this.sink = sink;
        this.position = position;
    }
}
