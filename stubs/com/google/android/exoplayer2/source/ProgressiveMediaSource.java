// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.ProgressiveMediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

public final class ProgressiveMediaSource extends BaseMediaSource {
    public static final class Factory {
        public final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(MediaItem item) {
            return new ProgressiveMediaSource(item, dataSourceFactory);
        }
    }

    public final MediaItem mediaItem;

    ProgressiveMediaSource(MediaItem item, DataSource.Factory factory) {
        // With no localConfiguration this gives Uri.EMPTY, where ExoPlayer fails a null check, and
        // a DefaultDataSource factory becomes null.
        super(item.localConfiguration != null ? item.localConfiguration.uri : Uri.EMPTY, factory instanceof DefaultDataSource.Factory ? null : factory);
        this.mediaItem = item;
    }
}
