// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.ExoPlayer; the Builder makes a player that plays through
// android.media.MediaPlayer (ExoPlayerImpl).
package com.google.android.exoplayer2;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public interface ExoPlayer extends Player {
    final class Builder {
        public final Context context;
        /** The builder may no longer be changed. */
        public boolean buildCalled;
        /** A player setting the project fixes to Integer.MIN_VALUE before build; the stand-in keeps it only. */
        public int j;

        public Builder(Context context) {
            this.context = context;
        }

        /** setRenderersFactory */
        public Builder setRenderersFactory(DefaultRenderersFactory renderersFactory) {
            return this;
        }

        /** setLoadControl */
        public Builder setLoadControl(DefaultLoadControl loadControl) {
            return this;
        }

        /** setTrackSelector */
        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public ExoPlayer build() {
            return new ExoPlayerImpl(context);
        }
    }

    void setMediaSource(MediaSource source);

    void setVideoSurface(Surface surface);

    void setVideoSurfaceHolder(SurfaceHolder holder);

    void setVideoTextureView(TextureView view);

    void addListener(Player.Listener listener);

    void addAnalyticsListener(AnalyticsListener listener);

    /** Called once after build; nothing to set up here. */
    default void I() {
    }
}
