// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.Rating.
package com.google.android.exoplayer2;

public abstract class Rating implements Bundleable {
    /** Bundle key of the rating type. */
    public static final String a = Integer.toString(0, 36);
    public static final String FIELD_RATING_TYPE = a;
}
