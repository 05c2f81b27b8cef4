/*
 * Holds the library version as an int code and a matching string.
 */
package com.elverio.YoutubeDL;

final class YoutubeExtractorVersion {

    static final int VERSION_CODE = 6;
    static final String VERSION = "6";

    private YoutubeExtractorVersion(){}
}
