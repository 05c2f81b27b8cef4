// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.drm.DrmSession.
package com.google.android.exoplayer2.drm;

public interface DrmSession {
    /** acquire */
    void a(DrmSessionEventListener.EventDispatcher eventDispatcher);

    /** release */
    void b(DrmSessionEventListener.EventDispatcher eventDispatcher);
}
