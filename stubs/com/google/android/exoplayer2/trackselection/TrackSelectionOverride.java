// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.trackselection.TrackSelectionOverride.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;
import java.util.List;

public final class TrackSelectionOverride {
    /** mediaTrackGroup */
    public final TrackGroup a;
    public final List<Integer> trackIndices;

    /**
     * Keeps the list unchecked and uncopied, where ExoPlayer checks the indices and copies the
     * list.
     */
    public TrackSelectionOverride(TrackGroup group, List<Integer> trackIndices) {
        this.a = group;
        this.trackIndices = trackIndices;
    }
}
