// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.BasePlayer.
package com.google.android.exoplayer2;

public abstract class BasePlayer implements Player {
    public abstract boolean isPlaying();

    public abstract boolean isCurrentMediaItemSeekable();

    public abstract void seekTo(long positionMs);

    public final boolean H() {
        return isPlaying();
    }

    public final boolean j0() {
        return isCurrentMediaItemSeekable();
    }

    public final void l0(long positionMs) {
        seekTo(positionMs);
    }

    public final void o() {
        clearMediaItems();
    }
}
