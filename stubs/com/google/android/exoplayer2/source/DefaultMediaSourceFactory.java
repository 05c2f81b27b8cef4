// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.source.DefaultMediaSourceFactory.
package com.google.android.exoplayer2.source;

import android.content.Context;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultMediaSourceFactory {
    public final Context context;

    public DefaultMediaSourceFactory(Context context, DefaultExtractorsFactory extractorsFactory) {
        this.context = context;
    }

    /** Makes a media source factory of the given class from its DataSource.Factory constructor. */
    public static Object newInstance(Class cls, DataSource.Factory factory) {
        try {
            return cls.getConstructor(DataSource.Factory.class).newInstance(factory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
