// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.text.webvtt.WebvttCueInfo.
package com.google.android.exoplayer2.text.webvtt;

public final class WebvttCueInfo {
    /** startTimeUs */
    public long b;
}
