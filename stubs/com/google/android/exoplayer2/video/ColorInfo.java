// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.video.ColorInfo.
package com.google.android.exoplayer2.video;

import android.os.Bundle;
import com.google.android.exoplayer2.Bundleable;

public final class ColorInfo implements Bundleable {
    /** Bundle keys: colorSpace, colorRange, colorTransfer, hdrStaticInfo. */
    public static final String f = Integer.toString(0, 36);
    public static final String g = Integer.toString(1, 36);
    public static final String h = Integer.toString(2, 36);
    public static final String i = Integer.toString(3, 36);
    public static final Bundleable.Creator j = new Bundleable.Creator() {
        @Override
        public Bundleable fromBundle(android.os.Bundle bundle) {
            return new ColorInfo(bundle.getInt(f, -1), bundle.getByteArray(i), bundle.getInt(g, -1), bundle.getInt(h, -1));
        }
    };

    public final int colorSpace, colorRange, colorTransfer;
    public final byte[] hdrStaticInfo;

    /**
     * Takes hdrStaticInfo second, whereas ExoPlayer's constructor takes it last.
     */
    public ColorInfo(int colorSpace, byte[] hdrStaticInfo, int colorRange, int colorTransfer) {
        this.colorSpace = colorSpace;
        this.hdrStaticInfo = hdrStaticInfo;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
    }
}
