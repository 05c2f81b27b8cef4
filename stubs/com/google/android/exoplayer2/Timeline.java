// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.Timeline (only what this project uses).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
