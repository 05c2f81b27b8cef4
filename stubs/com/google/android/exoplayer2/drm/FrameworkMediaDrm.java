// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.drm.FrameworkMediaDrm: wraps android.media.MediaDrm.
package com.google.android.exoplayer2.drm;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import java.util.UUID;

public final class FrameworkMediaDrm implements ExoMediaDrm {
    public final MediaDrm mediaDrm;

    /**
     * Takes the UUID unchecked, where ExoPlayer checks it and may adjust it first.
     */
    public FrameworkMediaDrm(UUID uuid) throws UnsupportedSchemeException {
        this.mediaDrm = new MediaDrm(uuid);
    }
}
