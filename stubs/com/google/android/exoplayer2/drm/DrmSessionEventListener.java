// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.drm.DrmSessionEventListener.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.source.MediaSource;

public interface DrmSessionEventListener {
    /**
     * Holds only the window index and period id; ExoPlayer's also holds listeners with handlers
     * and dispatches events to them.
     */
    final class EventDispatcher {
        public final int windowIndex;
        public final MediaSource.MediaPeriodId mediaPeriodId;

        public EventDispatcher(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }
    }

    default void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, int state) {}
    default void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {}
    default void i0(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}
    default void l0(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}
    default void c0(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}
}
