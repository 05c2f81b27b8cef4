// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.decoder.DecoderCounters (only what this project uses).
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
}
