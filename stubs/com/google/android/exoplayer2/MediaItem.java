// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.MediaItem.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    public static final class Builder {
        /** mediaId, uri, tag */
        public String a;
        public Uri b;
        public Object g;

        public MediaItem a() {
            return new MediaItem(a != null ? a : "", b == null ? null : new LocalConfiguration(b, g));
        }
    }

    public static final class LocalConfiguration {
        /** uri, tag */
        public final Uri a;
        public final Object g;

        LocalConfiguration(Uri uri, Object tag) {
            this.a = uri;
            this.g = tag;
        }
    }

    /** mediaId, localConfiguration */
    public final String a;
    public final LocalConfiguration b;

    MediaItem(String mediaId, LocalConfiguration localConfiguration) {
        this.a = mediaId;
        this.b = localConfiguration;
    }

    public static MediaItem fromUri(Uri uri) {
        Builder builder = new Builder();
        builder.b = uri;
        return builder.a();
    }

    public static MediaItem b(Uri uri) {
        return fromUri(uri);
    }

    public static MediaItem c(String uri) {
        return fromUri(Uri.parse(uri));
    }
}
