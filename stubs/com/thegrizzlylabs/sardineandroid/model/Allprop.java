// Stand-in for sardine-android's WebDAV model class Allprop.
package com.thegrizzlylabs.sardineandroid.model;

public class Allprop {
}
