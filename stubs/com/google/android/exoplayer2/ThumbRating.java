// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.ThumbRating.
package com.google.android.exoplayer2;

public final class ThumbRating extends Rating {
    public static final Bundleable.Creator CREATOR = new Bundleable.Creator() {
        @Override
        public Bundleable fromBundle(android.os.Bundle bundle) {
            // Skips the rating-type check that ExoPlayer's fromBundle makes.
            return new ThumbRating(bundle.getBoolean(Integer.toString(1, 36), false), bundle.getBoolean(Integer.toString(2, 36), false));
        }
    };

    public final boolean rated, isThumbsUp;

    public ThumbRating(boolean rated, boolean isThumbsUp) {
        this.rated = rated;
        this.isThumbsUp = isThumbsUp;
    }
}
