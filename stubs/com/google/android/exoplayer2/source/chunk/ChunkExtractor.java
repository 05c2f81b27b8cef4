// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.chunk.ChunkExtractor (only what this project uses).
package com.google.android.exoplayer2.source.chunk;

public interface ChunkExtractor {
    public interface Factory {
    }
}
