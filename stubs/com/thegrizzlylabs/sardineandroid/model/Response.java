// Stand-in for sardine-android's WebDAV model class Response.
package com.thegrizzlylabs.sardineandroid.model;

public class Response {
}
