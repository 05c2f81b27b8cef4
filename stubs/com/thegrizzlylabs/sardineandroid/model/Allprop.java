// Stand-in for sardine-android's WebDAV model class Allprop (<D:allprop/>: ask for every property).
package com.thegrizzlylabs.sardineandroid.model;

public class Allprop {
}
