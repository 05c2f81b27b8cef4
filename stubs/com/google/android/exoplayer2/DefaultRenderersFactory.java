// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.DefaultRenderersFactory (MediaPlayer does its own rendering).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
