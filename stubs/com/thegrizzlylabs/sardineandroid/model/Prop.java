// Stand-in for sardine-android's WebDAV model class Prop (the live properties a listing reads).
package com.thegrizzlylabs.sardineandroid.model;

public class Prop {
    private String displayname, getcontentlength, getlastmodified, getcontenttype, getetag, creationdate;
    private final Resourcetype resourcetype = new Resourcetype();

    void set(String name, String value) {
        switch (name) {
            case "displayname": displayname = value; break;
            case "getcontentlength": getcontentlength = value; break;
            case "getlastmodified": getlastmodified = value; break;
            case "getcontenttype": getcontenttype = value; break;
            case "getetag": getetag = value; break;
            case "creationdate": creationdate = value; break;
            // Every other property name is dropped here, where the library's Prop also models
            // properties such as lockdiscovery and quota.
            default: break;
        }
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getGetcontentlength() {
        return getcontentlength;
    }

    public String getGetlastmodified() {
        return getlastmodified;
    }

    public String getGetcontenttype() {
        return getcontenttype;
    }

    public String getGetetag() {
        return getetag;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public Resourcetype getResourcetype() {
        return resourcetype;
    }
}
