// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.util.ParsableByteArray (only what this project uses).
package com.google.android.exoplayer2.util;

public final class ParsableByteArray {
}
