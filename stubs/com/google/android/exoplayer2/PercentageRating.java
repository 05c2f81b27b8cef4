// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.PercentageRating.
package com.google.android.exoplayer2;

public final class PercentageRating extends Rating {
    public static final String FIELD_PERCENT = Integer.toString(1, 36);
    public static final Bundleable.Creator CREATOR = new Bundleable.Creator() {
        @Override
        public Bundleable fromBundle(android.os.Bundle bundle) {
            float percent = bundle.getFloat(FIELD_PERCENT, -1f);
            return percent == -1f ? new PercentageRating() : new PercentageRating(percent);
        }
    };

    /** -1 when unrated. */
    public final float percent;

    public PercentageRating() {
        percent = -1f;
    }

    /**
     * Any value is kept, while ExoPlayer rejects one outside 0 to 100.
     */
    public PercentageRating(float percent) {
        this.percent = percent;
    }
}
