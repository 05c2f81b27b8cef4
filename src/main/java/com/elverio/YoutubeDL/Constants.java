/*
 * Shared constants: numeric client-type codes, a log tag, an empty string, and a thumbnail URL
 * format whose %s takes a video id.
 */
package com.elverio.YoutubeDL;

public abstract class Constants {

    public static final int CLIENT_TYPE_ANDROID = 1;
    public static final int CLIENT_TYPE_ANDROID_VR = 3;
    public static final int CLIENT_TYPE_WEB_EMBEDDED = 4;

    public static final String LOG_TAG = "YT_EXTRACTOR";
    public static final String STRING_EMPTY = "";

    public static final String YOUTUBE_THUMBNAIL_FORMAT = "https://img.youtube.com/vi/%s/mqdefault.jpg";
}
