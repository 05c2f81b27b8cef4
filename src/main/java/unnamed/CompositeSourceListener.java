/*
 * Relays timeline changes from one child media source to its parent composite source, passing the
 * key given at construction along with the child and its new timeline.
 */
package unnamed;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.CompositeMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

public final class CompositeSourceListener implements MediaSource.MediaSourceCaller {

    public final CompositeMediaSource compositeSource;
    public final Object key;

    public CompositeSourceListener(CompositeMediaSource compositeSource, Object key) {
        this.compositeSource = compositeSource;
        this.key = key;
    }

    @Override
    public final void j(
            BaseMediaSource mediaSource,
            Timeline timeline
    ) {
        compositeSource.g0(key, mediaSource, timeline);
    }
}
