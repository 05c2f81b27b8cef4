// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.dash.manifest.BaseUrl.
package com.google.android.exoplayer2.source.dash.manifest;

public final class BaseUrl {
    /** url, serviceLocation, priority */
    public final String a, b;
    public final int c;

    /**
     * Takes no weight, unlike ExoPlayer's constructor.
     */
    public BaseUrl(String url, String serviceLocation, int priority) {
        this.a = url;
        this.b = serviceLocation;
        this.c = priority;
    }
}
