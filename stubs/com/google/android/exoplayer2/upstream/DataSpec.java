// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.DataSpec.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.util.Collections;
import java.util.Map;

public final class DataSpec {
    public static final class Builder {
        public Uri uri;
        public long position;
        public long length = -1;
        public Map<String, String> httpRequestHeaders = Collections.emptyMap();

        public DataSpec build() {
            return new DataSpec(uri, position, length, httpRequestHeaders);
        }
    }

    public final Uri uri;
    public final long position;
    public final long length;
    public final Map<String, String> httpRequestHeaders;

    public DataSpec(Uri uri) {
        this(uri, 0, -1, Collections.emptyMap());
    }

    public DataSpec(Uri uri, long position, long length) {
        this(uri, position, length, Collections.emptyMap());
    }

    /**
     * Checks nothing, unlike ExoPlayer, which rejects a negative position and any length that is
     * neither positive nor -1.
     */
    public DataSpec(Uri uri, long position, long length, Map<String, String> headers) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.httpRequestHeaders = headers;
    }

    public Builder buildUpon() {
        Builder b = new Builder();
        b.uri = uri;
        b.position = position;
        b.length = length;
        b.httpRequestHeaders = httpRequestHeaders;
        return b;
    }
}
