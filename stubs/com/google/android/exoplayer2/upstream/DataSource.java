// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.DataSource. Each pair of names (readable / shrunk) maps to one call.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();

        default DataSource a() {
            return createDataSource();
        }
    }

    default long open(DataSpec dataSpec) throws IOException {
        return k(dataSpec);
    }

    default long k(DataSpec dataSpec) throws IOException {
        return open(dataSpec);
    }

    int read(byte[] buffer, int offset, int length) throws IOException;

    default Uri getUri() {
        return p();
    }

    default Uri p() {
        return getUri();
    }

    default Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    default Map m() {
        return getResponseHeaders();
    }

    void close() throws IOException;
}
