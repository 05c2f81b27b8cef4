// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.drm.DrmSessionManager (only what this project uses).
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager {
    public interface DrmSessionReference {
    }
}
