// Stand-in for sardine-android's WebDAV model class Propfind (the PROPFIND request body).
package com.thegrizzlylabs.sardineandroid.model;

public class Propfind {
    private Allprop allprop;

    public Allprop getAllprop() {
        return allprop;
    }

    public void setAllprop(Allprop allprop) {
        this.allprop = allprop;
    }
}
