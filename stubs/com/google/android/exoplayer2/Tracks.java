// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.Tracks.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroup;
import java.util.List;

public final class Tracks {
    public static final class Group {
        public final TrackGroup mediaTrackGroup;

        /**
         * Keeps no per-track support or selection, unlike ExoPlayer.
         */
        public Group(TrackGroup group) {
            this.mediaTrackGroup = group;
        }
    }

    public final List<Group> groups;

    public Tracks(List<Group> groups) {
        this.groups = groups;
    }
}
