// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.video.VideoSize.
package com.google.android.exoplayer2.video;

/**
 * Has no unappliedRotationDegrees, unlike ExoPlayer's VideoSize.
 */
public final class VideoSize {
    /** width, height */
    public final int a, b, width, height;
    public final float pixelWidthHeightRatio;

    public VideoSize(int width, int height) {
        this.a = this.width = width;
        this.b = this.height = height;
        this.pixelWidthHeightRatio = 1f;
    }
}
