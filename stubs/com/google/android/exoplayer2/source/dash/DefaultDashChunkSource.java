// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public class DefaultDashChunkSource {
    public static final class Factory {
        public final DataSource.Factory dataSourceFactory;

        /**
         * Stores the factory; builds no chunk source.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
