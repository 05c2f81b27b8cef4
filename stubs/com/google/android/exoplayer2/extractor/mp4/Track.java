// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.extractor.mp4.Track (only what this project uses).
package com.google.android.exoplayer2.extractor.mp4;

public final class Track {
}
