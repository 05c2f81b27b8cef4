// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.BasePlayer.
package com.google.android.exoplayer2;

public abstract class BasePlayer implements Player {
    /**
     * Abstract here; ExoPlayer's BasePlayer implements isPlaying, isCurrentMediaItemSeekable and
     * seekTo(long) itself.
     */
    public abstract boolean isPlaying();

    public abstract boolean isCurrentMediaItemSeekable();

    public abstract void seekTo(long positionMs);
}
