// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.ParsableByteArray.
package com.google.android.exoplayer2.util;

public final class ParsableByteArray {
    public byte[] data = new byte[0];
    public int position;
}
