// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.upstream.cache.CacheKeyFactory (only what this project uses).
package com.google.android.exoplayer2.upstream.cache;

public interface CacheKeyFactory {
}
