// Stand-in for sardine-android's WebDAV model class Response (one resource of a multistatus reply).
package com.thegrizzlylabs.sardineandroid.model;

import java.util.ArrayList;
import java.util.List;

public class Response {
    private String href;
    private final List<Propstat> propstat = new ArrayList<>();

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public List<Propstat> getPropstat() {
        return propstat;
    }
}
