// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.MergingMediaSource: the player plays the first source and
// the second one alongside it (a separate audio stream).
package com.google.android.exoplayer2.source;

public final class MergingMediaSource extends CompositeMediaSource {
    public MergingMediaSource(MediaSource... sources) {
        super(sources);
    }
}
