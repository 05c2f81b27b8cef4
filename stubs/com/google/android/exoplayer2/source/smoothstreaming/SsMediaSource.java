// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.source.BaseMediaSource;

public final class SsMediaSource extends BaseMediaSource {
    public SsMediaSource() {
        super(null, null);
    }

    /** startLoadingManifest: no manifest loading here. */
    public void d0() {
    }
}
