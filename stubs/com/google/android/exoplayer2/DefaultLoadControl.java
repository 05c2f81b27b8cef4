// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.DefaultLoadControl: keeps the buffer settings (MediaPlayer buffers itself).
package com.google.android.exoplayer2;

public class DefaultLoadControl {
    public static final class Builder {
        public int minBufferMs = 50000, maxBufferMs = 50000, bufferForPlaybackMs = 2500, bufferForPlaybackAfterRebufferMs = 5000;
        public int targetBufferBytes = -1;
        public boolean buildCalled;

        /**
         * ExoPlayer rejects negative playback buffers, a minimum below either playback buffer, and
         * a maximum below the minimum with IllegalArgumentException; no range check here.
         */
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
            com.google.android.exoplayer2.util.Assertions.checkState(!buildCalled);
            this.minBufferMs = minBufferMs;
            this.maxBufferMs = maxBufferMs;
            this.bufferForPlaybackMs = bufferForPlaybackMs;
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
            return this;
        }

        public DefaultLoadControl build() {
            com.google.android.exoplayer2.util.Assertions.checkState(!buildCalled);
            buildCalled = true;
            return new DefaultLoadControl(this);
        }
    }

    public final int minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, targetBufferBytes;

    public DefaultLoadControl() {
        this(new Builder());
    }

    DefaultLoadControl(Builder b) {
        minBufferMs = b.minBufferMs;
        maxBufferMs = b.maxBufferMs;
        bufferForPlaybackMs = b.bufferForPlaybackMs;
        bufferForPlaybackAfterRebufferMs = b.bufferForPlaybackAfterRebufferMs;
        targetBufferBytes = b.targetBufferBytes;
    }
}
