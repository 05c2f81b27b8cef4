// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.Tracks.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroup;
import java.util.List;

public final class Tracks {
    public static final class Group {
        /** mediaTrackGroup */
        public final TrackGroup b;

        public Group(TrackGroup group) {
            this.b = group;
        }
    }

    /** groups */
    public final List<Group> a;

    public Tracks(List<Group> groups) {
        this.a = groups;
    }
}
