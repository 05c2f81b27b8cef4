// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.dash.DashMediaSource: plays the manifest's first BaseURL.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource extends BaseMediaSource {
    public static int U;

    public static final class Factory {
        public final DefaultDashChunkSource.Factory chunkSourceFactory;

        /**
         * Ignores the manifest data source factory, which ExoPlayer keeps for loading manifests.
         */
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
        }

        public DashMediaSource createMediaSource(DashManifest manifest) {
            return new DashMediaSource(manifest, chunkSourceFactory.dataSourceFactory);
        }
    }

    public final DashManifest manifest;

    DashMediaSource(DashManifest manifest, DataSource.Factory factory) {
        super(manifest.baseUri(), factory);
        this.manifest = manifest;
    }

    /** Manifest refresh: a fixed manifest has nothing to refresh. */
    public void g0() {
    }

    public void f0(boolean scheduleRefresh) {
    }
}
