// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.video.VideoFrameReleaseHelper.
package com.google.android.exoplayer2.video;

/**
 * Adjusts no frame release times here.
 */
public final class VideoFrameReleaseHelper {
    public static class DisplayHelper {
        public interface Listener {
            /** onDefaultDisplayChanged */
            void h(android.view.Display display);
        }
    }

    /** vsyncDurationNs, vsyncOffsetNs */
    public long k, l;
}
