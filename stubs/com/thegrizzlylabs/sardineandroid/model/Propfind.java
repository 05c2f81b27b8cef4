// Stand-in for sardine-android's WebDAV model class Propfind.
package com.thegrizzlylabs.sardineandroid.model;

public class Propfind {
}
