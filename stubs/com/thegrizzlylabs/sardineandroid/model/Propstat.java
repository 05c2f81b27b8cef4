// Stand-in for sardine-android's WebDAV model class Propstat.
package com.thegrizzlylabs.sardineandroid.model;

public class Propstat {
    /**
     * Always a non-null empty Prop in this stub, with no setter, unlike sardine-android, which
     * fills it from the parsed reply.
     */
    private final Prop prop = new Prop();
    private String status;

    public Prop getProp() {
        return prop;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
