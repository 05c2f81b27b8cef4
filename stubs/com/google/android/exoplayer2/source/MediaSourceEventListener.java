// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.MediaSourceEventListener.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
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

    default void e0(int windowIndex, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) {}
    default void D(int windowIndex, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) {}
    default void N(int windowIndex, MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) {}
    default void C(int windowIndex, MediaSource.MediaPeriodId id, MediaLoadData data) {}
    default void F(int windowIndex, MediaSource.MediaPeriodId id, MediaLoadData data) {}
}
