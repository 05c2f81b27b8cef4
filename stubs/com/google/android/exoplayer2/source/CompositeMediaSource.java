// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.CompositeMediaSource.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;
import java.util.Arrays;
import java.util.List;

public abstract class CompositeMediaSource extends BaseMediaSource {
    public final List<MediaSource> children;

    /**
     * Borrows the first child's URI and factory, where ExoPlayer's constructor takes no sources.
     */
    protected CompositeMediaSource(MediaSource... children) {
        super(children.length > 0 ? ((BaseMediaSource) children[0]).uri : null,
                children.length > 0 ? ((BaseMediaSource) children[0]).dataSourceFactory : null);
        this.children = Arrays.asList(children);
    }

    /** onChildSourceInfoRefreshed */
    public void g0(Object id, BaseMediaSource source, Timeline timeline) {
    }
}
