// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.StarRating.
package com.google.android.exoplayer2;

public final class StarRating extends Rating {
    public static final Bundleable.Creator CREATOR = new Bundleable.Creator() {
        @Override
        public Bundleable fromBundle(android.os.Bundle bundle) {
            return new StarRating(bundle.getInt(Integer.toString(1, 36), 5), bundle.getFloat(Integer.toString(2, 36), -1f));
        }
    };

    public final int maxStars;
    /** -1 when unrated. */
    public final float starRating;

    /**
     * Unchecked here, while ExoPlayer requires maxStars > 0 and 0 <= starRating <= maxStars.
     */
    public StarRating(int maxStars, float starRating) {
        this.maxStars = maxStars;
        this.starRating = starRating;
    }
}
