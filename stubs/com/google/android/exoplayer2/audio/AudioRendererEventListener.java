// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.audio.AudioRendererEventListener.
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public interface AudioRendererEventListener {
    /**
     * Keeps only the listener; ExoPlayer's dispatcher also takes a Handler and posts each event on
     * it.
     */
    final class EventDispatcher {
        public final AudioRendererEventListener listener;

        public EventDispatcher(AudioRendererEventListener listener) {
            this.listener = listener;
        }
    }

    default void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation evaluation) {}
    /** onAudioSinkError */
    default void r(Exception error) {}
    /** onAudioCodecError */
    default void c(Exception error) {}
    default void onAudioDecoderReleased(String decoderName) {}
}
