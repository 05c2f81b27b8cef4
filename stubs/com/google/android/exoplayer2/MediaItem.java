// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.MediaItem.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    /**
     * Fields are set directly here, while ExoPlayer's Builder uses setters like setUri.
     */
    public static final class Builder {
        public String mediaId;
        public Uri uri;
        public Object tag;

        public MediaItem build() {
            return new MediaItem(mediaId != null ? mediaId : "", uri == null ? null : new LocalConfiguration(uri, tag));
        }
    }

    public static final class LocalConfiguration {
        public final Uri uri;
        public final Object tag;

        LocalConfiguration(Uri uri, Object tag) {
            this.uri = uri;
            this.tag = tag;
        }
    }

    public final String mediaId;
    public final LocalConfiguration localConfiguration;

    MediaItem(String mediaId, LocalConfiguration localConfiguration) {
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
    }

    public static MediaItem fromUri(Uri uri) {
        Builder builder = new Builder();
        builder.uri = uri;
        return builder.build();
    }

    public static MediaItem fromUri(String uri) {
        return fromUri(Uri.parse(uri));
    }
}
