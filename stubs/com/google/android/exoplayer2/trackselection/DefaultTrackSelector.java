// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.trackselection.DefaultTrackSelector: keeps the chosen parameters.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.common.collect.Ordering;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultTrackSelector {
    /** FORMAT_VALUE_ORDERING */
    public static final Ordering<Integer> FORMAT_VALUE_ORDERING = Ordering.natural();

    public static class Parameters {
        public static final class Builder {
            public final HashMap<TrackGroup, TrackSelectionOverride> overrides = new HashMap<>();
            public final Set<Integer> disabledTrackTypes = new HashSet<>();

            Builder(Parameters parameters) {
                overrides.putAll(parameters.overrides);
                disabledTrackTypes.addAll(parameters.disabledTrackTypes);
            }

            public Builder clearOverridesOfType(int trackType) {
                overrides.values().removeIf(o -> o.a.c == trackType);
                return this;
            }

            public Builder setTrackTypeDisabled(int trackType, boolean disabled) {
                if (disabled) {
                    disabledTrackTypes.add(trackType);
                } else {
                    disabledTrackTypes.remove(trackType);
                }
                return this;
            }
        }

        public final Map<TrackGroup, TrackSelectionOverride> overrides;
        public final Set<Integer> disabledTrackTypes;

        public Parameters(Builder builder) {
            overrides = new HashMap<>(builder.overrides);
            disabledTrackTypes = new HashSet<>(builder.disabledTrackTypes);
        }

        Parameters() {
            overrides = new HashMap<>();
            disabledTrackTypes = new HashSet<>();
        }
    }

    /**
     * Starts with no overrides or disabled types and ignores the context, where ExoPlayer derives
     * its defaults from the Context.
     */
    public Parameters parameters = new Parameters();

    public DefaultTrackSelector(Context context) {
    }

    public Parameters.Builder buildUponParameters() {
        return new Parameters.Builder(parameters);
    }

    public void setParameters(Parameters parameters) {
        // Only stores the parameters, where ExoPlayer also invalidates the current selection so
        // tracks are selected again when they change.
        this.parameters = parameters;
    }
}
