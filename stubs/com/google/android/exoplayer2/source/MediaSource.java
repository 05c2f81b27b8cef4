// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.MediaSource.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

public interface MediaSource {
    /**
     * Holds no fields, unlike ExoPlayer's.
     */
    final class MediaPeriodId {
    }

    interface MediaSourceCaller {
        void j(BaseMediaSource source, Timeline timeline);
    }
}
