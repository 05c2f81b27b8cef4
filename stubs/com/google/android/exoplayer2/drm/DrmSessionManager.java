// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.drm.DrmSessionManager.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager {
    interface DrmSessionReference {
        /** release */
        void a();
    }
}
