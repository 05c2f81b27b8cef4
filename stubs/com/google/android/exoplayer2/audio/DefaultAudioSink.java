// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.audio.DefaultAudioSink (only what this project uses).
package com.google.android.exoplayer2.audio;

public final class DefaultAudioSink {
    /** Guards the shared executor that releases AudioTracks off the playback thread. */
    public static final Object releaseExecutorLock = new Object();
    public static java.util.concurrent.ExecutorService releaseExecutor;
    public static int pendingReleaseCount;
}
