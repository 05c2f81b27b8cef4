// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (only what this project uses).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
