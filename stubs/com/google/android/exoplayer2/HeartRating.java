// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.HeartRating.
package com.google.android.exoplayer2;

public final class HeartRating extends Rating {
    /** Bundle keys: rated, isHeart. */
    public static final String e = Integer.toString(1, 36);
    public static final String f = Integer.toString(2, 36);
    public static final Bundleable.Creator CREATOR = new Bundleable.Creator() {
        @Override
        public Bundleable fromBundle(android.os.Bundle bundle) {
            // Skips the rating-type check that ExoPlayer's fromBundle makes.
            return bundle.getBoolean(e, false) ? new HeartRating(bundle.getBoolean(f, false)) : new HeartRating();
        }
    };

    public final boolean rated, isHeart;

    public HeartRating() {
        rated = false;
        isHeart = false;
    }

    public HeartRating(boolean isHeart) {
        rated = true;
        this.isHeart = isHeart;
    }
}
