// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.video.VideoRendererEventListener.
package com.google.android.exoplayer2.video;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public interface VideoRendererEventListener {
    final class EventDispatcher {
        public final VideoRendererEventListener listener;

        /**
         * Takes no Handler and dispatches nothing, unlike ExoPlayer's EventDispatcher.
         */
        public EventDispatcher(VideoRendererEventListener listener) {
            this.listener = listener;
        }
    }

    default void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation evaluation) {}
    default void onVideoSizeChanged(VideoSize videoSize) {}
    default void onVideoDecoderReleased(String decoderName) {}
    default void onVideoCodecError(Exception error) {}
}
