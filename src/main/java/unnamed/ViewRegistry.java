package unnamed;

import java.util.WeakHashMap;

/** Per-view state kept while the views live. */
public final class ViewRegistry {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewRegistry() {
    }
}
