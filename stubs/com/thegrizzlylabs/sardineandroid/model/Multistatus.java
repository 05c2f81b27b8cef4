// Stand-in for sardine-android's WebDAV model class Multistatus.
package com.thegrizzlylabs.sardineandroid.model;

public class Multistatus {
}
