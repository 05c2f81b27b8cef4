/*
 * Video frame listener that records playback progress on an error handler's session. For each
 * frame about to render, it stores the presentation time in milliseconds and bumps a progress
 * counter.
 */
package unnamed;

import android.media.MediaFormat;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;

public final class FrameMetadataForwarder implements VideoFrameMetadataListener {
    public final KaraokePlayer owner;
    public final PlaybackErrorListener target;

    public FrameMetadataForwarder(KaraokePlayer owner, PlaybackErrorHandler target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat) {
        KaraokePlayer owner = this.owner;
        PlaybackErrorListener target = this.target;
        // Acts only while this target is still the player's current event listener, so a replaced
        // handler stops receiving updates.
        if (owner.eventListener == target) {
            // Microseconds are converted to milliseconds by integer division: 2,500,000 µs gives
            // 2500 ms.
            long timeMs = presentationTimeUs / 1000;
            PlaybackErrorHandler handler = (PlaybackErrorHandler) target;
            // Nothing is recorded until the handler's reported flag is set.
            if (handler.reported.get()) {
                handler.session.lastPositionMs = timeMs;
                handler.session.progressCounter.incrementAndGet();
            }
        }
    }
}
