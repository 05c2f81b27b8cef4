// Stand-in for ExoPlayer 2 com.google.android.exoplayer2.Bundleable.
package com.google.android.exoplayer2;

import android.os.Bundle;

public interface Bundleable {
    interface Creator {
        /** fromBundle */
        default Bundleable b(Bundle bundle) {
            return fromBundle(bundle);
        }

        /**
         * In ExoPlayer fromBundle is abstract; here the two defaults call each other, so
         * implementations must override one.
         */
        default Bundleable fromBundle(Bundle bundle) {
            return b(bundle);
        }
    }
}
