// Stand-in for sardine-android's WebDAV model class Resourcetype.
package com.thegrizzlylabs.sardineandroid.model;

public class Resourcetype {
    private Object collection;

    /** Non-null for a directory. */
    public Object getCollection() {
        return collection;
    }

    public void setCollection(Object collection) {
        this.collection = collection;
    }
}
