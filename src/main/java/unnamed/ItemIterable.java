/*
 * Exposes an image loader's contents as an Iterable; each iterator() call creates a new
 * ViewHierarchyIterator over the same loader.
 */
package unnamed;

import java.util.Iterator;

public final class ItemIterable implements Iterable, ItemCollection {
    public final ImageLoader loader;

    public ItemIterable(ImageLoader imageLoader) {
        this.loader = imageLoader;
    }

    @Override
    public final Iterator iterator() {
        return new ViewHierarchyIterator(this.loader);
    }
}
