// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.BaseMediaSource. A source resolves to the URI (and the
// data source factory, if any) that the player hands to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;

public abstract class BaseMediaSource implements MediaSource {
    public final Uri uri;
    /** Null when MediaPlayer can open the URI itself. */
    public final DataSource.Factory dataSourceFactory;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
