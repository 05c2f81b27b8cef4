package com.elverio.YoutubeDL;

import unnamed.StreamFormat;

/**
 * One playable stream of a video: its itag and the URL (or, for a DASH pair, the manifest) that
 * the player opens.
 */
public class Format implements StreamFormat {
    private int itag;
    private String url;

    public Format() {
    }

    public Format(int itag, String url) {
        this.itag = itag;
        this.url = url;
    }

    public int getItag() {
        return itag;
    }

    public void setItag(int itag) {
        this.itag = itag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
