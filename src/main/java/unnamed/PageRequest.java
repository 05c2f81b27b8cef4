/*
 * Holds, in final fields set once by the constructor, a source popup, a destination menu builder
 * and a position.
 */
package unnamed;

public final class PageRequest {
    public final int position;
    public final MenuBuilder sink;
    public final DropDownPopup source;

    public PageRequest(DropDownPopup source, MenuBuilder sink, int position) {
        this.source = source;
        this.sink = sink;
        this.position = position;
    }
}
