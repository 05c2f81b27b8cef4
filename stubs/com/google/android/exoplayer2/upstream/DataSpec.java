// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.DataSpec. Fields carry both the readable and the shrunk names.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.util.Collections;
import java.util.Map;

public final class DataSpec {
    public static final class Builder {
        public Uri a;
        public long e;
        public long f = -1;
        public Map<String, String> d = Collections.emptyMap();

        public DataSpec a() {
            return new DataSpec(a, e, f, d);
        }

        public DataSpec build() {
            return a();
        }
    }

    public final Uri a, uri;
    public final long e, position;
    public final long f, length;
    public final Map<String, String> d, httpRequestHeaders;

    public DataSpec(Uri uri) {
        this(uri, 0, -1, Collections.emptyMap());
    }

    public DataSpec(Uri uri, long position, long length) {
        this(uri, position, length, Collections.emptyMap());
    }

    public DataSpec(Uri uri, long position, long length, Map<String, String> headers) {
        this.a = this.uri = uri;
        this.e = this.position = position;
        this.f = this.length = length;
        this.d = this.httpRequestHeaders = headers;
    }

    public Builder buildUpon() {
        Builder b = new Builder();
        b.a = uri;
        b.e = position;
        b.f = length;
        b.d = httpRequestHeaders;
        return b;
    }

    public Builder a() {
        return buildUpon();
    }
}
