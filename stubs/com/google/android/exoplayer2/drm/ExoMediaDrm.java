// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.drm.ExoMediaDrm.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public interface ExoMediaDrm {
    interface Provider {
        /** acquireExoMediaDrm */
        ExoMediaDrm d(UUID uuid);
    }
}
